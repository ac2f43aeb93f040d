// Stand-in for Firebase Remote Config (served in no version here, and its server cannot be reached):
// answers from the defaults the app registers from an XML resource
// (<defaultsMap><entry><key/><value/></entry></defaultsMap>), over which a fetch activates the values
// the stub server publishes (a JSON object of key to value at -Dralvelio.remoteConfigUrl; without
// that setting nothing is fetched and the defaults stay).
// The code passes no Context, so the resources come from the running Application
// (android.app.AppGlobals.getInitialApplication(), set by the Android runtime and by Robolectric)
// rather than from a ContentProvider that the manifest would have to declare.
package com.google.firebase.remoteconfig;

import android.app.AppGlobals;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private static final Executor FETCH = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "remote-config-fetch");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        // Needs no initialized FirebaseApp, unlike the library, whose getInstance() throws
        // IllegalStateException until the default FirebaseApp is initialized.
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Every fetch goes to the server, so the fetch interval paces nothing. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = AppGlobals.getInitialApplication().getResources().getXml(resourceId)) {
            String key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) key = parser.nextText();
                else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) value = parser.nextText();
                else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    parsed.put(key, value);
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    /**
     * Fetches the published values off the main thread and activates them over the defaults;
     * completes with true when they differ from the values activated before.
     */
    public Task<Boolean> fetchAndActivate() {
        String url = System.getProperty("ralvelio.remoteConfigUrl");
        if (url == null) return Tasks.forResult(false);
        return Tasks.call(FETCH, () -> {
            StringBuilder body = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) body.append(line).append('\n');
            }
            JSONObject published = new JSONObject(body.toString());
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = published.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, published.getString(key));
            }
            synchronized (defaults) {
                // Compares values. The library instead answers by whether the fetched config is
                // newer than the active one, not by its values.
                boolean changed = !fetched.equals(activated);
                activated.clear();
                activated.putAll(fetched);
                return changed;
            }
        });
    }

    /** The activated value, else the default. */
    public FirebaseRemoteConfigValue getValue(String key) {
        synchronized (defaults) {
            return new FirebaseRemoteConfigValue(activated.containsKey(key) ? activated.get(key) : defaults.get(key));
        }
    }
}
