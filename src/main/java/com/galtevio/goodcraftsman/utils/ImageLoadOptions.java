/*
 * Builds universal-image-loader display options lazily and shares them. Both option sets come from
 * the same base builder, with memory and disk caching, EXIF orientation and RGB_565 bitmaps. Each
 * set is created on its first request and the same instance is returned afterwards. One listener
 * instance, shared by every caller, sends load failures to LogUtils.
 */
package com.galtevio.goodcraftsman.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.galtevio.goodcraftsman.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * universal-image-loader 的显示参数
 */
public class ImageLoadOptions {

    private static DisplayImageOptions sNoneOptions;
    private static DisplayImageOptions sAvatarOptions;

    /**
     * Only onLoadingFailed is overridden; the other callbacks keep SimpleImageLoadingListener's
     * empty bodies.
     */
    private static final ImageLoadingListener sListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // failReason.getType() logs the category of the failure next to the uri that failed.
            LogUtils.logDebug("ImageLoader", "load failed " + imageUri + " : " + failReason.getType());
        }
    };

    /**
     * A new builder on each call keeps the avatar placeholders out of the plain options; RGB_565
     * stores two bytes per pixel and no alpha.
     */
    private static DisplayImageOptions.Builder builder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Cached pictures with no placeholder: the view keeps what it shows until the picture arrives.
     */
    public static DisplayImageOptions getNoneOptions() {
        // Built on the first call only; later calls return the same object.
        if (sNoneOptions == null) {
            sNoneOptions = builder().build();
        }
        return sNoneOptions;
    }

    /**
     * Cached avatars; the default head picture shows while loading, for an empty url and on failure.
     */
    public static DisplayImageOptions getOptionsAvatar() {
        if (sAvatarOptions == null) {
            sAvatarOptions = builder()
                    .showImageOnLoading(R.drawable.community_unkown_image)
                    .showImageForEmptyUri(R.drawable.community_unkown_image)
                    .showImageOnFail(R.drawable.community_unkown_image)
                    .build();
        }
        return sAvatarOptions;
    }

    /**
     * Logs pictures that fail to load.
     */
    public static ImageLoadingListener getImageLoadigListener() {
        return sListener;
    }
}
