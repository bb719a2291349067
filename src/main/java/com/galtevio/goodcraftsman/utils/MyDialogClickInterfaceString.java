/*
 * Dialog click callback that receives a single string argument.
 */
package com.galtevio.goodcraftsman.utils;

/**
 * Dialog点击回调
 */
public interface MyDialogClickInterfaceString {

    public void onClick(String params);
}
