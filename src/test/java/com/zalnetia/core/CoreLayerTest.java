/*
 * Exercises the repository, database and network layer as Koin wires them, against the stub
 * server. The tests check that a sign-in leaves the user in the database, that a refused PIN
 * surfaces as ApiException with its status code, and that calls without a network fail with
 * NoNetworkException.
 */
package com.zalnetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import com.ralvelio.AppTestCase;
import com.zalnetia.core.db.LiquidDatabase;
import com.zalnetia.core.db.model.User;
import com.zalnetia.core.network.ApiException;
import com.zalnetia.core.network.NoNetworkException;
import com.zalnetia.core.repository.AuthRepository;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The core layer as Koin wires it, against the stub server. */
public class CoreLayerTest extends AppTestCase {

    private static Throwable error(Single<?> call) {
        // The test observer waits up to ten seconds and returns the first error. If the call
        // succeeded there is no error and get(0) throws.
        return call.test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
    }

    @Test
    public void registrationLeavesTheSignedInUserInTheDatabase() {
        String userId = signIn("37255500001");
        // The DAO read runs on the io scheduler, off the main thread.
        User user = Single.fromCallable(() -> LiquidDatabase.Companion.getDatabase().authDao().getByUserId(userId))
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("37255500001", user.getPhoneNumber());
        assertTrue(user.getAuthorized());
    }

    @Test
    public void aRefusedPinReachesTheCallerAsApiExceptionWithItsCode() {
        AuthRepository auth = koin(AuthRepository.class);
        String userId = auth.initializeApp("test-device", "en").subscribeOn(Schedulers.io()).blockingGet().getUserId();
        auth.sendPinToUser(userId, "37255500001", 0L).subscribeOn(Schedulers.io()).blockingGet();
        // The wrong PIN is chosen to differ from the one the server issued: "1111" if the server
        // sent "0000", otherwise "0000".
        String wrong = server.pinFor("37255500001").equals("0000") ? "1111" : "0000";

        Throwable e = error(auth.registerUserWithoutConsents(userId, wrong, "en", null, null, null));
        // The server's refusal code, "4", is carried in the exception's status.
        assertEquals("4", ((ApiException) e).getStatus().getCode());
    }

    @Test
    public void withoutANetworkCallsFailWithNoNetworkException() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the call fails before any request reaches the server.
        Throwable e = error(koin(AuthRepository.class).initializeApp("test-device", "en").subscribeOn(Schedulers.io()));
        assertTrue(e.toString(), e instanceof NoNetworkException);
    }
}
