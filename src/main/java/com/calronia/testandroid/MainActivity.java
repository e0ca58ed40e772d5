/*
 * Host activity that starts NorroViaManager in onCreate and forwards resume, stop and destroy to
 * it.
 */
package com.calronia.testandroid;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.base.NorroViaManager;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NorroViaManager.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorroViaManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NorroViaManager.onStop();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so modules still have a live activity while they shut
        // down.
        NorroViaManager.onDestroy();
        super.onDestroy();
    }
}
