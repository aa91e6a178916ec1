package com.velnedor.aclassOne;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
