package com.galtevio.goodcraftsman.interfaces;

/**
 * 描述:对话框监听
 */
public interface MyDialogClickInterfaceInspec {

    /**
     * Callback carrying the progress, money and content typed into the inspection dialog.
     */
    void onClick(String progress, String money, String content);
}
