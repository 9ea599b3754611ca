/*
 * Stand-in for the AMap track (Falcon) SDK (com.amap.api.track): the track client. No track
 * service exists here, so a terminal query answers (on the main thread) a successful lookup that
 * found no terminal (tid 0), and a latest-point query answers that there is no point.
 */
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

public class AMapTrackClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int gatherInterval = 5;
    private int packInterval = 30;
    private int cacheSize;
    private int locationMode;

    public AMapTrackClient(Context context) {
        // no track service: nothing to connect to
    }

    /**
     * These settings are only stored and nothing gathers or uploads points here, whereas AMap's
     * client uses them for its track gathering.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public void queryTerminal(final QueryTerminalRequest request, final OnTrackListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryTerminalCallback(new QueryTerminalResponse(true,
                        "terminal not found: " + request.getTerminal(), 0));
            }
        });
    }

    public void queryLatestPoint(final LatestPointRequest request, final OnTrackListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLatestPointCallback(new LatestPointResponse(false,
                        "no point for terminal " + request.getTerminalId(), null));
            }
        });
    }
}
