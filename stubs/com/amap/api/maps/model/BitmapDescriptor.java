// Stand-in for the AMap marker image (com.amap.api.maps.model.BitmapDescriptor): a drawable resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
