/*
 * Stand-in for Umeng Share's image (not served by any registry): an image address or a Bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class UMImage {

    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    /** An address goes as Intent.EXTRA_STREAM, a Bitmap as the Parcelable extra "image". */
    public void addTo(Intent send) {
        if (url != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        } else if (bitmap != null) {
            send.putExtra("image", bitmap);
        }
    }
}
