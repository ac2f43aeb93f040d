/*
 * Checks push handling from the device token to the tapped notification. The device token must
 * reach the server. A push delivered to the messaging service becomes a notification, and its tap
 * intent is replayed into a new activity. The push helper feeds key/value strings to the service
 * and reads back the notification that the shadow manager holds under id 0. Section pushes are
 * followed into the offers screen, redirection pushes are checked as view intents, and a media URL
 * on the test server must yield a large icon.
 */
package com.ralvelio;

import static com.ralvelio.HomeTest.await;
import static com.ralvelio.HomeTest.page;
import static com.ralvelio.HomeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvelio.main.MainActivity;
import com.ralvelio.main.OffersFragment;
import com.ralvelio.service.LiquidFirebaseMessagingService;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The device's push token reaches the server; a push becomes a notification that opens its section or page. */
public class PushTest extends AppTestCase {

    /**
     * Arguments alternate key then value: push("title", "A gift", "body", "x") puts title=A gift
     * and body=x. An odd count reads past the end at data[i + 1] and throws.
     */
    private static Notification push(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        // Each call sets up a new service instance and hands the bundle to onMessageReceived, as a
        // delivered message would be.
        Robolectric.setupService(LiquidFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void theServerHoldsTheTokenAndANotificationOpensItsSection() {
        signIn("37255500001");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The token is read from the same instance id the app uses, so the server lookup can
        // compare the two.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The wait ends once any token stored for user u-1001 equals this device's token.
        await("the device registration", () -> server.pushTokens("u-1001").containsValue(token));

        Notification notification = push("title", "A gift", "body", "A free coffee for you", "sectionId", "3", "scheduleId", "302");
        assertEquals("A gift", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A free coffee for you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The intent saved inside the content PendingIntent is the one a tap would send; starting
        // MainActivity with it replays the tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Idling lets navigation posted during start settle before the shown fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OffersFragment.class, shown(main).getClass());
        ViewPager2 pager = shown(main).requireView().findViewById(R.id.couponsPager);
        // After both coupons load, the pager's current page must be the gift coupon.
        await("the coupons", () -> pager.getAdapter().getItemCount() == 2);
        assertEquals("Gift: a free coffee", ((TextView) page(pager, pager.getCurrentItem()).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aRedirectionOpensItsPageAndANewTokenIsRegistered() {
        signIn("37255500001");
        Notification notification = push("title", "Summer game", "body", "Play now", "redirection-url", "https://shop.example/summer-game");
        assertNull("no picture", notification.getLargeIcon());
        assertTrue("an implicit intent is wrapped immutable", shadowOf(notification.contentIntent).isImmutable());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://shop.example/summer-game", tap.getDataString());

        // The image URL points at the test server's port, so a fetched picture must end up as the
        // large icon.
        notification = push("body", "See the picture", "media-url", "http://127.0.0.1:" + server.port() + "/img/news.png");
        assertNotNull(notification.getLargeIcon());

        // onNewToken is called on a fresh service; the server must then list the new token for the
        // same user.
        Robolectric.setupService(LiquidFirebaseMessagingService.class).onNewToken("new-token");
        await("the new token", () -> server.pushTokens("u-1001").containsValue("new-token"));
    }
}
