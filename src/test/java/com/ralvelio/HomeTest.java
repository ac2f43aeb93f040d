/*
 * Covers the main screen with a signed-in user. It checks the server's coupons, loyalty card and
 * action image on home, and which section each of them opens when tapped. It also opens the drawer
 * sections, flips a coupon, opens an action's page, reopens a section, and refreshes after a
 * server-side change. The helpers find the current destination through the NavHostFragment's
 * primary navigation fragment and poll on the main looper until pagers hold items. The stub server
 * is started once per class, so a coupon shared in one test can be missing in a later one.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ralvelio.main.ActionsFragment;
import com.ralvelio.main.BrowserActivity;
import com.ralvelio.main.CardsFragment;
import com.ralvelio.main.EarnedFragment;
import com.ralvelio.main.MainActivity;
import com.ralvelio.main.OffersFragment;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.zalnetia.core.db.model.Coupon;
import com.zalnetia.core.db.model.CouponKt;
import com.zalnetia.core.repository.ContentRepository;
import com.zalnetia.translation.AppStrings;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** Home shows the server's coupons, card and action; taps and the drawer open the sections; refresh follows the server. */
public class HomeTest extends AppTestCase {

    private MainActivity main;

    /**
     * The activity is kept in the field because pagerWith reads the current screen from it.
     */
    private MainActivity signedInMain() {
        signIn("37255500001");
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen the main graph shows now. */
    static Fragment shown(MainActivity main) {
        // The primary navigation fragment of the host's child manager is the destination the graph
        // is showing now.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** waitUntil with three times its budget: the first server answers of a run come slowly on a busy machine. */
    static void await(String what, BooleanSupplier done) {
        // This retries waitUntil up to three times. Each round gives about 500 polls of 50 ms idle
        // plus 20 ms sleep. Only the third AssertionError (i == 2) is rethrown.
        for (int i = 0; ; i++) {
            try {
                waitUntil(what, done);
                return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }

    /** Taps a drawer entry and returns the screen it opens. */
    static Fragment open(MainActivity main, int destination) {
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(destination, 0);
        // Idling runs the navigation, so that shown() returns the new destination and not the old
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    /** Page i of a pager, once it is laid out. */
    static View page(ViewPager2 pager, int i) {
        // A ViewPager2 keeps its pages in a RecyclerView as its first child. A holder exists only
        // once its page is laid out, hence the wait.
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        waitUntil("page " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The pager of the screen shown, once it holds `count` coupons (0: any number but none). */
    private ViewPager2 pagerWith(int count) {
        await("the coupons", () -> {
            // The pager is looked up again on each poll because the shown screen can change
            // between polls. With count 2, for example, this waits for exactly two items.
            int shown = ((ViewPager2) shown(main).requireView().findViewById(R.id.couponsPager)).getAdapter().getItemCount();
            return count == 0 ? shown > 0 : shown == count;
        });
        return shown(main).requireView().findViewById(R.id.couponsPager);
    }

    private String currentTitle(ViewPager2 pager) {
        return ((TextView) page(pager, pager.getCurrentItem()).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void homeShowsTheServersContentAndATapOpensThatCoupon() {
        signedInMain();
        // The server's coupons (the gift one may have been given away by another test of this class).
        ViewPager2 coupons = pagerWith(0);
        ViewPager2 loyalty = shown(main).requireView().findViewById(R.id.loyaltyPager);
        await("the loyalty card", () -> loyalty.getAdapter().getItemCount() == 1);
        View action = shown(main).requireView().findViewById(R.id.bottomImage);
        await("the action image", () -> action.getVisibility() == View.VISIBLE);

        // With two coupons, last is 1 and the gift coupon is expected. If the gift has already
        // been shared by refreshShowsWhatTheServerChanged, only one coupon remains, last is 0 and
        // the sandwich coupon is expected.
        int last = coupons.getAdapter().getItemCount() - 1;
        coupons.setCurrentItem(last, false);
        page(coupons, last).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OffersFragment.class, shown(main).getClass());
        // OffersFragment must hold the same number of coupons (last + 1) and open on the one that
        // was tapped.
        assertEquals(last == 1 ? "Gift: a free coffee" : "-20% on sandwiches", currentTitle(pagerWith(last + 1)));

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first loyalty page opens the cards section, which holds one card.
        page(shown(main).requireView().findViewById(R.id.loyaltyPager), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CardsFragment.class, shown(main).getClass());
        assertEquals("Ralvelio card", currentTitle(pagerWith(1)));

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The action image opens the actions section.
        shown(main).requireView().findViewById(R.id.bottomImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActionsFragment.class, shown(main).getClass());
    }

    @Test
    public void drawerSectionsFlipACouponAndOpenAnItemsPage() {
        signedInMain();
        // The earned section is expected to hold exactly one coupon.
        assertEquals(EarnedFragment.class, open(main, R.id.earnedFragment).getClass());
        assertEquals("Your 10th coffee is on us", currentTitle(pagerWith(1)));

        open(main, R.id.offersFragment);
        EasyFlipView coupon = page(pagerWith(0), 0).findViewById(R.id.flipView);
        ((View) coupon.getParent()).performClick();
        waitUntil("the coupon's back", () -> !coupon.isFrontSide());

        open(main, R.id.actionsFragment);
        // The first of the two action pages opens BrowserActivity, with the page's address in the
        // "url" extra. It is checked right after the tap.
        page(pagerWith(2), 0).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://shop.example/summer-game", browser.getStringExtra("url"));
    }

    @Test
    public void aSectionOrCoffeeTabOpenedAgainShowsItsContent() {
        signedInMain();
        open(main, R.id.offersFragment);
        pagerWith(2);
        open(main, R.id.home);
        // Opening offers again after returning home must still load its two coupons.
        assertEquals(OffersFragment.class, open(main, R.id.offersFragment).getClass());
        pagerWith(2);

        BottomNavigationView tabs = open(main, R.id.coffeeReview).requireView().findViewById(R.id.navView);
        TextView review = main.findViewById(R.id.tvContent);
        await("the coffee review", () -> review.getText().toString().contains("Rate your coffee"));
        tabs.setSelectedItemId(R.id.rateCoffee);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setSelectedItemId(R.id.coffeeReview);
        // tvContent is looked up again on each poll, because switching tabs can replace the view
        // that was found earlier.
        await("the coffee review again", () -> main.findViewById(R.id.tvContent) != null
                && ((TextView) main.findViewById(R.id.tvContent)).getText().toString().contains("Rate your coffee"));
        assertEquals(AppStrings.INSTANCE.getCoffeeReviewsTitle(), main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void refreshShowsWhatTheServerChanged() {
        signedInMain();
        // The count must be two before the change, so the drop to one afterwards shows that the
        // refresh took effect.
        ViewPager2 coupons = pagerWith(2);
        // The gift coupon leaves this user once it is shared into a friend's app.
        ContentRepository content = koin(ContentRepository.class);
        for (Coupon coupon : CouponKt.toCouponsList(content.loadSingleContent().blockingGet())) {
            // Content id 3002 is the coupon being shared. Sharing it to the second test user
            // removes it from this user's list on the server.
            if (coupon.getContentId() == 3002) content.shareCoupon(coupon, "37255500002").blockingGet();
        }
        // This triggers the shown fragment's refresh menu item directly, without opening a menu.
        shown(main).onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        await("the refreshed carousel", () -> coupons.getAdapter().getItemCount() == 1);
    }
}
