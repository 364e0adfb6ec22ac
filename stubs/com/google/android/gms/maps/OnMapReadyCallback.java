// Stand-in for Google Maps (Google Play services), which this host lacks: no map is drawn.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
