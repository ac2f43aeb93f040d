// Stand-in for Google Maps' BitmapDescriptor (the Maps SDK needs the Play services app): a marker
// icon, as the drawable resource it is drawn from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
