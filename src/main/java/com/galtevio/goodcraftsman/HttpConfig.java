/*
 * Holds the server base URL and the protocol page URL built from it.
 */
package com.galtevio.goodcraftsman;

/**
 * Http请求参数.
 */

public class HttpConfig {
    public static String BASE_URL = "http://www.service.example/GoodCraftsman/";
    /**
     * Built once from BASE_URL when the class loads, so a later change to BASE_URL does not update
     * it.
     */
    public static String BASE_URL_APP_PROTOTAL = BASE_URL + "footer/protocolHelper_new";
}
