/*
 * Gathers a uid, userEmil, feedbackType and content for one request, each setter forwarding its
 * fixed key and the value to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class SubmitHelpFeedbackPost extends BasePost {
    private String uid = "uid";
    /**
     * The key string is userEmil exactly as written; editing it changes what putParam receives.
     */
    private String userEmil = "userEmil";
    private String feedbackType = "feedbackType";
    private String content = "content";

    public void setUid(String mUid) {
        putParam(this.uid, mUid);
    }

    public void setUserEmil(String mUserEmil) {
        putParam(this.userEmil, mUserEmil);
    }

    public void setFeedbackType(String mFeedbackType) {
        putParam(this.feedbackType, mFeedbackType);
    }
    public void setContent(String mContent) {
        putParam(this.content, mContent);
    }
}
