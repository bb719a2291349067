/*
 * Query parameters for carousel images: code and dmCode, each appended as a name/value pair by its
 * setter.
 */
package com.galtevio.goodcraftsman.okhttp.model;

/**
 * @function 得到轮播图image的post
 */
public class GetCarouselImagesPost extends BasePost {
    private String code = "code";
    private String dmCode = "dmCode";

    public void setCode(String code) {
        putParam(this.code, code);
    }

    public void setDmCode(String dmCode) {
        putParam(this.dmCode, dmCode);
    }
}
