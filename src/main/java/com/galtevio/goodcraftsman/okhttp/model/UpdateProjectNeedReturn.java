/*
 * Has no members of its own; replies use only BaseReturn.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class UpdateProjectNeedReturn extends BaseReturn {
}
