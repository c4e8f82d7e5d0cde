package com.alnovex.dialog;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
