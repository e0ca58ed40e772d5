/*
 * A shared instance wraps AlertDialog.Builder for one- and two-button messages. It adapts this
 * class's OnActionListener to DialogInterface clicks, handing the listener the Button that was
 * pressed.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** Message dialogs that the player can only leave through one of their buttons. */
public class ULCustomThemeDialog {
    private static final ULCustomThemeDialog instance = new ULCustomThemeDialog();

    public interface OnActionListener {
        void onAction(View v);
    }

    public static ULCustomThemeDialog getInstance() {
        return instance;
    }

    public void showSimpleMessage(Activity activity, String message, String button, OnActionListener listener) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(button, onClick(listener)).show();
    }

    public void showChoiceMessage(Activity activity, String message, String leftButton, String rightButton,
                                  OnActionListener leftListener, OnActionListener rightListener) {
        // The left button is the negative one and the right button the positive one.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setNegativeButton(leftButton, onClick(leftListener))
                .setPositiveButton(rightButton, onClick(rightListener)).show();
    }

    private static DialogInterface.OnClickListener onClick(final OnActionListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the pressed button's constant, so getButton returns that view. The
                // listener is called here without a check, so it must be non-null.
                listener.onAction(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
