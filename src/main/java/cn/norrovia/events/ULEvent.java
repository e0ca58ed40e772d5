/*
 * Wraps one dispatch's payload; the dispatcher checks stopped after each listener and stops the
 * loop once it is set.
 */
package cn.norrovia.events;

public class ULEvent {
    public final Object data;
    boolean stopped = false;

    ULEvent(Object data) {
        this.data = data;
    }

    /** The listeners after the current one are not called. */
    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
