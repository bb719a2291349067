/*
 * Holds one measured detail row: work kind, work type, worker level, count, person-days and total
 * price as strings, plus a price rule and a modification flag. Numbers stay as text, so any
 * arithmetic needs parsing by the caller.
 */
package com.galtevio.goodcraftsman.model;

public class ProjectNeedDetailListMeasureContent {
	private String id;
	private String kindOfWork;
	/**
	 * Kept as text exactly as received; nothing here ties it to count or personDay.
	 */
	private String sumPrice;
	private String count;
	private String workerLevel;
	private String personDay;
	private String workType;
	/**
	 * Nested object that stays null until setPriceRule is called.
	 */
	private PriceRule priceRule;
	public PriceRule getPriceRule() {
		return priceRule;
	}

	public void setPriceRule(PriceRule priceRule) {
		this.priceRule = priceRule;
	}


	public boolean isIsmodify() {
		return ismodify;
	}

	public void setIsmodify(boolean ismodify) {
		this.ismodify = ismodify;
	}

	/**
	 * Starts false on construction, and only setIsmodify changes it.
	 */
	private boolean ismodify = false;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKindOfWork() {
		return kindOfWork;
	}
	public void setKindOfWork(String kindOfWork) {
		this.kindOfWork = kindOfWork;
	}
	public String getSumPrice() {
		return sumPrice;
	}
	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getWorkerLevel() {
		return workerLevel;
	}
	public void setWorkerLevel(String workerLevel) {
		this.workerLevel = workerLevel;
	}
	public String getPersonDay() {
		return personDay;
	}
	public void setPersonDay(String personDay) {
		this.personDay = personDay;
	}
	public String getWorkType() {
		return workType;
	}
	public void setWorkType(String workType) {
		this.workType = workType;
	}
	
	
}
