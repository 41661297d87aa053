// Stand-in for Firebase Remote Config's internal ConfigContainer (firebase-config): the activated
// config that Remote Config hands to its listeners. There is no fetched config here, so it holds
// nothing.
package com.google.firebase.remoteconfig.internal;

public final class ConfigContainer {
}
