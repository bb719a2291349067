/*
 * Defines a response type with an empty body, relying on BaseReturn for every field.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class MemberUploadAddressReturn extends BaseReturn {

}
