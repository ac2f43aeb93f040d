/*
 * Runs two consent flows end to end through the real activities against the stub server. In the
 * first, a user whom the splash sends to MasterConsentsActivity accepts the terms and then reaches
 * MainActivity. In the second, a signed-in user switches off the marketing consent in the profile,
 * and the server is then expected to record it as revoked. Each test calls signIn first so that
 * the splash or main activity finds a stored session, and it waits on the main looper for each
 * screen before tapping.
 */
package com.ralvelio;

import static com.ralvelio.RegistrationTest.dialogMessage;
import static com.ralvelio.RegistrationTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.ralvelio.auth.consents.MasterConsentsActivity;
import com.ralvelio.main.MainActivity;
import com.ralvelio.profile.ConsentsSettingsFragment;
import com.zalnetia.core.db.model.Consent;
import com.zalnetia.core.repository.AuthRepository;
import com.zalnetia.translation.AppStrings;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Master consent update at start, and a granular consent toggled in the profile. */
public class ConsentsTest extends AppTestCase {

    @Test
    public void aUserWithNewerTermsAcceptsThemAndReachesHome() {
        signIn("37255500002");
        // The controller is kept, not just the activity, so that the splash can be taken through
        // pause, stop and restart once the consent screen has closed.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Activity consents = next(splash.get());
        assertEquals(MasterConsentsActivity.class, consents.getClass());
        click(consents, R.id.continueButton);
        // The terms arrive asynchronously, so accept is only tapped once tvContent exists and
        // holds text.
        waitUntil("the terms", () -> ((TextView) consents.findViewById(R.id.tvContent)) != null
                && ((TextView) consents.findViewById(R.id.tvContent)).getText().length() > 0);
        click(consents, R.id.accept);
        waitUntil("the consents screen closes", consents::isFinishing);
        // This brings the splash back to the foreground the way the system would once the activity
        // above it finishes; next() then expects the splash to start MainActivity.
        splash.pause().stop().restart().start().resume();
        Activity main = next(splash.get());
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void aConsentToggledInTheProfileIsKept() {
        signIn("37255500001");
        MainActivity main = (MainActivity) next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        main.onLeftMenuHeaderClocked(((NavigationView) main.findViewById(R.id.navView)).getHeaderView(0));
        waitUntil("the profile", () -> main.findViewById(R.id.itemUserAgreement) != null);
        click(main, R.id.itemUserAgreement);
        // Both conditions are needed: the fragment can be shown before its list has bound any
        // rows.
        waitUntil("the consent settings", () -> shown(main) instanceof ConsentsSettingsFragment
                && ((RecyclerView) main.findViewById(R.id.consentsRecyclerView)).getChildCount() > 0);
        RecyclerView list = main.findViewById(R.id.consentsRecyclerView);
        View marketing = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row is picked by its visible title. If no title matches, marketing stays null.
            if (((TextView) row.findViewById(R.id.consentTitle)).getText().toString().equals("Offers by SMS and e-mail")) marketing = row;
        }
        CompoundButton toggle = marketing.findViewById(R.id.consentSwitch);
        // Scrolled away, the row's holder shows the other consent, then Marketing again.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(marketing);
        // 1 - at is the other row only when the list has two positions: at 0 rebinds 1 then 0, and
        // at 1 rebinds 0 then 1. The switch must show Marketing's checked state again after it has
        // shown the other consent.
        int at = holder.getAdapterPosition();
        list.getAdapter().bindViewHolder(holder, 1 - at);
        list.getAdapter().bindViewHolder(holder, at);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Switching the consent off shows a dialog whose message is the translated removal notice.
        waitUntil("the removal notice", () -> AppStrings.INSTANCE.getConsentsRemoveDescription().equals(dialogMessage()));

        // This reads the consents back through the repository. If no consent is named Marketing,
        // nothing is asserted.
        for (Consent c : koin(AuthRepository.class).loadUserConsents().blockingGet()) {
            if (c.getName().equals("Marketing")) assertEquals("REVOKED", c.getState());
        }
    }
}
