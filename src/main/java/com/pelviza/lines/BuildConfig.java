package com.pelviza.lines;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
