/*
 * Shared constants: the activity that notifications open, and the intent extra keys that the push
 * and alarm code read and write.
 */
package com.alnovex.plugin;

import com.pnixgames.high5.CustomActivity;

public class GcmConstants
{
	static final Class<?> LauncherClass = CustomActivity.class;
	// 로컬 푸시 패키지 이름 (패키지명 정확해야 함)
	static final String PNAME = "com.pnixgames.high5";

	static final String NTitle = "contentTitle";
	static final String NMsg = "message";
	static final String NTicker = "tickerText";

	static final String Image = "img1";
}
