// Stand-in for the iFlytek auto-update SDK's result listener (the SDK is served by no registry).
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {

    /** errorCode 0 means the check worked and result is set. */
    void onResult(int errorCode, UpdateInfo result);
}
