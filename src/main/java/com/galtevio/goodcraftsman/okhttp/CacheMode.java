package com.galtevio.goodcraftsman.okhttp;

/**
 *缓存模式
 *不缓存
 *只缓存
 *先网络后缓存
 *
 *
 */
public enum CacheMode {
    /**
     * No_Cache refuses to send when the network is down and forbids reading or storing the cache;
     * Only_Cache forces the cache; Cache_Net forces the cache only while offline.
     */
    No_Cache,
    Only_Cache,
    Cache_Net

}
