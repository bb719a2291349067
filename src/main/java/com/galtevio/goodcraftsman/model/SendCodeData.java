package com.galtevio.goodcraftsman.model;

/**
 * 描述:发送验证码的返回数据（不读取其中的值）
 */
public class SendCodeData {
}
