// Stand-in for Smartlook's FragmentTransactionObserver (com.smartlook.sdk.common.utils): hands a
// fragment to a callback.
package com.smartlook.sdk.common.utils;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function2;

public final class FragmentTransactionObserver {
    public static void a(Object callback, Fragment fragment) {
        ((Function2<Object, Object, ?>) callback).invoke(fragment, null);
    }
}
