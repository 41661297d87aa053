// Stand-in for an unidentified obfuscated class of Material Components' time picker (as the app's
// merged runnables name it, timepicker.c_2): the real library has no class of this name, and which
// of its classes this is is not known. Its i() does nothing.
package com.google.android.material.timepicker;

public class c_2 {
    public void i() {
    }
}
