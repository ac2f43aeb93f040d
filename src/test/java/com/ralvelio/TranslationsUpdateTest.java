/*
 * Checks that translations published after install reach screens built afterwards, and that a
 * device language change takes effect. The first test serves an edited copy of the bundled
 * RALVELIO.json through the system property "stub.translations". It then runs TranslationWorker as
 * WorkManager would and reads the registration title from freshly built activities. The @After
 * method clears the property so later tests get the bundled file. The second test switches the
 * device to Russian and checks both the screen text and the user's culture on the server.
 */
package com.ralvelio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import com.ralvelio.auth.registration.RegistrationActivity;
import com.ralvelio.service.TranslationWorker;
import com.zalnetia.core.repository.AuthRepository;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The translation file updated by TranslationWorker, and a device language change. */
public class TranslationsUpdateTest extends AppTestCase {

    @After
    public void serveTheBundledFileAgain() {
        System.clearProperty("stub.translations");
    }

    /** TranslationWorker made and run the way WorkManager does, on a background thread. */
    private static ListenableWorker.Result runTranslationWork() throws Exception {
        // The parameters carry a random id, empty input data and no tags, with Runnable::run as
        // the task executor.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, WorkerFactory.getDefaultWorkerFactory(), null, null);
        Worker worker = (Worker) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(RuntimeEnvironment.getApplication(), TranslationWorker.class.getName(), params);
        // doWork runs on a separate thread and get blocks until it ends. An exception thrown by
        // the worker comes back wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(worker::doWork).get();
    }

    private static String registrationTitle() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        return ((TextView) activity.findViewById(R.id.tvRegistrationTitle)).getText().toString();
    }

    @Test
    public void aPublishedTextReachesNewScreensAndAnUnchangedFileIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bundled;
        try (InputStream in = app.getAssets().open("RALVELIO.json")) {
            bundled = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path published = Files.createTempFile("translations", ".json");
        // The exact key-value text is replaced. If the bundled file were formatted differently
        // nothing would change, and the "Join us" assertion would fail.
        Files.write(published, bundled.replace("\"registration_header\": \"Register\"", "\"registration_header\": \"Join us\"")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.translations", published.toString());
        // Before the worker runs, screens still show the bundled text.
        assertEquals("Register", registrationTitle());

        assertEquals(ListenableWorker.Result.success(), runTranslationWork());
        assertEquals("Join us", registrationTitle());

        File saved = new File(app.getFilesDir(), "translation/Translation.json");
        // The modification time is set to 1000 ms. When it is unchanged after the second run, the
        // worker did not rewrite an identical file.
        saved.setLastModified(1000);
        assertEquals(ListenableWorker.Result.success(), runTranslationWork());
        assertEquals("the saved file stays", 1000, saved.lastModified());
        assertEquals("Join us", registrationTitle());
    }

    @Test
    public void aNewDeviceLanguageChangesTheTextsAndTheUsersCulture() {
        signIn("37255500001");
        RuntimeEnvironment.setQualifiers("ru");
        Application app = RuntimeEnvironment.getApplication();
        // onConfigurationChanged is called by hand so the application reacts to the new "ru"
        // qualifiers.
        app.onConfigurationChanged(app.getResources().getConfiguration());

        assertEquals("Регистрация", registrationTitle());
        // The culture is read from the server-backed profile until it reports "ru".
        waitUntil("the new culture on the server",
                () -> "ru".equals(koin(AuthRepository.class).loadUserProfile().blockingGet().getCulture()));
    }
}
