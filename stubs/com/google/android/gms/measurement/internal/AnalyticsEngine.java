// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// the measurement engine: its worker, log, config, consent per app, DMA consents
// and database. Nothing is measured here.
package com.google.android.gms.measurement.internal;

public class AnalyticsEngine {
    public final java.util.Map<String, DmaConsent> dmaConsents = new java.util.HashMap<>();
    public final AnalyticsDatabase database = new AnalyticsDatabase();
    private final java.util.Map<String, ConsentState> consents = new java.util.HashMap<>();
    private final Worker worker = new Worker();
    private final Logger logger = new Logger();
    private final AnalyticsConfig config = new AnalyticsConfig();

    public static void checkComponent(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public void ensureReady() {
    }

    public void checkReady() {
    }

    public Worker zzl() {
        return worker;
    }

    public Logger zzj() {
        return logger;
    }

    public AnalyticsConfig getConfig() {
        return config;
    }

    public ConsentState getConsent(String packageName) {
        return consents.get(packageName);
    }

    public void setConsent(String packageName, ConsentState consent) {
        consents.put(packageName, consent);
    }

    public void handleConsentChange(zzo request) {
    }
}
