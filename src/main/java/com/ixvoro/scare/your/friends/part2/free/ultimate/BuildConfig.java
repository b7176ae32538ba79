package com.ixvoro.scare.your.friends.part2.free.ultimate;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
