package com.ralvelio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
