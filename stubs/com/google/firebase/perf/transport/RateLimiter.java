// Stand-in for Firebase Performance's internal RateLimiter (firebase-perf): its rate only.
package com.google.firebase.perf.transport;

import android.content.Context;
import com.google.firebase.perf.util.Rate;

public final class RateLimiter {
    public final Rate rate;

    public RateLimiter(Context context, Rate rate) {
        this.rate = rate;
    }
}
