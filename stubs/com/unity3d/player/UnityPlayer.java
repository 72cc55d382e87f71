package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player, which this project does not rebuild: it keeps each
 * message sent to the game's scripts, in order, so that a run can print what the game received.
 */
public class UnityPlayer {
    private static final List<String[]> sMessages = new ArrayList<>();

    /**
     * Unlike Unity, this only records; no script method runs.
     */
    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        sMessages.add(new String[]{gameObject, method, message});
    }

    /** The messages sent so far, each {gameObject, method, message}; taking them clears the list. */
    public static synchronized List<String[]> takeMessages() {
        List<String[]> taken = new ArrayList<>(sMessages);
        sMessages.clear();
        return taken;
    }
}
