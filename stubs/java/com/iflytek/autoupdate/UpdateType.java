// Stand-in for the iFlytek auto-update SDK's update type (the SDK is served by no registry).
package com.iflytek.autoupdate;

public enum UpdateType {
    NoNeed, Optional
}
