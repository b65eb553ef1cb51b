package cn.net.talnelin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
