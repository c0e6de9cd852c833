// Stand-in for the AMap forward-geocode result (com.amap.api.services.geocoder.GeocodeResult).
// The tree only names it in the listener; this stand-in never does a forward search.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
