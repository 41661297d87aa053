// Stand-in for the binder-stub base of Google Play services' AIDL interfaces (obfuscated package l8,
// as the app's copied code names it).
package l8;

import android.os.Binder;

public abstract class BinderStub extends Binder {
}
