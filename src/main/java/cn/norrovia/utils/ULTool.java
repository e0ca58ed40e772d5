/*
 * Static helpers over a JSON config read from the app's assets, plus getters for JsonObject values
 * that accept null and a toast helper. The config is parsed on first access and cached, which
 * needs ULApplication.onCreate to have run, since the assets come from that instance.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.widget.Toast;

import cn.norrovia.base.ULApplication;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.io.InputStreamReader;

public class ULTool {
    private static JsonObject config;

    /** The config asset, read once. */
    private static JsonObject getConfig() {
        // An IOException, such as a missing asset, is rethrown unchecked; config stays null, so
        // the next call tries again.
        if (config == null) {
            try (InputStreamReader reader = new InputStreamReader(
                    ULApplication.getMApplication().getAssets().open("norrovia_config.json"), "UTF-8")) {
                config = Json.parse(reader).asObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return config;
    }

    public static int getMergeJsonConfigInt(String key, int defaultValue) {
        // The default applies only when the key is absent; a key holding another JSON type throws
        // from the library instead.
        return getConfig().getInt(key, defaultValue);
    }

    public static String getMergeJsonConfigString(String key, String defaultValue) {
        return getConfig().getString(key, defaultValue);
    }

    public static String GetJsonVal(JsonObject obj, String key, String defaultValue) {
        return obj == null ? defaultValue : obj.getString(key, defaultValue);
    }

    public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean defaultValue) {
        return obj == null ? defaultValue : obj.getBoolean(key, defaultValue);
    }

    public static JsonObject asObject(JsonValue value, JsonObject defaultValue) {
        // Null, or a non-object value such as an array, gives defaultValue rather than throwing.
        return value != null && value.isObject() ? value.asObject() : defaultValue;
    }

    public static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
