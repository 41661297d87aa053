// Stand-in for an obfuscated Smartlook SDK class (com.smartlook.x0_2.d_2): a step that the app's
// merged runnables run. It does nothing here.
package com.smartlook.x0_2;

public final class d_2 {
    public static void b(d_2 target) {
    }
}
