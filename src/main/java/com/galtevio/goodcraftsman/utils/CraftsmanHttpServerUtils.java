/*
 * Holds only the private key constant "result" and no methods.
 */
package com.galtevio.goodcraftsman.utils;

/**
 * 接收server 数据工具类
 */
public class CraftsmanHttpServerUtils {
    private static final String KEY = "result";
}
