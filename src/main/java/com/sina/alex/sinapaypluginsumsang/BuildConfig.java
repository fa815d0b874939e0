package com.sina.alex.sinapaypluginsumsang;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
