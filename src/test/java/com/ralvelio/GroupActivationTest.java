/*
 * Joins a group that needs a code, starting from the profile screen. The group's switch opens a
 * code entry. A four-character code keeps the send button disabled. A wrong eight-character code
 * empties the field and shows the server's error in a dialog. The right code returns to the
 * profile with the switch on.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.google.android.material.navigation.NavigationView;
import com.ralvelio.main.MainActivity;
import com.zalnetia.translation.AppStrings;
import in.aabhasjindal.otptextview.OtpTextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A code-configurable group is joined with its 8-character code; a wrong code shows the server's error. */
public class GroupActivationTest extends AppTestCase {

    private static final String PARTNERS = "Partner company employees";

    private MainActivity main;

    /**
     * Finds a group's switch by its visible name. It returns null while the container is missing
     * or no row matches, so waitUntil can poll it.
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
    public void theRightCodeJoinsTheGroupAndAWrongOneShowsTheServersError() {
        signIn("37255500001");
        // MainActivity is built directly here, relying on the session that signIn stored.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navView)).getHeaderView(0).performClick();
        waitUntil("the groups", () -> groupSwitch(PARTNERS) != null);
        assertFalse(groupSwitch(PARTNERS).isChecked());
        groupSwitch(PARTNERS).performClick();
        waitUntil("the activation screen", () -> main.findViewById(R.id.otpView) != null);
        OtpTextView otp = main.findViewById(R.id.otpView);

        otp.getOtpChildEditText().setText("RLV8");
        // At four characters the code is too short, so the button must stay disabled.
        assertFalse("a short code cannot be sent", main.findViewById(R.id.activateButton).isEnabled());

        otp.getOtpChildEditText().setText("WRONG123");
        click(main, R.id.activateButton);
        // The field is already empty right after the tap, before the server has answered.
        assertEquals("", otp.getOtp());
        waitUntil("the error", () -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The expected text is the translated message for API error code "20".
        assertEquals(AppStrings.INSTANCE.apiErrorMessage("20"), message.getText().toString());
        // This guards against both sides being empty, which would let the equality above pass
        // without any real message.
        assertFalse(message.getText().toString().isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        otp.getOtpChildEditText().setText("RLV8CODE");
        click(main, R.id.activateButton);
        // Success means the code screen is gone and the group's switch is checked on the profile
        // again.
        waitUntil("back on the profile as a member", () -> main.findViewById(R.id.otpView) == null
                && groupSwitch(PARTNERS) != null && groupSwitch(PARTNERS).isChecked());
    }
}
