package com.galtevio.goodcraftsman.utils;

/**
 * 图片缓存位置
 */
public class AsyncImageLoader {
    /**
     * Folder under the external storage root where picked and cropped pictures are stored; it
     * starts and ends with "/" so a file name can be appended.
     */
    public static final String STORE_CACHE_IMAGE_PATH = "/GoodCraftsman/cache/image/";
}
