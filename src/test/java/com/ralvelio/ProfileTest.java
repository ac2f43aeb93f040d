/*
 * Drives the profile screen of the main activity against the test server. The test opens the
 * profile through the drawer header and toggles a group switch. It then destroys the activity and
 * opens a fresh one to read the switch back. The fields controller and main always point at the
 * latest activity, because openProfile replaces them and groupSwitch reads through main. Logout
 * goes through the profile fragment's options item and the dialog's positive button. After it,
 * both the current activity and a new splash screen lead to registration.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.google.android.material.navigation.NavigationView;
import com.ralvelio.auth.registration.RegistrationActivity;
import com.ralvelio.main.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The profile shows the user, keeps a group switch across a restart, and logs out to registration. */
public class ProfileTest extends AppTestCase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Starts the main screen and opens the profile from the drawer header, as a tap would. */
    private Fragment openProfile() {
        // setup runs the activity through create, start and resume, so the drawer header exists
        // before it is clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((NavigationView) main.findViewById(R.id.navView)).getHeaderView(0).performClick();
        // The profile counts as ready only when the phone number has text and a Students row
        // exists, so callers can read both without null checks.
        waitUntil("the profile", () -> main.findViewById(R.id.valuePhoneNumber) != null
                && ((TextView) main.findViewById(R.id.valuePhoneNumber)).getText().length() > 0 && groupSwitch("Students") != null);
        // The nav host's primary navigation fragment is the screen now shown, here the profile;
        // the logout step calls its options handler directly.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Returns the switch of the row whose groupName label equals name exactly, or null when the
     * container is absent or no label matches.
     */
    private CompoundButton groupSwitch(String name) {
        ViewGroup groups = main.findViewById(R.id.groupsContainer);
        for (int i = 0; groups != null && i < groups.getChildCount(); i++) {
            TextView label = groups.getChildAt(i).findViewById(R.id.groupName);
            if (label != null && label.getText().toString().equals(name)) return groups.getChildAt(i).findViewById(R.id.groupSwitch);
        }
        return null;
    }

    @Test
    public void profileShowsTheUserKeepsAGroupSwitchAndLogsOut() {
        String userId = signIn("37255500001");
        openProfile();
        assertEquals("37255500001", ((TextView) main.findViewById(R.id.valuePhoneNumber)).getText().toString());
        CompoundButton students = groupSwitch("Students");
        assertTrue(students.isChecked());
        students.performClick();
        // The change counts as saved once the Students switch is a different view object from the
        // one clicked, that is, once the rows have been rebuilt.
        waitUntil("the group saved", () -> groupSwitch("Students") != students);

        // Tearing the activity down makes the later check read the group state as loaded anew, not
        // the old switch's flag.
        controller.pause().stop().destroy();
        Fragment profile = openProfile();
        // Advances the main looper's clock by one second so delayed work posted by the new profile
        // runs before the groups are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the groups", () -> groupSwitch("Students") != null);
        assertFalse("left the group after a restart", groupSwitch("Students").isChecked());

        // A token must exist before logout so that its later disappearance shows that logout
        // removed it.
        assertFalse(server.pushTokens(userId).isEmpty());
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RegistrationActivity.class, next(main).getClass());
        waitUntil("the device unregistered", () -> server.pushTokens(userId).isEmpty());
        // A fresh splash screen also routes to registration, so no sign-in survived the logout.
        assertEquals(RegistrationActivity.class, next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getClass());
    }

    @Test
    public void aUserOfferedNoPaymentConfigurationKeepsTheProfile() {
        signIn("37255500002");
        openProfile();
        long answered = System.currentTimeMillis() + 2000;
        // Waits two seconds of wall-clock time, then checks that the second user's profile still
        // shows that number.
        waitUntil("the payment configuration", () -> System.currentTimeMillis() > answered);
        assertEquals("37255500002", ((TextView) main.findViewById(R.id.valuePhoneNumber)).getText().toString());
    }
}
