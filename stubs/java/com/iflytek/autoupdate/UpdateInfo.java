// Stand-in for the iFlytek auto-update SDK's update info (the SDK is served by no registry).
package com.iflytek.autoupdate;

public class UpdateInfo {

    final int installedVersion;
    final int newestVersion;

    UpdateInfo(int installedVersion, int newestVersion) {
        this.installedVersion = installedVersion;
        this.newestVersion = newestVersion;
    }

    public UpdateType getUpdateType() {
        return newestVersion > installedVersion ? UpdateType.Optional : UpdateType.NoNeed;
    }
}
