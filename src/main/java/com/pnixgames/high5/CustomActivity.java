package com.pnixgames.high5;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's launcher activity, which a tapped notification opens. The plug-ins reach it
 * through UnityPlayer.currentActivity.
 */
public class CustomActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
