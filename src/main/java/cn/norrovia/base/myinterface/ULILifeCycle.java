/*
 * Activity callbacks that a module implements to be told of them. NorroViaManager checks for this
 * interface with instanceof and forwards only onResume, onStop and onDestroy.
 */
package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

public interface ULILifeCycle {
    void onAttachedToWindow();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onNewIntent(Intent intent);

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);
}
