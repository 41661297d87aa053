package animation.assets;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;

import s7.c_2;

import x.k_2;

/**
 * Holds font lookup state; the asset manager is null when the callback is not a View.
 */
public final class FontAssets {

    public final k_2 lookupKey;
    public final HashMap fontMap;
    public final HashMap fontFamilies;
    public final AssetManager assetManager;
    public String fontFileExtension = ".ttf";

    public FontAssets(Drawable.Callback callback) {
        this.lookupKey = new k_2(3);
        this.fontMap = new HashMap();
        this.fontFamilies = new HashMap();
        // Assets are reachable only through a View's context; any other callback leaves
        // assetManager null.
        if (callback instanceof View) {
            this.assetManager = ((View) callback).getContext().getAssets();
        } else {
            c_2.b("LottieDrawable must be inside of a view for images to work.");
            this.assetManager = null;
        }
    }
}
