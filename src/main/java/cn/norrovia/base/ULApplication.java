/*
 * Keeps the running Application on creation so static helpers such as ULTool can reach its assets;
 * the field is null before onCreate.
 */
package cn.norrovia.base;

import android.app.Application;

public class ULApplication extends Application {
    private static ULApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    public static ULApplication getMApplication() {
        return mApplication;
    }
}
