package com.zalvevik.app319391041;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
