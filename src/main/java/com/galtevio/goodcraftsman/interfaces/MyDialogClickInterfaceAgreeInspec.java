package com.galtevio.goodcraftsman.interfaces;

/**
 * 描述:对话框监听
 */
public interface MyDialogClickInterfaceAgreeInspec {

    /**
     * Callback carrying the comment and the three star ratings (wenming, sigongzhiliang,
     * fuwutaidu) from the agree-inspection dialog.
     */
    void onClick(String content, String wenming, String sigongzhiliang, String fuwutaidu);
}
