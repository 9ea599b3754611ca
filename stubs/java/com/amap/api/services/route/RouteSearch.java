/* Stand-in for the AMap search SDK (com.amap.api.services.route): route search, only types of unused fields here. */
package com.amap.api.services.route;

public class RouteSearch {

    public static class RideRouteQuery {
    }
}
