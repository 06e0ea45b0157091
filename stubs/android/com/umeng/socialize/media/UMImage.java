package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng's UMImage: the picture a share carries, here by its URL only (nothing is
 * fetched).
 */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
