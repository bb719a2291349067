package com.galtevio.goodcraftsman.interfaces;

/**
 * 描述:对话框监听
 */
public interface MyDialogClickInterfaceInspec {

    /**
     * Callback carrying the dialog's Type and two string values.
     */
    void onClick(String Type, String sgzl, String fwtd);
}
