// Stand-in for Firebase Instance ID's InstanceIdResult (its tokens come from Google's servers, which
// cannot be reached here): the push token of this app instance.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
