package com.unity3d.player;

import android.app.Activity;

/**
 * 替身（stand-in）：Unity 引擎在此无法获取。游戏的 Activity 只是一个普通 Activity，不运行游戏画面。
 */
public class UnityPlayerActivity extends Activity {
}
