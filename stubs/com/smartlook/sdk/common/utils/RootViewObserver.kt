// Stand-in for Smartlook's internal RootViewObserver (com.smartlook.android:smartlook-analytics):
// it watches the app's root views for session recording. Nothing is recorded here, so the callback
// that hands it a root view does nothing.
package com.smartlook.sdk.common.utils

import android.view.View

class RootViewObserver {
    class d {
        companion object {
            @JvmStatic
            fun a(observer: d, view: View, callback: kotlin.jvm.functions.Function2<*, *, *>) {
            }
        }
    }
}
