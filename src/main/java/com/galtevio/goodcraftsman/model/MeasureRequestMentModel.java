/*
 * One selected service line of a by-quantity demand: id, price, work type, kind of work and count.
 * All are strings, sent as they are set.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:按工程量发布需求的一行（所选服务及数量）；以 JSON 发送，字段名即键名
 */
public class MeasureRequestMentModel {

    private String id;
    private String price;
    private String workType;
    private String kindOfWork;
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * workType has a setter but no getter, so it is only written before the row is sent.
     */
    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getKindOfWork() {
        return kindOfWork;
    }

    public void setKindOfWork(String kindOfWork) {
        this.kindOfWork = kindOfWork;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
