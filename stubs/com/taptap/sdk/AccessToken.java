package com.taptap.sdk;

/** Stand-in for the TapTap login SDK's access token. */
public class AccessToken {
}
