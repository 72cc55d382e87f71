package com.nf.service;

import com.nf.ad.AdInfo;
import com.unity3d.player.UnityPlayer;

/**
 * The bridge to the game engine: each call reaches the game's script on the object GAME_OBJECT,
 * in the method of the same name. Some of these are looked up by name (NFFactory.GetStaticMethod).
 */
public class UnitySendMessage {
    /**
     * Must match the name of the engine object that receives these calls.
     */
    public static final String GAME_OBJECT = "NFSDK";

    public static void PaymentReturnData(String data) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "PaymentReturnData", data);
    }

    public static void UserLoginData(String data) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "UserLoginData", data);
    }

    public static void EnterForeground(String data) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "EnterForeground", data);
    }

    /**
     * The reward goes to the engine as info.toString(), so info must not be null.
     */
    public static void OnVideoAdReward(AdInfo info) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnVideoAdReward", info.toString());
    }

    public static void PermissionsFinish(String data) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "PermissionsFinish", data);
    }
}
