// Stand-in for the AMap camera position (com.amap.api.maps.model.CameraPosition): the stand-in map keeps only
// the target; zoom, tilt and bearing have nothing to act on.
package com.amap.api.maps.model;

public class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
    }
}
