/*
 * Keeps init's config and callback in static fields; startup lists the outcomes and reports the
 * code that is picked.
 */
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.tapsdk.antiaddiction.Config;

import java.util.Arrays;

/** Stand-in for the anti-addiction (real-name) SDK: a dialog of the real-name window's outcomes; the rest logs. */
public class AntiAddictionUIKit {
    private static final String TAG = "AntiAddictionUIKit";
    /** The outcomes, each with its code first. */
    private static final String[] OUTCOMES = {"500 passed", "1030 minor", "9002 window closed", "1050 time limit",
            "1000 account exit", "1001 switch account"};
    private static Config config;
    private static AntiAddictionUICallback uiCallback;

    public static void init(Activity activity, Config c, AntiAddictionUICallback callback) {
        config = c;
        uiCallback = callback;
        Log.i(TAG, "init clientId=" + c.clientId);
    }

    public static void startup(Activity activity, String userId) {
        Log.i(TAG, "startup userId=" + userId);
        // Drops the last outcome, 1001, unless showSwitchAccount is set.
        final String[] outcomes = Arrays.copyOf(OUTCOMES, config.showSwitchAccount ? OUTCOMES.length : OUTCOMES.length - 1);
        new AlertDialog.Builder(activity).setTitle("Real-name check").setCancelable(false)
                .setItems(outcomes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uiCallback.onCallback(Integer.parseInt(outcomes[which].split(" ")[0]), null);
                    }
                }).show();
    }

    public static void enterGame() {
        Log.i(TAG, "enterGame");
    }

    public static void leaveGame() {
        Log.i(TAG, "leaveGame");
    }

    public static void exit() {
        Log.i(TAG, "exit");
    }
}
