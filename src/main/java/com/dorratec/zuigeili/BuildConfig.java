package com.dorratec.zuigeili;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
