package com.umeng.socialize.controller;

/**
 * Stand-in for Umeng's older UMServiceFactory.
 */
public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
