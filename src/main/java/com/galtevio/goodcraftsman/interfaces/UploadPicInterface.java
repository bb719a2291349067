/*
 * Callback that delivers the UpLoadImageReturn of an image upload.
 */
package com.galtevio.goodcraftsman.interfaces;

import com.galtevio.goodcraftsman.okhttp.model.UpLoadImageReturn;

/**
 * 描述:上传图片的接口
 */
public interface UploadPicInterface {

    void getPicUrl(UpLoadImageReturn pictureUrl);
}
