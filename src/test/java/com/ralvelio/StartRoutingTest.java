package com.ralvelio;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import com.ralvelio.auth.consents.MasterConsentsActivity;
import com.ralvelio.auth.registration.RegistrationActivity;
import com.ralvelio.main.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: the splash screen routes a first start, a signed-in user and a user whose terms changed. */
public class StartRoutingTest extends AppTestCase {

    private static Activity start() {
        return next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    @Test
    public void firstStartGoesToRegistration() {
        assertEquals(RegistrationActivity.class, start().getClass());
    }

    @Test
    public void offlineTheRetryButtonWaitsAndTriesAgain() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitUntil("the retry button", () -> splash.findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);

        shadowOf(cm).setActiveNetworkInfo(online);
        click(splash, R.id.refresh);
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
