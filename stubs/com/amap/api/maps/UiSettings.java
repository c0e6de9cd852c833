// Stand-in for the AMap UI settings (com.amap.api.maps.UiSettings). The stand-in map draws no zoom controls,
// so there is nothing to show or hide.
package com.amap.api.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
