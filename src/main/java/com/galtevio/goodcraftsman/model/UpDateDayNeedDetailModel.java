/*
 * Carries the fields for updating one need detail row: its own id, a separate needDetailid, work
 * kind, worker level, count and person-days, all as strings.
 */
package com.galtevio.goodcraftsman.model;

public class UpDateDayNeedDetailModel {
	
	private String id;
	/**
	 * Kept apart from id; nothing here checks that the two agree or differ.
	 */
	private String needDetailid;
	private String kindOfWork;
	private String workerLevel;
	/**
	 * Count and person-days are text, so numeric checks and arithmetic fall to the caller.
	 */
	private String count;
	private String personDay;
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
	
	

}
