package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's ShareAction: no platform app is opened. share() records what was shared
 * (keys platform, title, text, url, image) in getShareRecords(), then reports success to the callback
 * on the main thread.
 */
public class ShareAction {
    private static final List<Map<String, String>> records = new ArrayList<Map<String, String>>();

    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String url;
    private String image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /**
     * The live list of shares made so far, oldest first.
     */
    public static List<Map<String, String>> getShareRecords() {
        return records;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image.toUrl();
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Every share succeeds here, and onError and onCancel are never called; Umeng's ShareAction
     * opens the platform's app and reports a failed or cancelled share through them.
     */
    public void share() {
        Map<String, String> record = new HashMap<String, String>();
        record.put("platform", String.valueOf(platform));
        record.put("title", title);
        record.put("text", text);
        record.put("url", url);
        record.put("image", image);
        records.add(record);
        final SHARE_MEDIA platform = this.platform;
        final UMShareListener listener = this.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(platform);
                }
            });
        }
    }
}
