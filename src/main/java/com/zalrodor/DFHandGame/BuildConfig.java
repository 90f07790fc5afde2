package com.zalrodor.DFHandGame;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
