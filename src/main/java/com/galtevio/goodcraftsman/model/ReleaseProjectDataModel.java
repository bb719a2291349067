/*
 * Extends the project base fields with six drawing groups that the release form fills in. Each
 * group starts as an empty string, not null, so a group with nothing uploaded can be checked with
 * isEmpty or sent without a null check. Setting null through a setter would undo that.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:发布项目时填写的数据：项目基本信息加六组图纸（上传后以逗号连接的地址，未上传为空）
 */
public class ReleaseProjectDataModel extends GetProjectListContent {

    /**
     * The six groups are declared in the same order as the image types 0 to 5 described for
     * GetProjectImageData: plane, elevation, profile, material, sketch, description.
     */
    private String planeDrawing = "";
    private String elevationDrawing = "";
    private String profileDrawing = "";
    private String materialTable = "";
    private String designSketch = "";
    private String designDescription = "";

    public String getPlaneDrawing() {
        return planeDrawing;
    }

    public void setPlaneDrawing(String planeDrawing) {
        this.planeDrawing = planeDrawing;
    }

    public String getElevationDrawing() {
        return elevationDrawing;
    }

    public void setElevationDrawing(String elevationDrawing) {
        this.elevationDrawing = elevationDrawing;
    }

    public String getProfileDrawing() {
        return profileDrawing;
    }

    public void setProfileDrawing(String profileDrawing) {
        this.profileDrawing = profileDrawing;
    }

    public String getMaterialTable() {
        return materialTable;
    }

    public void setMaterialTable(String materialTable) {
        this.materialTable = materialTable;
    }

    public String getDesignSketch() {
        return designSketch;
    }

    public void setDesignSketch(String designSketch) {
        this.designSketch = designSketch;
    }

    public String getDesignDescription() {
        return designDescription;
    }

    public void setDesignDescription(String designDescription) {
        this.designDescription = designDescription;
    }
}
