/*
 * Fakes a GPS fix and location permission, signs in, and opens the coffee reviews section from the
 * navigation drawer. The section's three tab pages are then read by their fragment tags "f0", "f1"
 * and "f2". list waits for a tab's fragment and for its recycler to hold an expected number of
 * stores, and row reads one text from a laid-out row. The first test walks through the near, top
 * and search tabs and into one store's chart activity. The second counts GPS location requests as
 * the near tab is left and opened again.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ralvelio.main.MainActivity;
import com.ralvelio.main.rating.StoreRatingsActivity;
import com.ralvelio.main.rating.reviews.ReviewsFragment;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Store rating statistics near the user, as a top list and by name, and one store's weekly chart. */
public class StoreRatingsTest extends AppTestCase {

    private MainActivity main;
    private BottomNavigationView coffeeTabs;

    /** Signs in at "Ülemiste" and opens the coffee section's reviews (tabs Near, Top, Search). */
    private void openReviews() {
        Context app = RuntimeEnvironment.getApplication();
        // Permission and last known location are set before MainActivity is built, so the near tab
        // can read the position when it first loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(59.4226);   // at "Ülemiste"
        here.setLongitude(24.7989);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        signIn("37255500001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.coffeeReview, 0);
        // Idling the main looper lets the drawer's navigation commit before the shown fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom navigation is searched for in the shown fragment's own view, not the
        // activity's, so the lookup does not return the drawer that shares the id navView.
        coffeeTabs = HomeTest.shown(main).requireView().findViewById(R.id.navView);
        coffeeTabs.setSelectedItemId(R.id.allReviews);
    }

    /** The coffee section's screen shown now. */
    private Fragment coffeeScreen() {
        // Two nested managers are walked: the section's nav host, then its primary navigation
        // fragment, which holds the tab pages.
        return HomeTest.shown(main).getChildFragmentManager().findFragmentById(R.id.main_fragment_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The rows of the tab's list (store name and 2-month average) once it holds `count` stores. */
    private RecyclerView list(String tab, int count) {
        // A one-element array lets the wait's lambda return the fragment it found.
        Fragment[] page = new Fragment[1];
        waitUntil("tab " + tab, () -> (page[0] = coffeeScreen().getChildFragmentManager().findFragmentByTag(tab)) != null && page[0].getView() != null);
        RecyclerView list = page[0].requireView().findViewById(R.id.storeRecyclerView);
        // The adapter count must match, and for zero the recycler must also have no child views
        // left. For any other count at least one row must be laid out, which row needs. So
        // list("f2", 0) also waits for old rows to be gone.
        waitUntil(count + " stores in " + tab, () -> list.getAdapter().getItemCount() == count && (count == 0) == (list.getChildCount() == 0));
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        // The row at this position must be laid out, or the view holder lookup yields null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void storesShowTheirAveragesNearTopAndBySearchAndAStoreShowsItsWeeks() {
        openReviews();
        RecyclerView near = list("f0", 4);
        assertEquals("Ralvelio Ülemiste", row(near, 0, R.id.storeName));
        assertEquals("3.0", row(near, 0, R.id.av2Rating));

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        RecyclerView top = list("f1", 4);
        assertEquals("Ralvelio Viru Keskus", row(top, 0, R.id.storeName));
        assertEquals("4.67", row(top, 0, R.id.av2Rating));
        assertEquals("3", row(top, 0, R.id.tot2Rating));
        assertEquals("Ralvelio Balti Jaam", row(top, 1, R.id.storeName));

        tabs.getTabAt(2).select();
        // The search tab lists nothing until a text is entered.
        list("f2", 0);
        EditText search = coffeeScreen().getChildFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.search);
        search.setText("Ülemiste");
        RecyclerView found = list("f2", 1);
        assertEquals("Ralvelio Ülemiste", row(found, 0, R.id.storeName));

        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity chart = next(main);
        assertEquals(StoreRatingsActivity.class, chart.getClass());
        // A non-empty total is the sign that the store's statistics have arrived.
        waitUntil("the store's statistics", () -> ((TextView) chart.findViewById(R.id.tot2Rating)).getText().length() > 0);
        assertEquals("3.0", ((TextView) chart.findViewById(R.id.av2Rating)).getText().toString());
        // Rated 4 forty days ago and 2 fifteen days ago: the older week lies left of the newer one
        List<Entry> weeks = ((LineChart) chart.findViewById(R.id.chart)).getData().getDataSets().get(0).getEntries();
        // The chart holds seven weekly points.
        assertEquals(7, weeks.size());
        // The X positions of the weeks rated 4 and 2 are picked out. A value left at 0 means the
        // rating was not found, which the older > 0 check rejects.
        float older = 0, newer = 0;
        for (Entry week : weeks) {
            if (week.getY() == 4f) older = week.getX();
            if (week.getY() == 2f) newer = week.getX();
        }
        assertTrue("weeks run oldest to newest: " + older + " < " + newer, older > 0 && older < newer);

        search.setText("Tartu");
        // A search with no matching store must empty the list again.
        list("f2", 0);
    }

    @Test
    public void theNearTabStopsLocatingWhenLeftAndIsMadeOnceWhenOpenedAgain() {
        openReviews();
        list("f0", 4);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // While the near tab is shown there is exactly one GPS request for a fresh fix.
        assertEquals("one request for a fresh fix", 1, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());

        coffeeTabs.setSelectedItemId(R.id.rateCoffee);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no fix is asked for once the tab is left", 0, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        coffeeTabs.setSelectedItemId(R.id.allReviews);
        list("f0", 4);
        // Reopening gives one request, not two, so the request from the first visit was removed
        // and not stacked.
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        // None of the left screen's pages stay in the activity's top-level fragment manager.
        for (Fragment left : main.getSupportFragmentManager().getFragments()) assertFalse("a page of the left screen: " + left, left instanceof ReviewsFragment);
    }
}
