/*
 * Exercises the Scan section. Camera permission is granted and the section is opened from the
 * drawer. Each coupon's scan button starts the code scanner for a result, and the test answers
 * that request itself with a machine code. The answer brings up a sheet: a success sheet naming
 * store and item, an options sheet to pick from, or an error sheet. nextDialog tells a new sheet
 * from the old one by object identity. page turns the pager to a position and returns its bound
 * view, which remaining uses to read the coffee coupon's use count.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.navigation.NavigationView;
import com.ralvelio.main.MainActivity;
import com.ralvelio.main.scan.CodeScannerActivity;
import com.zalnetia.translation.AppStrings;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Scan a machine's code and use a coupon of the Scan section there. */
public class ScanTest extends AppTestCase {

    /**
     * Positions of the two coupons in the pager, coffee first.
     */
    private static final int COFFEE = 0, HOT_DOG = 1;
    private MainActivity main;

    /** Signs in, allows the camera and opens the Scan section from the drawer. */
    private void openScan() {
        signIn("37255500001");
        // Granted before the activity exists, so the section starts with the camera already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.scanFragment, 0);
        waitUntil("the scan coupons", () -> main.findViewById(R.id.vpCoupons) != null
                && ((ViewPager2) main.findViewById(R.id.vpCoupons)).getAdapter().getItemCount() == 2);
    }

    private View page(int position) {
        ViewPager2 pager = main.findViewById(R.id.vpCoupons);
        // ViewPager2 keeps its pages in a RecyclerView that is its first child, so bound pages are
        // looked up there.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Switching without animation lets the page bind without waiting for a scroll.
        pager.setCurrentItem(position, false);
        waitUntil("page " + position, () -> pages.findViewHolderForAdapterPosition(position) != null);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog nextDialog(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitUntil("a sheet", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the coupon's scan button; the scanner answers with the machine's code, as the system would deliver it. */
    private Dialog scan(int coupon, String code) {
        return nextDialog(() -> {
            page(coupon).findViewById(R.id.btnItemCouponScan).performClick();
            // The button must start CodeScannerActivity for a result; the check fails if any other
            // activity starts.
            ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(CodeScannerActivity.class.getName(), scanner.intent.getComponent().getClassName());
            // Returns RESULT_OK with the code under the extra "result scan", as if the scanner had
            // finished.
            shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result scan", code));
        });
    }

    private static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    /**
     * Reading the count turns the pager to the coffee page, so the current page changes as a side
     * effect.
     */
    private String remaining() {
        return ((TextView) page(COFFEE).findViewById(R.id.tvItemRemainingValidations)).getText().toString();
    }

    @Test
    public void aCoffeeCouponIsUsedAtOnceAtTheScannedStore() {
        openScan();
        // Frames are drawn so the pager's input state reflects a laid-out screen.
        drawFrames(main);
        assertTrue("coupons swipe while the share panel is hidden", ((ViewPager2) main.findViewById(R.id.vpCoupons)).isUserInputEnabled());
        assertEquals(String.format(AppStrings.INSTANCE.getRemainingValidations(), "3"), remaining());

        Dialog done = scan(COFFEE, "https://machines.example/m?sref=1001&mid=7");
        assertEquals("Ralvelio Viru Keskus", text(done, R.id.tvStoreName));
        assertEquals("Espresso", text(done, R.id.tvBeverageName));
        done.findViewById(R.id.scanSuccessCloseImage).performClick();
        waitUntil("one use less", () -> remaining().equals(String.format(AppStrings.INSTANCE.getRemainingValidations(), "2")));

        // An unknown sref and a URL that is not a machine code both must give the scan error
        // header.
        Dialog unknown = scan(COFFEE, "https://machines.example/m?sref=9999&mid=7");
        assertEquals(AppStrings.INSTANCE.getScanErrorHeader(), text(unknown, R.id.tvErrorTitle));
        Dialog another = scan(COFFEE, "https://shop.example/summer-game?sref=summer");   // not a machine's code
        assertEquals(AppStrings.INSTANCE.getScanErrorHeader(), text(another, R.id.tvErrorTitle));
    }

    @Test
    public void theChosenOptionIsUsedUntilTheDailyLimit() {
        openScan();
        // The hot dog coupon answers with an options sheet of two rows instead of a success sheet.
        Dialog options = scan(HOT_DOG, "https://machines.example/m?sref=1002&mid=7");
        RecyclerView rows = options.findViewById(R.id.rvCouponsOptions);
        // Waiting for row 1 makes both rows bound before the count check and the tap on row 0.
        waitUntil("the options", () -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        Dialog done = nextDialog(() -> options.findViewById(R.id.btnCouponsOptionsConfirm).performClick());
        assertEquals("Ralvelio Balti Jaam", text(done, R.id.tvStoreName));
        assertEquals("Classic hot dog", text(done, R.id.tvBeverageName));
        done.findViewById(R.id.scanSuccessCloseImage).performClick();

        // A second use at the same machine, confirmed without picking again, must be refused with
        // the daily-limit header.
        Dialog again = scan(HOT_DOG, "https://machines.example/m?sref=1002&mid=7");
        Dialog refused = nextDialog(() -> again.findViewById(R.id.btnCouponsOptionsConfirm).performClick());
        assertEquals(AppStrings.INSTANCE.getScanDailyLimitHeader(), text(refused, R.id.tvErrorTitle));
    }
}
