// Stand-in for Firebase Crashlytics' internal rollout-assignment model (firebase-crashlytics): a
// remote-config parameter assigned by a rollout variant, and its builder.
package com.google.firebase.crashlytics.internal.model;

public final class RolloutAssignment {
    public final String parameterKey;
    public final String parameterValue;
    public final RolloutVariant rolloutVariant;
    public final long templateVersion;

    public RolloutAssignment(String parameterKey, String parameterValue, RolloutVariant rolloutVariant, long templateVersion) {
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.rolloutVariant = rolloutVariant;
        this.templateVersion = templateVersion;
    }

    public static final class Builder {
        public String parameterKey;
        public String parameterValue;
        public RolloutVariant rolloutVariant;
        public long templateVersion;

        /**
         * Builds even with fields unset, unlike the library's AutoValue builder, which throws on
         * missing required properties.
         */
        public RolloutAssignment build() {
            return new RolloutAssignment(parameterKey, parameterValue, rolloutVariant, templateVersion);
        }
    }
}
