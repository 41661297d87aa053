// Stand-in for Google Play services' parcel helper (obfuscated package l8, as the app's copied code
// names it): its flags value.
package l8;

public final class ParcelFlags {
    public static final int FLAGS = 0;
}
