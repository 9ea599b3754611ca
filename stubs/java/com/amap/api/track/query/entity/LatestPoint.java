/* Stand-in for the AMap track (Falcon) SDK (com.amap.api.track): a terminal's latest point. */
package com.amap.api.track.query.entity;

public class LatestPoint {

    private final Point point;

    public LatestPoint(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }
}
