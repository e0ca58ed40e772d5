/*
 * Base class for every SDK module. NorroViaManager builds subclasses through their no-argument
 * constructor and drives them through the abstract hooks, and the protected helpers let a module
 * report back to the game. A real-name result goes out as a /c/checkRealNameResult event whose
 * object has one result field. A confirmed exit finishes the stored game activity.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public abstract class ULModuleBaseSdk {
    public enum exitState { exitConfirm }

    public enum payState {}

    public enum sortLoopLevel {}

    /**
     * Holds a module's pay and exit priorities; both stay 0 until they are set.
     */
    public static class ULPriority {
        int payPriority;
        int exitPriority;

        public void setPayPriority(int priority) {
            payPriority = priority;
        }

        public void setExitPriority(int priority) {
            exitPriority = priority;
        }
    }

    protected final ULPriority ulPriority = new ULPriority();
    /**
     * False until a subclass calls setSupportCheckRealName; it is package-private, so only code in
     * cn.norrovia.base reads it directly.
     */
    boolean supportCheckRealName;

    protected void setSupportCheckRealName() {
        supportCheckRealName = true;
    }

    /** Tells the game the real-name result: "succ", "fail" or "skip". */
    protected void onCheckRealNameResult(String result) {
        JsonObject obj = new JsonObject();
        obj.set("result", result);
        NorroViaManager.JsonRpcCall("/c/checkRealNameResult", obj);
    }

    protected void exitGameResult(exitState state, JsonValue data) {
        if (state == exitState.exitConfirm) {
            // Needs NorroViaManager.init to have stored the activity. Any state other than
            // exitConfirm does nothing.
            NorroViaManager.getGameActivity().finish();
        }
    }

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract void onExitGame(JsonValue dt);

    public abstract void onExitGameResult(exitState exitState);

    public abstract String onJsonAPI(String data);

    public abstract String onJsonRpcCall(String data);

    public abstract sortLoopLevel getSortLevel();

    public abstract JsonObject onResultChannelInfo(JsonObject source);

    public abstract String getChannelPayInfoObjKey();

    public abstract void onPayResult(payState payState);

    public abstract void onOpenPay(JsonValue dt);

    public abstract void onOpenMoreGame(JsonValue dt);
}
