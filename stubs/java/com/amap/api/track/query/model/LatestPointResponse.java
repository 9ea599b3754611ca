/* Stand-in for the AMap track (Falcon) SDK (com.amap.api.track): the answer to a latest-point lookup; null LatestPoint when there is none. */
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.LatestPoint;

public class LatestPointResponse {

    private final boolean success;
    private final String errorMsg;
    private final LatestPoint latestPoint;

    public LatestPointResponse(boolean success, String errorMsg, LatestPoint latestPoint) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.latestPoint = latestPoint;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
