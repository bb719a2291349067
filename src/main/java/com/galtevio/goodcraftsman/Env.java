/*
 * Keeps one current build environment, ENV_DEV until setEnv is called, and each is* method
 * compares it against one constant.
 */
package com.galtevio.goodcraftsman;

public class Env {
    public final static int ENV_RELEASE = 0;//正式版
    public final static int ENV_DEV = 1;//开发版
    public final static int ENV_TEST = 2;//测试版
    /**
     * Any value other than the three constants makes all three checks false.
     */
    private static int mCurEnv = ENV_DEV;
    public static final void setEnv(int env) {
        mCurEnv = env;
    }

    public static final boolean isDevelop() {
        return (mCurEnv == ENV_DEV);
    }

    public static final boolean isTest() {
        return (mCurEnv == ENV_TEST);
    }

    public static final boolean isRelease() {
        return (mCurEnv == ENV_RELEASE);
    }
}
