// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): the ads runtime's error reporter (zzp()) and clock (zzC()). Nothing is reported here.
package com.google.android.gms.ads.internal;

public final class zzv {
    private static final Reporter REPORTER = new Reporter();
    private static final Clock CLOCK = new Clock();

    public static Reporter zzp() {
        return REPORTER;
    }

    public static Clock zzC() {
        return CLOCK;
    }

    public static final class Reporter {
        public void i(String tag, Throwable error) {
        }
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
