/*
 * Routes named events from callers to handlers registered by name, through a process-wide
 * singleton holding one map from event name to either a single NFEventHandler or a list of them.
 * Subscribe and SubscribeList fill the map, the first registration per name deciding which shape
 * its entry takes. PushData and PushDataList build a pooled NFEvent carrying the type string and
 * up to four parameters, dispatch it, then clean it and return it to ReferencePool; the PushGet
 * methods call one handler and convert its return value. Sends to names with no entry are logged
 * as warnings and dropped, and onDestroy empties the map.
 */
package com.nf.notification;

import com.nf.event.NFEvent;
import com.nf.event.NFEventHandler;
import com.nf.pool.ReferencePool;
import com.nf.util.NFDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static entry points all delegate to the lazily created instance, so every caller shares one
 * handler map.
 */
public class NFNotification {

    /**
     * Created on the first getInstance call and never replaced; onDestroy clears the map but keeps
     * this instance.
     */
    static NFNotification mInstance;
    //可能会抛线程异常
    private final Map<String, Object> m_EventHandlers = new HashMap<String, Object>() {};

    NFNotification() {
    }

    public static NFNotification getInstance() {
        if (mInstance == null) {
            mInstance = new NFNotification();
        }
        return mInstance;
    }

    public static void Subscribe(String strEventName, Object instance, String method) {
        getInstance().subscribe(strEventName, instance, method);
    }

    public static void Unsubscribe(String strEventName) {
        getInstance().unsubscribe(strEventName);
    }


    public static Object PushGetObject(@EventName String strEventName
            , String strEventType, Object... parameters) {
        return getInstance().pushGetObject(strEventName, strEventType, parameters);
    }

    /**
     * Converts via toString then parseInt: a handler returning Integer 7 or String "7" yields 7,
     * while "7.5" or any non-numeric value throws NumberFormatException to the caller; no handler
     * or a null result gives 0.
     */
    public static int PushGetInt(String strEventName
            , String strEventType, Object... parameters) {
        Object obj = getInstance().pushGetObject(strEventName, strEventType, parameters);
        if (obj != null) {
            return Integer.parseInt(obj.toString());
        }
        return 0;
    }

    /**
     * Casts the result straight to boolean, so the handler must return a Boolean; any other
     * non-null type throws ClassCastException, and null or no handler gives false.
     */
    public static boolean PushGetBool(@EventName String strEventName
            , String strEventType, Object... parameters) {
        Object obj = getInstance().pushGetObject(strEventName, strEventType, parameters);
        if (obj != null) {
            return (boolean) obj;
        }
        return false;
    }

    public static String PushGetString(@EventName String strEventName
            , String strEventType, Object... parameters) {
        return getInstance().pushGetString(strEventName, strEventType, parameters);
    }


    protected void subscribe(String strEventName, Object instance, String method) {
        subscribe(strEventName, instance, method, false);
    }

    /**
     * First subscription per name wins. Example: SubscribeList twice on "A" stores a list of two
     * handlers, after which a plain Subscribe on "A" is ignored; a SubscribeList on a name first
     * registered with Subscribe is also ignored because that entry is not a List.
     */
    protected void subscribe(String strEventName, Object instance, String method, boolean isList) {
        if (!m_EventHandlers.containsKey(strEventName)) {
            Object data = new NFEventHandler(instance, method);
            if (isList) {
                List<NFEventHandler> temp = new ArrayList<>();
                temp.add((NFEventHandler) data);
                data = temp;
            }
            m_EventHandlers.put(strEventName, data);
        } else {
            if (isList) {
                Object temp = m_EventHandlers.get(strEventName);
                if (temp instanceof List<?>) {
                    ((List<NFEventHandler>) temp).add(new NFEventHandler(instance, method));
                }
            }
        }
    }

    /**
     * Registers an existing handler object as a single entry, with the same first-wins rule and no
     * list option.
     */
    protected void Subscribe(String strEventName, NFEventHandler handler) {
        if (!m_EventHandlers.containsKey(strEventName)) {
            m_EventHandlers.put(strEventName, handler);
        }
    }

    /**
     * Removes the entire entry, so every handler of a list registration goes at once.
     */
    protected void unsubscribe(String strEventName) {
        m_EventHandlers.remove(strEventName);
    }


    /**
     * Takes an event from ReferencePool and fills it via reset with name, type and parameters;
     * returns null when the pool gives none, and reports any exception to EventName.FB_DATA_LOG
     * before returning whatever was acquired.
     */
    @Deprecated
    private NFEvent getNFEvent(String strEventName
            , String strEventType, Object... parameters) {
        NFEvent kEvent = null;
        try {
            kEvent = (NFEvent) ReferencePool.Acquire(NFEvent.class);
            if (kEvent != null) {
                kEvent.reset(strEventName, strEventType, parameters);
            }
        } catch (Exception e) {
            NFDebug.LogE("NFNotification getNFEvent=" + e.toString());
            NFNotification.PushData(EventName.FB_DATA_LOG, EventType.LogException, e);
        }
        return kEvent;
    }

    /**
     * Unlike getNFEvent, builds a new NFEvent when the pool returns null, leaving the caller to
     * fill its data with resetData.
     */
    private NFEvent getNFEventNew(String strEventName
            , String strEventType) {
        NFEvent kEvent = null;
        try {
            kEvent = (NFEvent) ReferencePool.Acquire(NFEvent.class);
            if (kEvent == null) {
                kEvent = new NFEvent(strEventName, strEventType);
            }
        } catch (Exception e) {
            NFDebug.LogE("NFNotification getNFEvent=" + e.toString());
            NFNotification.PushData(EventName.FB_DATA_LOG, EventType.LogException, e);
        }
        return kEvent;
    }

    /**
     * isList selects the dispatch shape. In single mode a missing entry does nothing and a List
     * entry fails the cast, which the catch logs. In list mode a single-handler entry is skipped,
     * and one handler throwing stops the rest of the list because the loop sits inside the try.
     */
    private void push(NFEvent kEvent, boolean isList) {
        if (kEvent != null) {
            try {
                Object data = m_EventHandlers.get(kEvent.mEventName);
                if (!isList) {
                    NFEventHandler handler = (NFEventHandler) data;
                    if (handler != null) {
                        handler.handleEvent(kEvent);
                    }
                } else {
                    if (data instanceof List) {
                        List<NFEventHandler> values = (List<NFEventHandler>) data;
                        for (NFEventHandler value : values) {
                            value.handleEvent(kEvent);
                        }
                    }
                }

            } catch (Exception e) {
                NFDebug.LogE("NFNotification push=" + e.toString());
            }
        }
    }

    /**
     * Expects a single-handler entry; the containsKey check avoids taking a pooled event for an
     * unknown name. Returns whatever getHandleEvent yields, possibly null.
     */
    @Deprecated
    protected Object pushGetObject(String strEventName
            , String strEventType, Object... parameters) {
        if (m_EventHandlers.containsKey(strEventName)) {
            NFEvent kEvent = getNFEvent(strEventName, strEventType, parameters);
            if (kEvent != null) {
                NFEventHandler handler = (NFEventHandler) m_EventHandlers.get(kEvent.mEventName);
                if (handler != null) {
                    return handler.getHandleEvent(kEvent);
                }
            }
        }
        return null;
    }

    /**
     * Maps a null result, including the no-handler case, to an empty string so a returned value is
     * never null.
     */
    protected String pushGetString(String strEventName
            , String strEventType, Object... parameters) {
        Object ret = pushGetObject(strEventName, strEventType, parameters);
        if (ret != null) {
            return ret.toString();
        }
        return "";
    }

    /**
     * Cleans and releases the event whether or not it was pushed, once handlers return; handlers
     * must not keep the event, since it is wiped and may come back from the next Acquire. kEvent
     * must be non-null.
     */
    private void pushData(NFEvent kEvent, boolean isPush, boolean isList) {
        if (isPush) {
            push(kEvent, isList);
        }
        kEvent.clean();
        ReferencePool.Release(kEvent);
    }

    /**
     * Parameter slots the caller did not supply arrive at resetData as null.
     */
    private void pushData(String strEventName
            , String strEventType
            , Object param1, Object param2, Object param3, Object param4, boolean isList) {
        NFEvent kEvent = getNFEventNew(strEventName, strEventType);
        if (kEvent != null) {
            kEvent.resetData(strEventName, strEventType, param1, param2, param3, param4);
            pushData(kEvent, true, isList);
        }
    }

    /**
     * Checks for a subscriber before taking a pooled event, so an unknown name costs only a
     * warning; the number after PushData in the message is how many parameters were given.
     */
    public static void PushData(String strEventName
            , String strEventType) {
        if (getInstance().m_EventHandlers.containsKey(strEventName)) {
            getInstance().pushData(strEventName, strEventType, null, null, null, null, false);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 0 not find ", strEventName, " type:", strEventType);
        }
    }

    public static void PushData(String strEventName
            , String strEventType
            , Object param1) {
        if (getInstance().m_EventHandlers.containsKey(strEventName)) {
            getInstance().pushData(strEventName, strEventType, param1, null, null, null, false);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 1 not find ", strEventName, " eventType:", strEventType);
        }
    }

    public static void PushData(String strEventName
            , String strEventType
            , Object param1, Object param2) {
        if (getInstance().m_EventHandlers.containsKey(strEventName)) {
            getInstance().pushData(strEventName, strEventType, param1, param2, null, null, false);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 2 not find ", strEventName, " eventType:", strEventType);
        }
    }

    public static void PushData(String strEventName
            , String strEventType
            , Object param1, Object param2, Object param3) {

        if (getInstance().m_EventHandlers.containsKey(strEventName)) {
            getInstance().pushData(strEventName, strEventType, param1, param2, param3, null, false);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 3 not find ", strEventName, " eventType:", strEventType);
        }
    }

    public static void PushData(String strEventName
            , String strEventType
            , Object param1, Object param2, Object param3, Object param4) {

        if (getInstance().m_EventHandlers.containsKey(strEventName)) {
            getInstance().pushData(strEventName, strEventType, param1, param2, param3, param4, false);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 4 not find ", strEventName, " eventType:", strEventType);
        }
    }

    /**
     * Registers into a list so several handlers can receive one PushDataList; the first-wins rule
     * in subscribe still applies.
     */
    public static void SubscribeList(String strEventName, Object instance, String method) {
        getInstance().subscribe(strEventName, instance, method, true);
    }

    /**
     * Same flow as PushData but dispatches to every handler of a list entry; the warning text
     * matches PushData's, so the logs do not tell the two apart.
     */
    public static void PushDataList(String strEventName
            , String strEventType) {
        if (getInstance().m_EventHandlers.containsKey(strEventName)) {
            getInstance().pushData(strEventName, strEventType, null, null, null, null, true);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 0 not find ", strEventName, " type:", strEventType);
        }
    }

    public static void PushDataList(String strEventName
            , String strEventType
            , Object param1) {
        if (getInstance().m_EventHandlers.containsKey(strEventName)) {
            getInstance().pushData(strEventName, strEventType, param1, null, null, null, true);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 1 not find ", strEventName, " eventType:", strEventType);
        }
    }

    public static void PushDataList(String strEventName
            , String strEventType
            , Object param1, Object param2) {
        if (getInstance().m_EventHandlers.containsKey(strEventName)) {
            getInstance().pushData(strEventName, strEventType, param1, param2, null, null, true);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 2 not find ", strEventName, " eventType:", strEventType);
        }
    }

    public static void PushDataList(String strEventName
            , String strEventType
            , Object param1, Object param2, Object param3) {

        if (getInstance().m_EventHandlers.containsKey(strEventName)) {
            getInstance().pushData(strEventName, strEventType, param1, param2, param3, null, true);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 3 not find ", strEventName, " eventType:", strEventType);
        }
    }

    public static void PushDataList(String strEventName
            , String strEventType
            , Object param1, Object param2, Object param3, Object param4) {

        if (getInstance().m_EventHandlers.containsKey(strEventName)) {
            getInstance().pushData(strEventName, strEventType, param1, param2, param3, param4, true);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 4 not find ", strEventName, " eventType:", strEventType);
        }
    }

    /**
     * Drops every subscription; the instance stays, so later Subscribe calls refill the same map.
     */
    public void onDestroy() {
        m_EventHandlers.clear();
    }
}
