// Stand-in for the Tencent map SDK's polyline options (map renderer API).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    BitmapDescriptor arrowTexture;
    boolean arrow;
    int color, eraseColor, lineType, arrowSpacing;

    public PolylineOptions addAll(Iterable<LatLng> points) { for (LatLng p : points) this.points.add(p); return this; }
    public PolylineOptions arrow(boolean arrow) { this.arrow = arrow; return this; }
    public PolylineOptions arrowTexture(BitmapDescriptor texture) { arrowTexture = texture; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions eraseColor(int color) { eraseColor = color; return this; }
    public PolylineOptions lineType(int type) { lineType = type; return this; }
    public PolylineOptions arrowSpacing(int spacing) { arrowSpacing = spacing; return this; }
}
