/*
 * The stub kit always passes null extraData.
 */
package com.tapsdk.antiaddictionui;

import java.util.Map;

/** Stand-in for the anti-addiction SDK's callback: it receives the outcome codes. */
public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extraData);
}
