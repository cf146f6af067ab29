/*
 * No Unity script receives these messages.
 */
package com.unity3d.player;

import android.util.Log;

/**
 * 替身（stand-in）：Unity 引擎的消息入口。没有游戏接收消息，只把游戏会收到的消息写进日志（tag "Unity"）。
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }
}
