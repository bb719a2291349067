/*
 * Declares nothing beyond BaseReturn; a reply carries only inherited members.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class WhetherOrdersReturn extends BaseReturn {
}
