/*
 * Stand-in for Umeng Share's share request (not served by any registry): share() hands the share
 * over to Android as an ACTION_SEND chooser started from the activity (title as EXTRA_SUBJECT, text
 * and link as EXTRA_TEXT, the image as UMImage puts it), then reports onResult(platform) to the
 * callback on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage image;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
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

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType(image != null ? "image/*" : "text/plain");
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        String body = text == null ? targetUrl : targetUrl == null ? text : text + "\n" + targetUrl;
        if (body != null) {
            send.putExtra(Intent.EXTRA_TEXT, body);
        }
        if (image != null) {
            image.addTo(send);
        }
        activity.startActivity(Intent.createChooser(send, title));
        if (callback != null) {
            final UMShareListener listener = callback;
            final SHARE_MEDIA media = platform;
            // onResult is posted as soon as the chooser starts, whatever the user then picks. This
            // stub never calls onError or onCancel, and the platform picks no target app; it is
            // only handed back to the callback.
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(media));
        }
    }
}
