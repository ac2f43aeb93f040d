// Stand-in for Google Maps' GoogleMap (the Maps SDK needs the Play services app): keeps the markers,
// camera, settings and listeners it is given and has its SupportMapFragment's view draw the markers
// (no map tiles). A tap on a marker goes to the marker click listener and, unless that returns true,
// opens the marker's info window and centres the camera on it; a tap elsewhere closes the window and
// goes to the map click listener; a tap on the window goes to the info window click listener.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f);
    private float minZoom;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    InfoWindowAdapter infoWindowAdapter;
    MapSurface surface;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        // Takes a null position; Google Maps' addMarker throws IllegalArgumentException for one.
        Marker marker = new Marker(options, this::redraw, this::showInfoWindow);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void clear() {
        markers.clear();
        if (surface != null) surface.hideInfoWindow();
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = update.zoom == null ? camera.zoom : update.zoom;
        // Only the minimum zoom is kept; Google Maps also caps at its maximum zoom.
        camera = new CameraPosition(update.target, Math.max(zoom, minZoom));
        redraw();
    }

    /** Moves at once: there is nothing to animate between. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        if (camera.zoom < minZoom) camera = new CameraPosition(camera.target, minZoom);
        redraw();
    }

    public Projection getProjection() {
        return new Projection(camera, surface == null ? 0 : surface.getWidth(), surface == null ? 0 : surface.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Just a flag: no location dot, and no SecurityException without permission as Google Maps
        // throws.
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    private void showInfoWindow(Marker marker) {
        if (surface != null && markers.contains(marker)) surface.showInfoWindow(marker);
    }

    private void redraw() {
        if (surface != null) surface.redraw();
    }

    void onMarkerTapped(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        marker.showInfoWindow();
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    void onMapTapped(LatLng point) {
        surface.hideInfoWindow();
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    void onInfoWindowTapped(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }
}
