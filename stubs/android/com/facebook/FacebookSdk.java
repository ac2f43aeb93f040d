// Stand-in for the Facebook SDK (its app-event logging reports to Facebook's servers, which cannot be
// reached here): no events are logged, so the auto-logging switch has nothing to change.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /**
     * Ignored; the real SDK stores the setting.
     */
    public static void setAutoLogAppEventsEnabled(boolean flag) {
    }
}
