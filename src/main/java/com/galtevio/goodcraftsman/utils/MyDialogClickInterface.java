/*
 * Callback with no arguments, invoked when a dialog is clicked.
 */
package com.galtevio.goodcraftsman.utils;

/**
 * Dialog点击回调
 */
public interface MyDialogClickInterface {

    public void onClick();
}
