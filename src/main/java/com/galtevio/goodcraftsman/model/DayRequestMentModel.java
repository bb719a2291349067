/*
 * One row of a by-day demand: type of work, worker level, headcount, person-days and price. All of
 * them are held as strings, exactly as they are sent. The id has a setter but no getter, so it is
 * only ever written before the row goes out.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:按天发布需求的一行；以 JSON 发送，字段名即键名
 */
public class DayRequestMentModel {

    private String id;
    private String kindOfWork;
    private String workerLevel;
    /**
     * count and personDay are numbers held as text, and nothing here parses or checks them.
     */
    private String count;
    private String personDay;
    private String price;

    public void setId(String id) {
        this.id = id;
    }

    public String getKindOfWork() {
        return kindOfWork;
    }

    public void setKindOfWork(String kindOfWork) {
        this.kindOfWork = kindOfWork;
    }

    public String getWorkerLevel() {
        return workerLevel;
    }

    public void setWorkerLevel(String workerLevel) {
        this.workerLevel = workerLevel;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPersonDay() {
        return personDay;
    }

    public void setPersonDay(String personDay) {
        this.personDay = personDay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
