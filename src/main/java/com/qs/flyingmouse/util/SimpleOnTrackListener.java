/*
 * Both track query callbacks do nothing here, so a subclass overrides only the callback its own
 * query answers through.
 */
package com.qs.flyingmouse.util;

import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalResponse;

/**
 * Track listener with empty callbacks, so a caller overrides only the one it waits for.
 */
public class SimpleOnTrackListener implements OnTrackListener {

    @Override
    public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {

    }

    @Override
    public void onLatestPointCallback(LatestPointResponse latestPointResponse) {

    }
}
