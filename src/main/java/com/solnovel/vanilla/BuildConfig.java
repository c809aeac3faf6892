package com.solnovel.vanilla;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
