package com.galtevio.goodcraftsman.model;

/**
 * 省信息
 * */
public class Province {
}
