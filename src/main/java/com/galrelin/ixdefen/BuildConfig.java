package com.galrelin.ixdefen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
