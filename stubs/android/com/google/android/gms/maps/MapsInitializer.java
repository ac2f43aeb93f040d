// Stand-in for Google Maps' MapsInitializer (the Maps SDK needs the Play services app): the map
// stand-in needs no set-up, so it always succeeds (0 = ConnectionResult.SUCCESS).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
