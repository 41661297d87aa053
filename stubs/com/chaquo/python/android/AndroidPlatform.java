// Stand-in for Chaquopy's AndroidPlatform (com.chaquo.python.android.AndroidPlatform): what
// Python.start takes; the stand-in's python3 needs nothing from the context.
package com.chaquo.python.android;

import android.content.Context;

public class AndroidPlatform {

    /**
     * The context is ignored here, unlike Chaquopy.
     */
    public AndroidPlatform(Context context) {
    }
}
