/*
 * Rates the pending coffee and follows the answer. The rating screen is reached through the drawer
 * item and then the coffee screen's own bottom navigation. The test gives four stars and checks
 * the bonus dialog and the stamp card. The stamp-card text is built from the app's own translated
 * format string, so the checks hold in any language; the count falls from 10 to 9. The helpers
 * read views through main, which the test sets before their first use.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ralvelio.main.MainActivity;
import com.zalnetia.translation.AppStrings;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The pending coffee rating is rated once, the bonus dialog shows and the stamp card moves on. */
public class RateCoffeeTest extends AppTestCase {

    private MainActivity main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * True only when the view exists and it and all its ancestors are visible, so a hidden layout
     * counts as not shown.
     */
    private boolean shown(int id) {
        View view = main.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void ratingThePendingCoffeeShowsTheBonusDialogAndAddsAStamp() {
        signIn("37255500001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.coffeeReview, 0);
        // Lets the navigation action run before the nav host's current fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The coffee screen's bottom navigation shares the id navView with the drawer, so it is
        // looked up inside that screen's own view.
        Fragment coffee = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        ((BottomNavigationView) coffee.requireView().findViewById(R.id.navView)).setSelectedItemId(R.id.rateCoffee);

        waitUntil("the pending rating", () -> shown(R.id.ratingLayout));
        assertTrue(text(R.id.ratingText), text(R.id.ratingText).contains("Ralvelio Viru Keskus"));
        assertEquals(String.format(AppStrings.INSTANCE.getRatingMoreCoffee(), 10), text(R.id.rewardCountText));

        ((RatingBar) main.findViewById(R.id.ratingBar)).setRating(4f);
        click(main, R.id.rateButton);
        // The button must be disabled by the tap itself, before any answer arrives.
        assertFalse("a second tap cannot submit again", main.findViewById(R.id.rateButton).isEnabled());

        waitUntil("the bonus dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains(AppStrings.INSTANCE.getRatingStatusUpdated()));

        waitUntil("the stamp card", () -> text(R.id.rewardCountText).equals(String.format(AppStrings.INSTANCE.getRatingMoreCoffee(), 9)));
        // Ends when the waiting layout has replaced the rating layout, so no rating is pending.
        waitUntil("nothing left to rate", () -> shown(R.id.waitingLayout) && !shown(R.id.ratingLayout));
    }
}
