/*
 * Gathers every field of a new project for one request: the uid, main picture and name, a location
 * split into province, city, region and address, the project type, a start and end date, the
 * hospice, elevator and noise values, a remark, and the drawing, table and design fields. Each of
 * the twenty setters forwards its matching key string and the caller's value to the inherited
 * putParam. Every value is a String, so dates and other values arrive already formatted by the
 * caller.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class ReleaseProjectPost extends BasePost {
    /**
     * Each field holds its parameter key, spelled exactly as the field name, and is never
     * reassigned.
     */
    private String uid = "uid";
    private String projectMainPicture = "projectMainPicture";
    private String projectName = "projectName";
    private String province = "province";
    private String city = "city";
    private String region = "region";
    private String address = "address";
    private String projectType = "projectType";
    private String startDate = "startDate";
    private String endDate = "endDate";
    private String hospice = "hospice";
    private String elevator = "elevator";
    private String noise = "noise";
    private String remark = "remark";
    private String planeDrawing = "planeDrawing";
    private String elevationDrawing = "elevationDrawing";
    private String profileDrawing = "profileDrawing";
    private String materialTable = "materialTable";
    private String designSketch = "designSketch";
    private String designDescription = "designDescription";


    public void setUid(String m){
        putParam(this.uid, m);
    }
    public void setProjectMainPicture(String m){
        putParam(this.projectMainPicture, m);
    }
    public void setProjectName(String m){
        putParam(this.projectName, m);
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

    public void setAddress(String m) {
        putParam(this.address, m);
    }

    public void setProjectType(String m) {
        putParam(this.projectType, m);
    }

    /**
     * Start and end dates are passed as strings with no checking here; their format and their
     * order relative to each other are left to the caller.
     */
    public void setStartDate(String m) {
        putParam(this.startDate, m);
    }

    public void setEndDate(String m) {
        putParam(this.endDate, m);
    }

    /**
     * hospice, elevator and noise are taken as strings like the rest; this class enforces no set
     * of allowed values.
     */
    public void setHospice(String m) {
        putParam(this.hospice, m);
    }

    public void setElevator(String m) {
        putParam(this.elevator, m);
    }

    public void setNoise(String m) {
        putParam(this.noise, m);
    }

    public void setRemark(String m) {
        putParam(this.remark, m);
    }

    /**
     * Each of the drawing, table and design setters adds one key per call; calling one twice hands
     * the same key to putParam again.
     */
    public void setPlaneDrawing(String m) {
        putParam(this.planeDrawing, m);
    }

    public void setElevationDrawing(String m) {
        putParam(this.elevationDrawing, m);
    }

    public void setProfileDrawing(String m) {
        putParam(this.profileDrawing, m);
    }

    public void setMaterialTable(String m){
        putParam(this.materialTable, m);
    }

    public void setDesignSketch(String m) {
        putParam(this.designSketch, m);
    }

    public void setDesignDescription(String m) {
        putParam(this.designDescription, m);
    }
}
