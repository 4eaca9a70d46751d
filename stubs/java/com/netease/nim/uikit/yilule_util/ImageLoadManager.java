// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: image loading through the real Universal Image Loader 1.9.5 singleton.
package com.netease.nim.uikit.yilule_util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class ImageLoadManager {
    private static DisplayImageOptions options;

    private ImageLoadManager() {
    }

    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(getOptions()).build());
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions displayOptions) {
        ImageLoader.getInstance().displayImage(uri, imageView, displayOptions);
    }

    /** Memory and disk caching (ImageLoaderKit reads the memory cache). */
    public static DisplayImageOptions getOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return options;
    }
}
