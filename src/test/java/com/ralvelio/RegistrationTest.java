/*
 * Walks sign-up and log-in from the splash screen through the phone, PIN and consent screens to
 * home, reading PINs from the test server. The server keys a typed number with 372 in front, so
 * typing 55512345 is looked up as 37255512345. shown and dialogMessage are static helpers that
 * read the nav host's current fragment and the showing dialog's message, and the private helpers
 * build on them. The sign-up and log-in tests end by checking that the main activity settles on
 * home and starts nothing else.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import com.ralvelio.auth.consents.RegularConsentsFragment;
import com.ralvelio.auth.pin.EnterPinFragment;
import com.ralvelio.auth.registration.RegistrationActivity;
import com.ralvelio.auth.registration.RegistrationFragment;
import com.ralvelio.main.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Register or log in with a phone number and the SMS PIN, through the auth screens. */
public class RegistrationTest extends AppTestCase {

    /**
     * Fails with a cast error if nav_host_fragment is not a NavHostFragment.
     */
    static Fragment shown(FragmentActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Returns null when there is no dialog, it is not showing, or it has no message view, so waits
     * can call equals on a constant without null checks.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** First start, the choice, then the phone screen with the number typed and the age confirmed. */
    private static RegistrationActivity phoneScreen(int button, String number) {
        // A first start from the splash screen must lead to the registration activity; the cast
        // fails otherwise.
        RegistrationActivity activity = (RegistrationActivity) next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        click(activity, button);
        // The age switch is set directly once it is enabled, not clicked.
        waitUntil("the phone screen", () -> shown(activity) instanceof RegistrationFragment && activity.findViewById(R.id.ageSwitch).isEnabled());
        ((CompoundButton) activity.findViewById(R.id.ageSwitch)).setChecked(true);
        ((EditText) activity.findViewById(R.id.phoneNumber)).setText(number);
        return activity;
    }

    private static void sendPin(RegistrationActivity activity, String pin) {
        ((EditText) activity.findViewById(R.id.password)).setText(pin);
        click(activity, R.id.sendPinButton);
    }

    /**
     * Passes only if home shows and main has started no further activity after 1.5 seconds of
     * wall-clock time.
     */
    private static void assertStaysHome(Activity main) {
        assertEquals(MainActivity.class, main.getClass());
        waitUntil("the home screen", () -> shown((FragmentActivity) main) instanceof com.ralvelio.main.HomeFragment);
        long later = System.currentTimeMillis() + 1500;
        waitUntil("a while on home", () -> System.currentTimeMillis() > later);
        assertNull("nothing else opens over home", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aNewUserRegistersWithTheSmsPinAndLandsHome() {
        RegistrationActivity activity = phoneScreen(R.id.btnRegister, "55512345");
        click(activity, R.id.registerUserButton);
        waitUntil("the PIN screen", () -> shown(activity) instanceof EnterPinFragment);
        String pin = server.pinFor("37255512345");

        // Sends a PIN that is surely wrong: 0000, unless the real one is 0000, in which case 1111.
        sendPin(activity, pin.equals("0000") ? "1111" : "0000");
        waitUntil("the PIN error", () -> "Wrong PIN code.".equals(dialogMessage()));
        // Dismissed so that the next dialogMessage does not read this error again.
        ShadowDialog.getLatestDialog().dismiss();

        sendPin(activity, pin);
        waitUntil("the consents step", () -> shown(activity) instanceof RegularConsentsFragment);
        shadowOf(activity).clickMenuItem(R.id.done);
        assertStaysHome(next(activity));
    }

    @Test
    public void anEmptyOrInvalidNumberShowsThePhoneErrorAndSendsNoPin() {
        RegistrationActivity activity = phoneScreen(R.id.btnRegister, "");
        assertFalse(activity.findViewById(R.id.registerUserButton).isEnabled());

        ((EditText) activity.findViewById(R.id.phoneNumber)).setText("12");
        click(activity, R.id.registerUserButton);
        waitUntil("the phone error", () -> "Invalid phone number.".equals(dialogMessage()));
        // No PIN exists for the 12 typed, so no PIN request reached the server.
        assertNull(server.pinFor("37212"));
        assertEquals(RegistrationFragment.class, shown(activity).getClass());
    }

    @Test
    public void aRegisteredUserLogsInAgainAndLandsHome() {
        RegistrationActivity activity = phoneScreen(R.id.btnLogIn, "55500001");
        click(activity, R.id.registerUserButton);
        waitUntil("the PIN screen", () -> shown(activity) instanceof EnterPinFragment);
        // The existing user's PIN is taken from the server and sent as soon as the PIN screen
        // shows.
        sendPin(activity, server.pinFor("37255500001"));
        assertStaysHome(next(activity));
    }
}
