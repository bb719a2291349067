package com.galtevio.goodcraftsman.okhttp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传返回：data 为上传后图片的地址列表
 */
public class UpLoadImageReturn extends BaseReturn {
    private List<String> data = new ArrayList<>();

    /**
     * Never null: JsonUtil sets a missing list to null, which is read here as an empty list.
     */
    public List<String> getData() {
        if (data == null) {
            // Stored back into the field, so later calls return this same list and its additions.
            data = new ArrayList<>();
        }
        return data;
    }
}
