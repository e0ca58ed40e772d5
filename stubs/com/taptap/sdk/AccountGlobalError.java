/*
 * Holds a message shown as JSON.
 */
package com.taptap.sdk;

/** Stand-in for the TapTap login SDK's login error. */
public class AccountGlobalError {
    private final String message;

    AccountGlobalError(String message) {
        this.message = message;
    }

    public String toJsonString() {
        return "{\"error\":\"" + message + "\"}";
    }
}
