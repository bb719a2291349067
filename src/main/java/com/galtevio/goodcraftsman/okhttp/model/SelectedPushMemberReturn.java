/*
 * Declares nothing of its own; replies rely wholly on BaseReturn.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class SelectedPushMemberReturn extends BaseReturn {
}
