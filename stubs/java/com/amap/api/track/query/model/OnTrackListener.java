/* Stand-in for the AMap track (Falcon) SDK (com.amap.api.track): the callbacks of track queries. */
package com.amap.api.track.query.model;

/**
 * AMap's listener has more callbacks than these two.
 */
public interface OnTrackListener {
    void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse);

    void onLatestPointCallback(LatestPointResponse latestPointResponse);
}
