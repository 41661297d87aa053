// Stand-in for an unidentified obfuscated class of Media3's UI module (as the app's merged runnables
// name it, androidx.media3.ui.b_2): the real library has no class of this name, and which of its
// classes this is is not known. Its f(boolean) does nothing.
package androidx.media3.ui;

public class b_2 {
    public void f(boolean value) {
    }
}
