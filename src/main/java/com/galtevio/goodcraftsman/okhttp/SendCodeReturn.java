/*
 * Response wrapper that adds a SendCodeData payload to BaseReturn. data starts as an empty object,
 * so getData stays non-null unless setData(null) is called.
 */
package com.galtevio.goodcraftsman.okhttp;

import com.galtevio.goodcraftsman.model.SendCodeData;
import com.galtevio.goodcraftsman.okhttp.model.BaseReturn;

/**
 * @功能:发送验证码封装
 */
public class SendCodeReturn extends BaseReturn {
    private SendCodeData data = new SendCodeData();

    public SendCodeData getData() {
        return data;
    }

    public void setData(SendCodeData data) {
        this.data = data;
    }
}
