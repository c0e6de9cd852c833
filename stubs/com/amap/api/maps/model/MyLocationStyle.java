// Stand-in for the AMap my-location style (com.amap.api.maps.model.MyLocationStyle). The stand-in map draws no
// location dot, so only the update interval is kept.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private long interval;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
