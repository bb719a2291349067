/*
 * Declares no members; a reply of this kind uses only what BaseReturn provides.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class ReleaseDayRequestMentReturn extends BaseReturn {
}
