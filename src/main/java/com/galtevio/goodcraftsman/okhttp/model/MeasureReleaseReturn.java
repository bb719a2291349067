/*
 * Defines a response type that adds nothing to BaseReturn and carries no payload field.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class MeasureReleaseReturn extends BaseReturn {
}
