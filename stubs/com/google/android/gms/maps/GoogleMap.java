// Stand-in for Google Maps (Google Play services), which this host lacks: no map is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers and the camera it is given and writes them, as text, in the map's place.
 */
public class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final TextView view;
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.append("\n" + options.getTitle() + ": " + options.getPosition());
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
        view.append("\nzoom " + update.zoom + " at " + update.target);
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public CameraUpdate getCamera() {
        return camera;
    }
}
