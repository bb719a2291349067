/*
 * Pairs an image-group type code with its joined address text; a caller splits imageUrl on commas
 * to get the single addresses.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:项目图片组；imageType 0-5 为平面、立面、剖面、材料、效果、说明，imageUrl 以逗号连接
 */
public class GetProjectImageData {

    private String imageType;
    private String imageUrl;

    public String getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
