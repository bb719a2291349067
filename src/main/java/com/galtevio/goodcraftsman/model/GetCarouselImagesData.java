/*
 * Carries one carousel image address in pic; it has only a getter.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:轮播图
 */
public class GetCarouselImagesData {

    private String pic;

    public String getPic() {
        return pic;
    }
}
