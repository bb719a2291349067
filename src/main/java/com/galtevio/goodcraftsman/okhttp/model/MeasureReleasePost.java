/*
 * Builds a request that publishes a project need from six string parameters. The keys are project,
 * main picture, need name, title, remark and need data, and each setter forwards its value to
 * putParam under its field's key. Every value, including needData, is taken as one string, so any
 * structured content must already be serialised by the caller. Setters are independent and only
 * the ones called add a parameter.
 */
package com.galtevio.goodcraftsman.okhttp.model;

//-------------------------------------------------------------------------------------------------------------
// 量房发布接口
//-------------------------------------------------------------------------------------------------------------
public class MeasureReleasePost extends BasePost {
    /*
     * @param projectId 项目编号
     * @param projectNeedMainPicture 项目需求主图
     * @param projectNeedName 项目需求名称
     * @param needTitle 本大项目需求发布标题
     * @param needRemark 本大项目需求发布备注
     * @param needData 本大项目需求发布数据
     */
    private String projectId = "projectId";
    private String projectNeedMainPicture = "projectNeedMainPicture";
    private String projectNeedName = "projectNeedName";
    private String needTitle = "needTitle";
    private String needRemark = "needRemark";
    /**
     * Holds the key "needData"; the structured need content arrives through setNeedData as a
     * single preformatted string.
     */
    private String needData = "needData";

    public void setProjectId(String projectId) {
        putParam(this.projectId,projectId);
    }

    /**
     * Takes the main picture as a string and forwards it unchanged, with no upload or conversion
     * in this class.
     */
    public void setProjectNeedMainPicture(String projectNeedMainPicture) {
        putParam(this.projectNeedMainPicture,projectNeedMainPicture);
    }

    public void setProjectNeedName(String projectNeedName) {
        putParam(this.projectNeedName,projectNeedName);
    }
    public void setNeedTitle(String needTitle) {
        putParam(this.needTitle,needTitle);
    }

    public void setNeedRemark(String needRemark) {
        putParam(this.needRemark,needRemark);
    }

    /**
     * The value is passed through without parsing, so malformed content is only caught, if ever,
     * outside this class.
     */
    public void setNeedData(String needData) {
        putParam(this.needData,needData);
    }

}
