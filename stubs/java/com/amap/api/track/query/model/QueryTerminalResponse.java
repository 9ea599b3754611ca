/* Stand-in for the AMap track (Falcon) SDK (com.amap.api.track): the answer to a terminal lookup; a tid of 0 means no such terminal. */
package com.amap.api.track.query.model;

public class QueryTerminalResponse {

    private final boolean success;
    private final String errorMsg;
    private final long tid;

    public QueryTerminalResponse(boolean success, String errorMsg, long tid) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.tid = tid;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getTid() {
        return tid;
    }
}
