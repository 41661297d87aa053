/*
 * Holds the external storage write and read permission names as one array.
 */
package app.ads;

public final class StoragePermissions {
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
}
