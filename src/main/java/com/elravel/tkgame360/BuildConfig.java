package com.elravel.tkgame360;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
