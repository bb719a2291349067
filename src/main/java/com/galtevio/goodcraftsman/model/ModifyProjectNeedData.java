/*
 * One row of a changed measured demand, holding ids, work names, count, total price and a change
 * flag, all as strings with plain accessors. The flag value tells the receiver whether the row is
 * added, removed, changed or unchanged. isModify is a separate boolean marker kept beside the
 * string fields.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:量尺需求修改中的一行；id 为价格规则编号，needDetailid 为需求明细编号，
 * flag 为 1 新增、2 删除、3 修改、4 未变。以 JSON 发送，字段名即键名
 */
public class ModifyProjectNeedData {

    private String id;
    private String needDetailid;
    /**
     * kindofwork is spelled in lower case here, unlike kindOfWork in the other row classes, so
     * code copying between them must map the names by hand.
     */
    private String kindofwork;
    private String workType;
    private String count;
    /**
     * count and sumPrice are text, and nothing here recomputes sumPrice from count and a price.
     */
    private String sumPrice;
    private String flag;
    /**
     * A boolean, so it reads false until set; its accessors are named getIsModify and setIsModify,
     * not the usual isX form.
     */
    private boolean isModify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNeedDetailid() {
        return needDetailid;
    }

    public void setNeedDetailid(String needDetailid) {
        this.needDetailid = needDetailid;
    }

    public String getKindofwork() {
        return kindofwork;
    }

    public void setKindofwork(String kindofwork) {
        this.kindofwork = kindofwork;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean getIsModify() {
        return isModify;
    }

    public void setIsModify(boolean isModify) {
        this.isModify = isModify;
    }
}
