// Stand-in for the AMap marker image (com.amap.api.maps.model.BitmapDescriptor). The stand-in map draws no
// markers, so it carries nothing.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
