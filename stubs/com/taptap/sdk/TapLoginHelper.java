/*
 * Keeps the client id and one callback in static fields; startTapLogin shows an account-name
 * dialog whose buttons call that callback.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

/** Stand-in for the TapTap login SDK (sign-in): a dialog in place of TapTap's authorisation page. */
public class TapLoginHelper {
    private static final String TAG = "TapLoginHelper";
    private static String clientId;
    private static TapLoginResultCallback loginCallback;
    private static Profile currentProfile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Context context, String id) {
        clientId = id;
        Log.i(TAG, "init clientId=" + id);
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * The permissions are ignored, and registerLoginCallback must run first. A blank name reports
     * an error instead of setting a profile.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        final EditText account = new EditText(activity);
        account.setId(android.R.id.edit);
        new AlertDialog.Builder(activity).setTitle("TapTap account name").setView(account).setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginCallback.onLoginCancel();
                    }
                })
                .setPositiveButton("Authorise", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.isEmpty()) {
                            loginCallback.onLoginError(new AccountGlobalError("no account given"));
                            return;
                        }
                        currentProfile = new Profile(clientId, name);
                        loginCallback.onLoginSuccess(new AccessToken());
                    }
                }).show();
    }
}
