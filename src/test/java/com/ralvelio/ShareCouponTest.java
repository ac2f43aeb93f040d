/*
 * Shares a coupon from the offers screen to a phone number and checks each server answer as shown
 * in the alert. sharePanel opens a drawer section, waits for its coupons, turns the pager to the
 * chosen coupon and opens the share panel through the options item. send types a number, clicks
 * share and returns the new alert's message. okToSms confirms the alert, checks that an SMS intent
 * started and returns a cancelled result, as if the user came back. The signed-in user is
 * 37255500001, so typing 55500001 shares with oneself.
 */
package com.ralvelio;

import static com.ralvelio.HomeTest.await;
import static com.ralvelio.HomeTest.open;
import static com.ralvelio.HomeTest.page;
import static com.ralvelio.HomeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.ralvelio.main.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** A shareable coupon goes to a friend's phone: the SMS app with the server's message, the server's refusal, or the alert that it is shared already. */
public class ShareCouponTest extends AppTestCase {

    private MainActivity main;

    /** Opens a drawer section and its share panel on the coupon at `index`; returns the panel's screen. */
    private Fragment sharePanel(int section, int pagerId, int index, int count) {
        Fragment screen = open(main, section);
        ViewPager2 pager = screen.requireView().findViewById(pagerId);
        // Waits for the coupon count so the index can be turned to.
        await(count + " coupons", () -> pager.getAdapter().getItemCount() == count);
        pager.setCurrentItem(index, false);
        // Waiting on the page makes the chosen coupon bound before sharing opens.
        page(pager, index);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Frames are drawn so the panel's layout settles before its views are read.
        drawFrames(main);
        return screen;
    }

    private String send(Fragment screen, String phone) {
        View button = screen.requireView().findViewById(R.id.shareCoupon);
        ((EditText) screen.requireView().findViewById(R.id.phoneNumber)).setText(phone);
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // typing takes longer than the button's debounce
        button.performClick();
        // Only a different, showing dialog counts as the answer, so an earlier alert is never read
        // twice.
        await("the answer", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** OK on the alert opens the SMS app; the user comes back from it. */
    private Intent okToSms() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // A cancelled result with no data is what the activity gets when the user backs out of the
        // SMS app.
        shadowOf(main).receiveResult(sms, Activity.RESULT_CANCELED, null);
        return sms;
    }

    @Test
    public void sharingOpensTheSmsAppWithTheServersMessageOrShowsItsRefusal() {
        signIn("37255500001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment coupons = sharePanel(R.id.offersFragment, R.id.couponsPager, 1, 2);
        assertFalse("no number, no sending", coupons.requireView().findViewById(R.id.shareCoupon).isEnabled());
        assertEquals("You cannot share a coupon with yourself.", send(coupons, "55500001"));

        assertEquals("Your friend does not use the app yet. Send the coupon by SMS.", send(coupons, "55512345"));
        Intent sms = okToSms();
        // The SMS goes to the typed number with +372 in front.
        assertEquals("smsto:+37255512345", sms.getDataString());
        drawFrames(main);
        assertTrue("the panel closed, coupons swipe again", ((ViewPager2) coupons.requireView().findViewById(R.id.couponsPager)).isUserInputEnabled());
        // The body names the sender and the coupon and ends in a link on the test server, checked
        // only up to the start of its path.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body")
                .startsWith("Mari sent you a coupon \"Gift: a free coffee\". Get it here: http://127.0.0.1:" + server.port() + "/s/"));

        // The panel closed after the SMS step, so it is opened again; the same number now gets the
        // answer that the coupon is shared.
        coupons.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals("Coupon shared! Your friend will find it in the app.", send(coupons, "55512345"));
    }
}
