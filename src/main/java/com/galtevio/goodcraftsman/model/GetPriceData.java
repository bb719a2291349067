package com.galtevio.goodcraftsman.model;

/**
 * 描述:按天计价的单价，即所选工种、等级的价格规则
 */
public class GetPriceData extends PriceRule {
}
