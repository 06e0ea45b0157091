package com.umeng.socialize;

/**
 * Stand-in for Umeng's PlatformConfig. The sign-in and share stand-ins reach no platform, so the
 * app ids and keys are not needed.
 */
public class PlatformConfig {

    public static void setWeixin(String id, String key) {
    }

    public static void setQQZone(String id, String key) {
    }

    public static void setSinaWeibo(String id, String key) {
    }
}
