package com.galtevio.goodcraftsman.model;

/**
 * 描述:发布项目的返回数据（不读取其中的值）
 */
public class ReleaseProjectReturnData {
}
