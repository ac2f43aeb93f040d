/*
 * Sends an invitation from the invite section of the drawer. A new number, with a country code
 * chosen in the spinner, starts an SMSTO intent carrying the server's message template, and the
 * server stores the referral. A number the test expects to be registered is refused with a dialog,
 * the button is enabled again, and no activity is started. openInvite signs in and opens the
 * screen, and invite fills in the number and taps.
 */
package com.ralvelio;

import static com.ralvelio.HomeTest.await;
import static com.ralvelio.HomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.ralvelio.main.MainActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A friend's number → the SMS app with the server's template, and the server records the referral. */
public class InviteTest extends AppTestCase {

    private MainActivity main;
    private View screen;

    /**
     * The button is returned so the caller can check it is enabled again after a refusal.
     */
    private View invite(String phone) {
        View button = screen.findViewById(R.id.invite);
        ((EditText) screen.findViewById(R.id.phoneNumber)).setText(phone);
        button.performClick();
        return button;
    }

    private void openInvite() {
        signIn("37255500001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = open(main, R.id.inviteFragment).requireView();
    }

    @Test
    public void invitingANewNumberOpensTheSmsAppAndTheServerRecordsIt() {
        openInvite();
        // With the number field empty, the invite button is disabled.
        assertFalse("no number, no sending", screen.findViewById(R.id.invite).isEnabled());
        ((Spinner) screen.findViewById(R.id.countryCodes)).setSelection(3);   // +358, a friend in Finland
        // Idling lets the spinner's selection take effect before the number is typed.
        shadowOf(Looper.getMainLooper()).idle();
        // The number is typed without its country code; the selected +358 is added in front,
        // giving smsto:+358401234567.
        invite("401234567");

        Intent[] sms = new Intent[1];
        await("the SMS app", () -> (sms[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        assertEquals("smsto:+358401234567", sms[0].getDataString());
        // The body contains the inviter's name and an invite link built from the stub server's
        // port and the user id u-1001.
        assertEquals("Hi! Mari invites you to Ralvelio. Install the app and register with this number to get a free coffee: http://127.0.0.1:"
                + server.port() + "/invite/u-1001", sms[0].getStringExtra("sms_body"));
        // The server stores the referral as digits, with no leading plus.
        await("the referral", () -> server.referrals("u-1001").equals(List.of("358401234567")));
    }

    @Test
    public void aRegisteredNumberIsRefused() {
        openInvite();
        View button = invite("55500002");
        await("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("This friend cannot be invited.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // After the refusal the same button must be usable again, and no SMS app may have been
        // started.
        assertTrue("the button is back for another try", button.isEnabled());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
