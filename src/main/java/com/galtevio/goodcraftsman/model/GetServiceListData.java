/*
 * A service choice that inherits id, name and unit price from PriceRule. It adds unit, work type,
 * kind of work, count and total price, all as read-only strings.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:可选的服务（按工程量）；作为需求明细时还带有数量、总价和所属价格规则
 */
public class GetServiceListData extends PriceRule {

    private String unit;
    private String workType;
    private String kindOfWork;
    private String count;
    private String sumPrice;
    /**
     * This nested rule is separate from the inherited fields. It starts empty, so getPriceRule()
     * returns an object whose fields are null, not null itself.
     */
    private PriceRule priceRule = new PriceRule();

    public String getUnit() {
        return unit;
    }

    public String getWorkType() {
        return workType;
    }

    public String getKindOfWork() {
        return kindOfWork;
    }

    public String getCount() {
        return count;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public PriceRule getPriceRule() {
        return priceRule;
    }
}
