package com.cyrevan.danhbaidoithuong;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
