/*
 * Gathers a worker's details for one request: uid, name, mobile, two identity card values,
 * province, city, region, workerInterestArea and workerSkill. Each of the ten setters forwards its
 * fixed key string and the value to the inherited putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class WorkerAuthPost extends BasePost {
    private String uid = "uid";
    private String workerName = "workerName";
    private String workerMobile = "workerMobile";
    /**
     * The two identity card keys differ only in their suffix, _1 and _2; each setter writes its
     * own key, so swapping the calls swaps the values.
     */
    private String workerIdentityCard_1 = "workerIdentityCard_1";
    private String workerIdentityCard_2 = "workerIdentityCard_2";
    private String province = "province";
    private String city = "city";
    private String region = "region";
    private String workerInterestArea = "workerInterestArea";
    private String workerSkill = "workerSkill";

    public void setUid(String m) {
        putParam(this.uid, m);
    }

    public void setWorkerName(String m) {
        putParam(this.workerName, m);
    }

    public void setWorkerMobile(String m) {
        putParam(this.workerMobile, m);
    }

    public void setWorkerIdentityCard_1(String m) {
        putParam(this.workerIdentityCard_1, m);
    }

    public void setWorkerIdentityCard_2(String m) {
        putParam(this.workerIdentityCard_2, m);
    }

    public void setProvince(String m) {
        putParam(this.province, m);
    }

    public void setCity(String m) {
        putParam(this.city, m);
    }

    public void setRegion(String m) {
        putParam(this.region, m);
    }

    /**
     * Interest area and skill arrive as single strings and are passed on unchanged.
     */
    public void setWorkerInterestArea(String m){
        putParam(this.workerInterestArea, m);
    }
    public void setWorkerSkill(String m){
        putParam(this.workerSkill, m);
    }
}
