package com.valnorix.flydoumeiwen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
