package com.welnevan.phantom;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
