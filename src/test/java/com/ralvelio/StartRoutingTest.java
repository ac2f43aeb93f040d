/*
 * Builds SplashScreenActivity under different set-ups and checks which screen it leads to. start
 * sets up the splash and uses next to get the activity it opened. The update tests write a
 * remote-config JSON into a temp file and point the system property "stub.remoteConfig" at it
 * before the splash is built. They clear the property in finally so later tests get the default
 * config. The offline test removes the active network and restores the saved one before retrying.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.ralvelio.auth.consents.MasterConsentsActivity;
import com.ralvelio.auth.registration.RegistrationActivity;
import com.ralvelio.main.MainActivity;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The splash screen forces a published update, or routes a first start, a signed-in user and a user whose terms changed. */
public class StartRoutingTest extends AppTestCase {

    private static Activity start() {
        return next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    @Test
    public void firstStartGoesToRegistration() {
        assertEquals(RegistrationActivity.class, start().getClass());
    }

    @Test
    public void aNewerPublishedVersionWithForcedUpdateOnlyOffersTheStore() throws Exception {
        Path published = Files.createTempFile("remote-config", ".json");
        // The file must be written and the property set before the splash is built, since the
        // splash reads the config while starting.
        Files.writeString(published, "{\"android_version\": \"1.7.0\", \"shouldForceUpdate\": true}");
        System.setProperty("stub.remoteConfig", published.toString());
        try {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
            // Advancing the main looper by two seconds lets any delayed navigation fire. The null
            // check that follows then shows that the forced-update dialog holds the user on the
            // splash.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull("no other screen", shadowOf(splash).getNextStartedActivity());

            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store intent targets the app's own package id.
            assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
        } finally {
            System.clearProperty("stub.remoteConfig");
        }
    }

    /** Whether the splash forces an update when this version is published with a forced update. */
    private static boolean updateForced(String version) throws Exception {
        Path published = Files.createTempFile("remote-config", ".json");
        Files.writeString(published, "{\"android_version\": \"" + version + "\", \"shouldForceUpdate\": true}");
        System.setProperty("stub.remoteConfig", published.toString());
        try {
            // Dialogs from earlier calls in the same test stay latest, so the one seen before this
            // start is noted. The wait ends on whichever comes first, a new dialog or a started
            // activity. peekNextStartedActivity leaves the activity in the queue. Only the dialog
            // case returns true.
            Dialog before = ShadowDialog.getLatestDialog();
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            waitUntil("the update dialog or the next screen", () -> ShadowDialog.getLatestDialog() != before
                    || shadowOf(splash).peekNextStartedActivity() != null);
            return ShadowDialog.getLatestDialog() != before;
        } finally {
            System.clearProperty("stub.remoteConfig");
        }
    }

    @Test
    public void versionsCompareSegmentBySegment() throws Exception {
        // The versions are compared segment by segment against 1.6.1. For 1.7 the second segment
        // gives 7 > 6, so the update is forced. For 1.5.10 the second segment gives 5 < 6, so it
        // is older even though its third segment, 10, exceeds 1.
        assertTrue("1.7 is newer than 1.6.1", updateForced("1.7"));
        assertFalse("1.5.10 is older than 1.6.1", updateForced("1.5.10"));
    }

    @Test
    public void offlineTheRetryButtonWaitsAndTriesAgain() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitUntil("the retry button", () -> splash.findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        // While offline the splash shows the retry button and starts no other screen.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);

        shadowOf(cm).setActiveNetworkInfo(online);
        click(splash, R.id.refresh);
        // With the network back, one tap on retry routes a fresh start to registration.
        assertEquals(RegistrationActivity.class, next(splash).getClass());
    }

    @Test
    public void signedInUserGoesHome() {
        signIn("37255500001");
        assertEquals(MainActivity.class, start().getClass());
    }

    @Test
    public void userWithANewerMasterVersionGoesToTheMasterConsents() {
        signIn("37255500002");
        assertEquals(MasterConsentsActivity.class, start().getClass());
    }
}
