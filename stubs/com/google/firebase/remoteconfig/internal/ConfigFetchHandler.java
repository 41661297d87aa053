// Stand-in for Firebase Remote Config's internal ConfigFetchHandler (firebase-config): only its
// fetch-response type. Nothing is fetched here.
package com.google.firebase.remoteconfig.internal;

public final class ConfigFetchHandler {

    public static final class FetchResponse {
    }
}
