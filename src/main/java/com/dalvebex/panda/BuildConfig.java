package com.dalvebex.panda;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
