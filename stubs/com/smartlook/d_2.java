// Stand-in for an obfuscated Smartlook SDK class (com.smartlook): hands an activity to a callback.
package com.smartlook;

import android.app.Activity;
import kotlin.jvm.functions.Function1;

public final class d_2 {
    public static void b(Object callback, Activity activity) {
        ((Function1<Object, ?>) callback).invoke(activity);
    }
}
