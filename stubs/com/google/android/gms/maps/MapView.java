// Stand-in for Google Maps (Google Play services), which this host lacks: no map is drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }
}
