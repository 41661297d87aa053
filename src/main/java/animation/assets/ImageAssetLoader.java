/*
 * Keeps an images folder path, a map of image assets by id, and an application context taken from
 * the callback's view, or null if the callback is not a View. The folder path is made to end in a
 * slash. updateBitmap swaps an asset's bitmap while holding a lock that every instance shares.
 */
package animation.assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieImageAsset;

import java.util.Map;

public final class ImageAssetLoader {

    public static final Object bitmapLock = new Object();
    public final String imagesFolder;
    public final Map<String, LottieImageAsset> imageAssets;
    public final Context context;

    public ImageAssetLoader(Drawable.Callback callback, String folder, Map imageAssets) {
        String folderPath;
        // Make sure the folder path ends with a slash
        if (!TextUtils.isEmpty(folder) && folder.charAt(folder.length() - 1) != '/') {
            folderPath = folder + '/';
        } else {
            folderPath = folder;
        }
        this.imagesFolder = folderPath;
        this.imageAssets = imageAssets;
        this.context = !(callback instanceof View) ? null : ((View) callback).getContext().getApplicationContext();
    }

    /**
     * The assetId must be a key in imageAssets. The lock is static, so updates from all loaders
     * run one at a time.
     */
    public final void updateBitmap(String assetId, Bitmap bitmap) {
        synchronized (bitmapLock) {
            this.imageAssets.get(assetId).setBitmap(bitmap);
        }
    }
}
