// Stand-in for Play services' Api (in play-services-base, which needs the Play services app): names
// an API a GoogleApiClient is built for.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
