package com.nf.service;

import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Test listener on the event bus: keeps each event it receives as "name:type:param,param" and
 * answers PushGet calls with "ret:" + type.
 */
public class Bus {
    /**
     * Static, so entries add up across tests until something clears the list.
     */
    public static final List<String> EVENTS = new ArrayList<>();
    private static final Bus INSTANCE = new Bus();

    public static void listen(String... names) {
        for (String name : names) {
            NFNotification.Subscribe(name, INSTANCE, "on");
        }
    }

    public static void listenList(String... names) {
        for (String name : names) {
            NFNotification.SubscribeList(name, INSTANCE, "on");
        }
    }

    /**
     * An NFBundle is shown as its Bundle's toString, so assertions see its keys and values.
     */
    public static String describe(Object o) {
        return o instanceof NFBundle ? ((NFBundle) o).bundle().toString() : String.valueOf(o);
    }

    /**
     * Reached through the "on" method name given at subscription. The returned string is the
     * PushGet answer.
     */
    private Object on(NFEvent e) {
        StringBuilder s = new StringBuilder(e.mEventName + ":" + e.mType + ":");
        for (int i = 0; i < e.getCount(); i++) {
            s.append(i > 0 ? "," : "").append(describe(e.getObject(i)));
        }
        EVENTS.add(s.toString());
        return "ret:" + e.mType;
    }
}
