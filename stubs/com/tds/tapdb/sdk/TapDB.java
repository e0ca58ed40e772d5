/*
 * Only logs; nothing is sent.
 */
package com.tds.tapdb.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the TapDB analytics SDK: it logs what it is told. */
public class TapDB {
    public static void init(Context context, String clientId, String channel, String gameVersion, boolean isCN) {
        Log.i("TapDB", "init clientId=" + clientId + " channel=" + channel + " gameVersion=" + gameVersion + " isCN=" + isCN);
    }

    public static void setUser(String userId) {
        Log.i("TapDB", "setUser " + userId);
    }
}
