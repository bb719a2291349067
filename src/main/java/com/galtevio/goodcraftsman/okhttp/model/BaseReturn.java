package com.galtevio.goodcraftsman.okhttp.model;

/**
 * 服务器返回的基类：success、resultCode、resultMsg。JsonUtil fills the fields by their names,
 * also for subclasses; before a response is read success is false and code and message are null.
 */
public class BaseReturn {
    /**
     * A false success with a null code may mean no response was read yet, not that the server
     * refused.
     */
    private boolean success;
    /**
     * resultCode is text, so compare codes with equals, not as numbers.
     */
    private String resultCode;
    private String resultMsg;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
