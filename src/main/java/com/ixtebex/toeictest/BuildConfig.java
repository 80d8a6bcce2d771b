package com.ixtebex.toeictest;

public final class BuildConfig {
	// Field from default config.
	public static final boolean DEBUG = false;
}
