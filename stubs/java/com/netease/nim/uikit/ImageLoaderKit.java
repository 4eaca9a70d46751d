// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: avatar bitmaps for notifications, read from the memory cache of the
// Universal Image Loader singleton that ImageLoadManager sets up.
package com.netease.nim.uikit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public final class ImageLoaderKit {
    private ImageLoaderKit() {
    }

    /** The user's avatar if it is already in the memory cache, else null (nothing is loaded). */
    public static Bitmap getNotificationBitmapFromCache(UserInfoProvider.UserInfo user) {
        ImageLoader loader = ImageLoader.getInstance();
        if (TextUtils.isEmpty(user.getAvatar()) || !loader.isInited()) {
            return null;
        }
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(user.getAvatar(), loader.getMemoryCache());
        return cached.isEmpty() ? null : cached.get(0);
    }
}
