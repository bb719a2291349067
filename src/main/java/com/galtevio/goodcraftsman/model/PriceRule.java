/*
 * Holds the id, name and unit price of a price rule as strings. Only id can be set here; name and
 * price are read-only.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:价格规则（服务的编号、名称、单价）
 */
public class PriceRule {

    private String id;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
