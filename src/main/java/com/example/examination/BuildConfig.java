package com.example.examination;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
