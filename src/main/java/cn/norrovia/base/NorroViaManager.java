/*
 * Builds each SDK module by reflection from the comma-separated s_sdk_modules config entry, keeps
 * them in one static list, and forwards the activity's resume, stop and destroy to those that also
 * implement ULILifeCycle. init must run first, because it stores the activity that getGameActivity
 * returns and fills the list that the lifecycle methods walk. JsonRpcCall hands module messages to
 * the shared event dispatcher, so the game hears them only through listeners registered there.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Starts the modules named in the config and passes the game activity's lifecycle on to them. */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    private static final List<ULModuleBaseSdk> modules = new ArrayList<>();
    private static Activity gameActivity;
    private static String channelUserId;

    public static void init(Activity activity) {
        gameActivity = activity;
        // Names are trimmed, so "a.B, c.D" works. An empty or missing entry splits into one empty
        // name, which Class.forName rejects; that name is logged and skipped rather than ending
        // init.
        for (String name : ULTool.getMergeJsonConfigString("s_sdk_modules", "").split(",")) {
            ULModuleBaseSdk module;
            try {
                module = (ULModuleBaseSdk) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                ULLog.e(TAG, "module not created:" + name + " " + e);
                continue;
            }
            // The list keeps config order, which is also the order of every later lifecycle call.
            modules.add(module);
            module.onInitModule();
        }
    }

    public static void onResume() {
        for (ULModuleBaseSdk module : modules) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onResume();
            }
        }
    }

    public static void onStop() {
        for (ULModuleBaseSdk module : modules) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onStop();
            }
        }
    }

    public static void onDestroy() {
        for (ULModuleBaseSdk module : modules) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onDestroy();
            }
            // Runs for every module, lifecycle-aware or not, after that module's onDestroy.
            module.onDisposeModule();
        }
        // Emptied so a second init does not reach disposed modules.
        modules.clear();
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void setChannelUserId(String userId) {
        channelUserId = userId;
    }

    public static String getChannelUserId() {
        return channelUserId;
    }

    /** Sends a message to the game: it is dispatched with the path as the event type. */
    public static void JsonRpcCall(String path, JsonObject data) {
        ULLog.i(TAG, "JsonRpcCall:" + path + " " + data);
        ULEventDispatcher.getInstance().dispatchEventWith(path, data);
    }
}
