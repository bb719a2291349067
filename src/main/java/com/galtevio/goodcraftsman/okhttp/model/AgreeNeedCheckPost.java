/*
 * Form parameters for agreeing to a need check: two ids, three rating fields and an evaluation
 * text, each setter appending its pair to BasePost's list in call order. The field strings are the
 * literal names sent in the form, so changing a field's value changes the request.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class AgreeNeedCheckPost extends BasePost {
    private String uid = "uid" ;
    private String projectNeedCheckId = "projectNeedCheckId" ;
    private String wenming = "wenming" ;
    private String sigongzhiliang = "sigongzhiliang" ;
    private String fuwutaidu = "fuwutaidu" ;
    private String evaluate = "evaluate" ;

    public void setUid(String uid) {
        putParam(this.uid, uid);
    }

    public void setProjectNeedCheckId(String projectNeedCheckId) {
        putParam(this.projectNeedCheckId, projectNeedCheckId);
    }

    public void setWenming(String wenming) {
        putParam(this.wenming, wenming);
    }

    public void setSigongzhiliang(String sigongzhiliang) {
        putParam(this.sigongzhiliang, sigongzhiliang);
    }

    public void setFuwutaidu(String fuwutaidu) {
        putParam(this.fuwutaidu, fuwutaidu);
    }

    public void setEvaluate(String evaluate) {
        putParam(this.evaluate, evaluate);
    }
}
