/* Stand-in for the AMap location SDK (com.amap.api.location): the listener that receives each fix. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
