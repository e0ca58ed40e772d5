/*
 * The ids are deterministic name-based UUIDs; getAvatar always returns an empty string.
 */
package com.taptap.sdk;

import java.util.UUID;

/** Stand-in for the TapTap login SDK's profile: its ids are derived from the account name (openid per game). */
public class Profile {
    private final String clientId;
    private final String name;

    Profile(String clientId, String name) {
        this.clientId = clientId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return UUID.nameUUIDFromBytes((clientId + "/" + name).getBytes()).toString();
    }

    public String getUnionid() {
        return UUID.nameUUIDFromBytes(name.getBytes()).toString();
    }

    public String getAvatar() {
        return "";
    }
}
