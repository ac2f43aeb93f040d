// Stand-in for Google Maps' CameraUpdate (the Maps SDK needs the Play services app): a new camera
// target, and a new zoom or none (keep the zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
