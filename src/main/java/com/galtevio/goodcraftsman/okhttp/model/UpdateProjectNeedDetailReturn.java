/*
 * Declares no fields or methods; all behaviour comes from BaseReturn.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class UpdateProjectNeedDetailReturn extends BaseReturn {
}
