/*
 * Carousel response wrapper holding a list of GetCarouselImagesData. The list starts empty, and
 * setData replaces it with whatever list is passed, null included.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetCarouselImagesData;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 得到轮播图image的return
 */
public class GetCarouselImagesReturn extends BaseReturn{
    private List<GetCarouselImagesData> data = new ArrayList<>();

    public List<GetCarouselImagesData> getData() {
        return data;
    }

    public void setData(List<GetCarouselImagesData> data) {
        this.data = data;
    }
}
