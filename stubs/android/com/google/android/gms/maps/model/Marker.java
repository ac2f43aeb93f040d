// Stand-in for Google Maps' Marker (the Maps SDK needs the Play services app): a marker kept by the
// GoogleMap that added it; changes redraw the map, showInfoWindow asks the map to open its window.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private Object tag;
    private final Runnable onChanged;
    private final Consumer<Marker> onShowInfoWindow;

    public Marker(MarkerOptions options, Runnable onChanged, Consumer<Marker> onShowInfoWindow) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        this.onChanged = onChanged;
        this.onShowInfoWindow = onShowInfoWindow;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChanged.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        onShowInfoWindow.accept(this);
    }
}
