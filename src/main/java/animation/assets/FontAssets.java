/*
 * Holds state for looking up fonts: a reusable key pair, two maps, an asset manager and a font
 * file extension. The asset manager comes from the callback's view context. If the callback is not
 * a View, a warning is logged and the manager stays null.
 */
package animation.assets;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;

import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

public final class FontAssets {

    public final MutablePair<String> lookupKey;
    public final HashMap fontMap;
    public final HashMap fontFamilies;
    public final AssetManager assetManager;
    /**
     * Defaults to .ttf; the field is public and can be changed after construction.
     */
    public String fontFileExtension = ".ttf";

    public FontAssets(Drawable.Callback callback) {
        this.lookupKey = new MutablePair<>();
        this.fontMap = new HashMap();
        this.fontFamilies = new HashMap();
        if (callback instanceof View) {
            this.assetManager = ((View) callback).getContext().getAssets();
        } else {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.assetManager = null;
        }
    }
}
