/*
 * No members of its own; the reply uses only BaseReturn's.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class SubmitprojectNeedDetailReturn extends BaseReturn {
}
