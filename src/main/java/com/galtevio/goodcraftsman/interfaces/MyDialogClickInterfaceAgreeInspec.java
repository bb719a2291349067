package com.galtevio.goodcraftsman.interfaces;

/**
 * 描述:对话框监听
 */
public interface MyDialogClickInterfaceAgreeInspec {

    /**
     * Parameter names are kept as they stand, capitals included.
     */
    void onClick(String Type, String SpellID, String AgreeInspect, String InspectLevel);
}
