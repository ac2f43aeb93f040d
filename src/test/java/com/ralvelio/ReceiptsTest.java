/*
 * Tests the receipts screen: the list reached from the profile, a receipt's details, and sending
 * chosen receipts by email. showList waits until the list holds the expected count and its last
 * row is bound; row then reads a text from a bound row by position. Dialogs are followed by
 * identity: nextDialog runs an action and returns the first showing dialog that differs from the
 * latest one before it, and press confirms it. The second test creates its receipts through the
 * content repository before opening the screen.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.ralvelio.main.MainActivity;
import com.ralvelio.main.receipts.ReceiptsActivity;
import com.zalnetia.core.repository.ContentRepository;
import com.zalnetia.translation.AppStrings;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The receipts: list, details, send by email. */
public class ReceiptsTest extends AppTestCase {

    private ReceiptsActivity receipts;
    private RecyclerView list;

    private void showList(int count) {
        list = receipts.findViewById(R.id.rvReceipts);
        // The wait also needs the holder at count - 1, because row dereferences a holder without a
        // null check.
        waitUntil("the receipts", () -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 1) != null);
    }

    private String row(int position, int id) {
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        return text.getText().toString();
    }

    private String shown(int id) {
        return ((TextView) receipts.findViewById(id)).getText().toString();
    }

    /**
     * An action that reopens the same dialog object never ends the wait, since only a different
     * latest dialog counts.
     */
    private static Dialog nextDialog(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Works only on an AlertDialog; any other Dialog fails the cast.
     */
    private static void press(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void profileListsTheReceiptsAndOpensOne() {
        signIn("37255500001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the activity's header handler directly with the drawer's header view instead of
        // clicking it.
        main.onLeftMenuHeaderClocked(((NavigationView) main.findViewById(R.id.navView)).getHeaderView(0));
        waitUntil("the profile", () -> main.findViewById(R.id.cpvProfileReceipts) != null && main.findViewById(R.id.cpvProfileReceipts).isEnabled());
        main.findViewById(R.id.cpvProfileReceipts).findViewById(R.id.containerClickableProfile).performClick();
        receipts = (ReceiptsActivity) next(main);
        showList(3);
        assertEquals("Ralvelio Balti Jaam", row(0, R.id.tvItemReceiptTitle));   // a coupon use at a store
        assertEquals("Coffee 5-pack", row(1, R.id.tvItemReceiptTitle));         // a paid purchase
        assertEquals("Ralvelio Vanalinn", row(2, R.id.tvItemReceiptTitle));     // at a store since closed: its own name stays
        // The sum is matched by containment, so any currency sign or separator around 9.90 does
        // not matter.
        assertTrue(row(1, R.id.tvItemReceiptSum).contains("9.90"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The payment line being shown marks the details as loaded.
        waitUntil("the receipt", () -> receipts.findViewById(R.id.tvReceiptPayment) != null && receipts.findViewById(R.id.tvReceiptPayment).isShown());
        assertEquals("Coffee 5-pack", shown(R.id.tvItemReceiptDescription));
        assertTrue(shown(R.id.tvReceiptTotalSum).contains("9.90"));
        assertEquals("Visa **** 4242", shown(R.id.tvReceiptPayment));
    }

    @Test
    public void sendingWithNoEmailStoredAsksForOne() {
        signIn("37255500002");
        ContentRepository content = koin(ContentRepository.class);
        // blockingGet finishes each use before the screen opens, so the list starts with exactly
        // two receipts.
        content.usageCode("COF-9001", 1L, 11, 101, null).blockingGet();   // two coupon uses at machines
        content.usageCode("HOT-9002", 2L, 21, 201, null).blockingGet();
        receipts = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
        showList(2);
        for (int i = 0; i < 2; i++) {
            View box = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkboxReceipt);
            // Each box is set pressed before the click, as a finger touch would leave it.
            box.setPressed(true);
            box.performClick();
        }
        assertTrue(shadowOf(receipts).getOptionsMenu().findItem(R.id.btnSendEmail).isVisible());

        Dialog ask = nextDialog(() -> shadowOf(receipts).clickMenuItem(R.id.btnSendEmail));
        // Confirming the dialog with no address typed brings a second dialog carrying the API
        // error text for code 1.
        Dialog refused = nextDialog(() -> press(ask));   // no address typed
        assertEquals(AppStrings.INSTANCE.apiErrorMessage("1"), message(refused));
        // The refusal is dismissed before asking again; the new ask dialog must be a different
        // object for nextDialog to return it.
        refused.dismiss();

        Dialog askAgain = nextDialog(() -> shadowOf(receipts).clickMenuItem(R.id.btnSendEmail));
        ((TextView) askAgain.findViewById(R.id.etEnterEmail)).setText("jaan.kask@example.com");
        Dialog sent = nextDialog(() -> press(askAgain));
        assertEquals(AppStrings.INSTANCE.getReceiptForwardMessageContent(), message(sent));
    }
}
