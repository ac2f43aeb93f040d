/*
 * Writes a translation JSON with a default section and an "et" section into the file
 * createTranslationFile gives, then initialises Translations for a language that is present and
 * one that is absent. It checks how keys are looked up and what a missing key returns.
 */
package com.zalnetia.translation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.ralvelio.AppTestCase;
import java.io.FileWriter;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TranslationsTest extends AppTestCase {

    @Test
    public void readsTheDownloadedFileAndFallsBackToTheDefaultSection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The translation configuration is set before the file is created and read.
        TranslationConfiguration.Companion.setTranslation(RKiosk.INSTANCE.getFileName());
        try (FileWriter w = new FileWriter(TranslationManagerKt.createTranslationFile(context))) {
            w.write("{\"default\":{\"title\":\"English\",\"texts\":{\"greeting\":\"Hello\",\"only_default\":\"D\"}},"
                    + "\"et\":{\"title\":\"Eesti\",\"texts\":{\"greeting\":\"Tere\"}}}");
        }
        Translations t = Translations.INSTANCE;

        t.init(context, "et");
        assertEquals("Tere", t.getString("greeting"));
        // a key the language lacks gives the default value, not the default section's text
        assertEquals("fallback", t.getString("only_default", "fallback"));

        // "lv" has no section of its own, so texts come from the default section.
        t.init(context, "lv");
        assertEquals("Hello", t.getString("greeting"));
        // A key found nowhere, asked for without a default, gives an empty string.
        assertEquals("", t.getString("missing"));
    }
}
