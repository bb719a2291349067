/*
 * A need-detail row that adds a price with a setter only. Its modify accessors store no state of
 * their own; they read and write the inherited flag.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:需求明细（量尺修改时选中的一行）；modify 即父类的 ismodify
 */
public class ProjectNeedDetailData extends ProjectNeedDetailListMeasureContent {

    private String price;

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isModify() {
        return isIsmodify();
    }

    public void setModify(boolean modify) {
        setIsmodify(modify);
    }
}
