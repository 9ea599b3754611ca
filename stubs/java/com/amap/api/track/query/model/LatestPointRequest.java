/* Stand-in for the AMap track (Falcon) SDK (com.amap.api.track): a latest-point lookup by service id and terminal id. */
package com.amap.api.track.query.model;

public class LatestPointRequest {

    private final long serviceId;
    private final long terminalId;

    public LatestPointRequest(long serviceId, long terminalId) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
    }

    public long getServiceId() {
        return serviceId;
    }

    public long getTerminalId() {
        return terminalId;
    }
}
