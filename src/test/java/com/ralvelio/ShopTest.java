/*
 * Drives the shop under Robolectric from the menu to the thank-you dialog. openShop signs in,
 * starts the main activity and opens the shop section, filling the shared fields main and offers,
 * which buy needs before it runs. buy, enterPromoCode and nextDialog then step through the offer,
 * the promo-code sheet and each dialog that follows. In the paid test the payment intent that main
 * starts is handed to a separately built PaymentConfigurationActivity. That page is fetched over
 * HTTP with get, and its result is fed back to main. The free test checks that no payment activity
 * is started at all.
 */
package com.ralvelio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.ralvelio.main.MainActivity;
import com.ralvelio.main.scan.fragments.ScanFragment;
import com.ralvelio.shop.PaymentConfigurationActivity;
import com.zalnetia.translation.AppStrings;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The shop: filter the offers, buy one with or without a promo code, pay, thank you, Scan. */
public class ShopTest extends AppTestCase {

    private MainActivity main;
    private RecyclerView offers;

    private void openShop() {
        signIn("37255500001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.shop, 0);
        // The condition stores the list view in offers each time it is checked, so once three
        // offers are listed the field already holds the view that later steps use.
        waitUntil("the offers", () -> (offers = main.findViewById(R.id.shopRecyclerViewLayout)) != null
                && offers.getAdapter().getItemCount() == 3);
    }

    private static Dialog nextDialog(Runnable action) {
        // The latest dialog is noted before the action runs, so a dialog still showing from an
        // earlier step is not taken for the new one. Only a different dialog that is showing ends
        // the wait, so the action must open a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String texts(View v) {
        // Collects the text of every TextView in the tree, depth first, each followed by "|".
        // Buttons and checkboxes count too, since they are TextViews. The end marker lets an
        // assertion match a whole text: "New price: 7.92 EUR|" does not match inside a longer
        // price. Views that are neither TextView nor ViewGroup add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    /** Opens the offer at this position, accepts the terms and taps Buy. */
    private Dialog buy(int position) {
        // A view holder exists only once the recycler has laid out that position, so the click
        // must wait for it.
        waitUntil("the list", () -> offers.findViewHolderForAdapterPosition(position) != null);
        offers.findViewHolderForAdapterPosition(position).itemView.performClick();
        // A non-empty price is the sign that the offer's details have loaded.
        waitUntil("the offer", () -> main.findViewById(R.id.storeOfferPrice) != null
                && ((TextView) main.findViewById(R.id.storeOfferPrice)).length() > 0);
        // Buy must stay disabled until the terms switch is turned on, which the next line does.
        assertFalse(main.findViewById(R.id.btnStoreOfferBuy).isEnabled());
        main.findViewById(R.id.shopTermsSwitch).performClick();
        return nextDialog(() -> click(main, R.id.btnStoreOfferBuy));
    }

    private static Dialog enterPromoCode(Dialog sheet, String code) {
        ((TextView) sheet.findViewById(R.id.shopPromoCodeEditText)).setText(code);
        return nextDialog(() -> sheet.findViewById(R.id.btnConfirmPromoCode).performClick());
    }

    private static String get(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        // For a non-200 answer an empty stream stands in, so the try-with-resources always has
        // something to close.
        try (InputStream in = page.getResponseCode() == 200 ? page.getInputStream() : InputStream.nullInputStream()) {
            return page.getResponseCode() == 200 ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : page.getHeaderField("Location");
        }
    }

    @Test
    public void buyAFilteredOfferWithAPromoCodeAndPay() throws Exception {
        openShop();
        Dialog filter = nextDialog(() -> shadowOf(main).clickMenuItem(R.id.shop_offer_filter));
        ViewGroup categories = filter.findViewById(R.id.storeOfferCatergoriesLayout);
        // Ticking the checkbox labelled Coffee narrows the list from three offers to two.
        for (int i = 0; i < categories.getChildCount(); i++)
            if (((CheckBox) categories.getChildAt(i)).getText().toString().equals("Coffee")) categories.getChildAt(i).performClick();
        waitUntil("the Coffee offers only", () -> offers.getAdapter().getItemCount() == 2);
        filter.dismiss();

        Dialog promo = buy(0);
        // A wrong code brings up an alert. Its positive button reopens the promo sheet, and the
        // next nextDialog waits for that sheet.
        Dialog rejected = enterPromoCode(promo, "WRONG1");
        assertTrue(texts(rejected.getWindow().getDecorView()).contains("The promo code WRONG1 is not valid."));
        Dialog promoAgain = nextDialog(() -> ((AlertDialog) rejected).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        Dialog confirm = enterPromoCode(promoAgain, "KOHV20");
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("New price: 7.92 EUR|"));
        confirm.findViewById(R.id.btnShopOfferAccept).performClick();

        // A one-element array lets the wait's lambda hand the captured intent back.
        ShadowActivity.IntentForResult[] payment = new ShadowActivity.IntentForResult[1];
        waitUntil("the payment page", () -> (payment[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        // The payment page is built from the very intent main started, so it gets the same extras.
        PaymentConfigurationActivity page = Robolectric.buildActivity(PaymentConfigurationActivity.class, payment[0].intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(get(url).contains("Total: 7.92 EUR"));
        page.getWebViewClient().onPageFinished(web, get(url + "/confirm"));   // the user pays; the page goes to the success address
        assertTrue(page.isFinishing());

        // receiveResult delivers the page's result code to main as if the page had returned, and
        // the thank-you dialog is expected in response.
        Dialog thanks = nextDialog(() -> shadowOf(main).receiveResult(payment[0].intent, shadowOf(page).getResultCode(), null));
        assertTrue(texts(thanks.getWindow().getDecorView()).contains(AppStrings.INSTANCE.getThankYouShopHeader()));
        ((AlertDialog) thanks).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Scan is reached when the nav host's child manager has ScanFragment as its primary
        // navigation fragment.
        waitUntil("the Scan section", () -> main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof ScanFragment);
    }

    @Test
    public void nothingToPayGoesStraightToThankYou() {
        openShop();
        // The second offer with a code that brings the price to 0.00 takes the path that skips
        // payment.
        Dialog confirm = enterPromoCode(buy(1), "FREEDOG");
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("New price: 0.00 EUR|"));
        Dialog thanks = nextDialog(() -> confirm.findViewById(R.id.btnShopOfferAccept).performClick());
        assertTrue(texts(thanks.getWindow().getDecorView()).contains(AppStrings.INSTANCE.getThankYouShopHeader()));
        // A null here means main started no payment activity for the free purchase.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
