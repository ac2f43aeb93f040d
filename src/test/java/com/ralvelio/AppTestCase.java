package com.ralvelio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import com.zalnetia.core.db.LiquidDatabase;
import com.zalnetia.core.repository.AuthRepository;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/**
 * The app as its tests see it: the Application from the manifest (Koin, translations, work
 * schedule), pointed at the stub server started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server take any free port, which port() reports.
        server = StubServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        // Set in @BeforeClass so they are in place before the app under test reads its URLs.
        System.setProperty("ralvelio.baseUrl", base + "/v1/");
        System.setProperty("ralvelio.translationUrl", base + "/appresources/translations/translations.json");
        System.setProperty("ralvelio.remoteConfigUrl", base + "/remoteconfig");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test is a new process: no Koin graph and no open database are left behind. */
    @After
    public void endProcess() {
        // Koin's global context is static. startKoin in the next test's Application would fail
        // while it is still started.
        GlobalContextKt.stopKoin();
        // The database instance is static, so it is closed and cleared. The next test then opens
        // its own.
        if (LiquidDatabase.Companion.getInstance() != null) LiquidDatabase.Companion.getInstance().close();
        LiquidDatabase.Companion.setInstance(null);
    }

    /** An object of the app's Koin graph. */
    protected static <T> T koin(Class<T> type) {
        // A null qualifier and no parameters give the type's default binding. Koin throws if the
        // graph has none.
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Signs in with a phone number the way the PIN screen does (initialize, PIN from the server's
     * log, register with the PIN); returns the user id. The next MainActivity keeps the session.
     */
    protected static String signIn(String msn) {
        AuthRepository auth = koin(AuthRepository.class);
        // The call runs on the io scheduler, and blockingGet holds the test thread until it
        // answers.
        String userId = auth.initializeApp("test-device", "en").subscribeOn(Schedulers.io()).blockingGet().getUserId();
        auth.sendPinToUser(userId, msn, 0L).subscribeOn(Schedulers.io()).blockingGet();
        // pinFor reads the PIN the stub server recorded for this number, so the PIN request must
        // complete first.
        return auth.registerUserWithoutConsents(userId, server.pinFor(msn), "en", null, null, null)
                .blockingGet().getUserId();
    }

    /** Runs the main looper, letting background work finish, until the condition holds (a half minute at most). */
    protected static void waitUntil(String what, BooleanSupplier done) {
        // Up to 500 rounds of 50 ms looper time and 20 ms sleep: 25 s of looper time and at least
        // 10 s of wall time. The 501st failing check fails the test.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("waited for " + what, i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activity that `from` started next, created and resumed as the system would. */
    protected static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in next[0] for the
        // lines below.
        waitUntil("an activity start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // An alias resolves to its targetActivity. Otherwise the component's class name is used.
        String name = next[0].resolveActivityInfo(from.getPackageManager(), 0).targetActivity;
        try {
            Class<?> cls = Class.forName(name != null ? name : next[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls.asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A second of the activity's frames, drawn as the screen would, so that animations (a sliding panel) run to their end. */
    protected static void drawFrames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // One bitmap is reused for every frame. Only the drawing passes matter, not the pixels.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 frames of 16 ms: about one second at 60 fps.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(frame));
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing or disabled view fails the test, reported by its resource entry name, instead
        // of the click being skipped.
        assertTrue("clickable " + activity.getResources().getResourceEntryName(id), view != null && view.isEnabled());
        view.performClick();
    }
}
