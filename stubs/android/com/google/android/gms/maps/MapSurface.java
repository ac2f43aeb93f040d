// Part of the Google Maps stand-in (the Maps SDK needs the Play services app): the view of a
// SupportMapFragment. It draws its GoogleMap's markers (icon bottom-centre on the position) over a
// plain background, shows the open info window above its marker and turns taps into map events.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

final class MapSurface extends FrameLayout {
    private final GoogleMap map;
    private final Map<Integer, Drawable> icons = new HashMap<>();
    /**
     * The default marker is a plain red square here, whereas the Maps SDK draws its red pin.
     */
    private final Drawable defaultIcon = new ColorDrawable(Color.RED);
    private final int defaultIconSize;
    private Marker infoWindowMarker;
    private View infoWindow;
    private float downX, downY;

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        defaultIconSize = (int) (24 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(229, 227, 223));
    }

    void redraw() {
        requestLayout();
        invalidate();
    }

    void showInfoWindow(Marker marker) {
        hideInfoWindow();
        View window = map.infoWindowAdapter == null ? null : map.infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            View contents = map.infoWindowAdapter == null ? null : map.infoWindowAdapter.getInfoContents(marker);
            if (contents == null) {
                TextView text = new TextView(getContext());
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                contents = text;
            }
            FrameLayout frame = new FrameLayout(getContext());
            frame.setBackgroundColor(Color.WHITE);
            frame.addView(contents);
            window = frame;
        }
        window.setOnClickListener(v -> map.onInfoWindowTapped(marker));
        infoWindowMarker = marker;
        infoWindow = window;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow() {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    private Drawable icon(Marker marker) {
        if (marker.getIcon() == null) return defaultIcon;
        int id = marker.getIcon().resourceId;
        Drawable icon = icons.get(id);
        if (icon == null) {
            icon = getContext().getDrawable(id);
            icons.put(id, icon);
        }
        return icon;
    }

    private Rect bounds(Marker marker, Projection projection) {
        Drawable icon = icon(marker);
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : defaultIconSize;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : defaultIconSize;
        Point p = projection.toScreenLocation(marker.getPosition());
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            Rect b = bounds(infoWindowMarker, map.getProjection());
            int w = infoWindow.getMeasuredWidth(), h = infoWindow.getMeasuredHeight();
            infoWindow.layout(b.centerX() - w / 2, b.top - h, b.centerX() - w / 2 + w, b.top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Marker marker : map.markers) {
            Drawable icon = icon(marker);
            icon.setBounds(bounds(marker, projection));
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // A touch that moves past the slop does nothing here, whereas the Maps SDK pans the
            // camera with such a drag.
            Projection projection = map.getProjection();
            // The marker drawn last lies on top.
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                if (bounds(map.markers.get(i), projection).contains((int) event.getX(), (int) event.getY())) {
                    map.onMarkerTapped(map.markers.get(i));
                    return true;
                }
            }
            map.onMapTapped(projection.fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
        }
        return true;
    }
}
