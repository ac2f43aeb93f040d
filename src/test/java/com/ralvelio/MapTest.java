/*
 * Checks the store map against the stub server's stores. It sets the device to a fixed location,
 * then opens the map from the drawer and expects the nearest store, its phone, a distance in
 * meters and today's hours. It then taps another store's marker and expects that store's details.
 * Finally it uses the current-location menu item and expects the camera to return to the device's
 * latitude. openMap waits until the panel shows a store title and returns the map screen.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.ralvelio.main.MainActivity;
import com.zalnetia.translation.AppStrings;
import java.time.LocalDate;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The store map selects the store nearest to the device, shows another on a marker tap and recentres on the user. */
public class MapTest extends AppTestCase {

    /**
     * These coordinates are both the device's last known location and the camera target expected
     * at the end.
     */
    private static final double LAT = 59.4405, LNG = 24.7380;   // about 80 m from "Balti Jaam"

    private MainActivity main;

    /**
     * The wait on storeTitle is needed because the panel fills in only after stores load. The
     * fragment returned is the map destination, which the test later uses for its menu item.
     */
    private Fragment openMap() {
        signIn("37255500001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.mapFragment, 0);
        waitUntil("a store in the panel", () -> !text(R.id.storeTitle).isEmpty());
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Returns "" when the view is missing, so that waits can poll before the panel exists.
     */
    private String text(int id) {
        TextView view = main.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void nearestStoreIsSelectedAndAnotherMarkerShowsItsStore() {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and the last known location are set before the map opens, so the nearest
        // store can be chosen from them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        here.setAccuracy(5f);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Fragment map = openMap();

        assertEquals("Ralvelio Balti Jaam", text(R.id.storeTitle));
        assertEquals("+372 600 1002", text(R.id.phone));
        // The distance must be two or three digits followed by the translated meters word.
        assertTrue(text(R.id.distance), text(R.id.distance).matches("\\d{2,3} " + AppStrings.INSTANCE.getMeters()));
        // Today's name becomes an id name, for example MONDAY gives "mondayValue", and that name
        // is resolved to a view id at run time.
        String today = LocalDate.now().getDayOfWeek().name().toLowerCase(Locale.ROOT) + "Value";
        assertEquals("00:00 - 24:00", text(main.getResources().getIdentifier(today, "id", main.getPackageName())));

        // The user zooms in on "Viru Keskus" and taps its marker
        SupportMapFragment mapFragment = (SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] googleMap = new GoogleMap[1];
        // The map arrives through a callback, so it is kept in a one-element array that the lambda
        // can assign to.
        mapFragment.getMapAsync(m -> googleMap[0] = m);
        waitUntil("the map", () -> googleMap[0] != null);
        googleMap[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(59.4363, 24.7552), 16f));
        View surface = mapFragment.requireView();
        // The camera centres on the store at zoom 16, and the tap lands 4 px above the centre. A
        // marker's default anchor is the bottom centre of its icon, so that point lies on the
        // icon.
        tap(surface, surface.getWidth() / 2f, surface.getHeight() / 2f - 4);
        assertEquals("Ralvelio Viru Keskus", text(R.id.storeTitle));
        // The second store is far enough away that its distance is shown in kilometres.
        assertEquals("1 " + AppStrings.INSTANCE.getKilometers(), text(R.id.distance));

        // The current-location item brings the camera back to the user
        map.onOptionsItemSelected(new RoboMenuItem(R.id.currentLocation));
        // Only the latitude is compared, within 1e-6 degrees.
        assertEquals(LAT, googleMap[0].getCameraPosition().target.latitude, 1e-6);
    }

    /**
     * Builds one tap: a down event and an up event at the same point, 50 ms apart, both sharing
     * the same down time.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
