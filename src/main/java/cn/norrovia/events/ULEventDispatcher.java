/*
 * Process-wide registry that maps event type strings to listener lists, each entry an Object[]
 * pair of boxed priority and callback. addEventListener keeps each list in descending priority, so
 * dispatchEventWith only has to walk it.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Calls the listeners of an event type, higher priority first, equal priorities in the order added. */
public class ULEventDispatcher {
    private static final ULEventDispatcher instance = new ULEventDispatcher();
    private final Map<String, List<Object[]>> listeners = new HashMap<>();

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    public void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        List<Object[]> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // Scans back from the end past lower priorities only. With priorities [5, 0, -1], a new 0
        // stops at index 2, giving [5, 0, new 0, -1].
        int i = list.size();
        while (i > 0 && (Integer) list.get(i - 1)[0] < priority) {
            i--;
        }
        list.add(i, new Object[] {priority, callBack});
    }

    public void dispatchEventWith(String type, Object data) {
        ULEvent event = new ULEvent(data);
        // Iterates a copy, so listeners added during a dispatch are not called in that round; an
        // unknown type calls nothing.
        for (Object[] listener : new ArrayList<>(listeners.getOrDefault(type, new ArrayList<Object[]>()))) {
            ((ULEvent.EventCallBack) listener[1]).callEvent(event);
            if (event.stopped) {
                break;
            }
        }
    }
}
