/*
 * An abstract holder exposing an image request and a drawable, both supplied by subclasses.
 */
package app.request;

import android.graphics.drawable.Drawable;

import coil.request.ImageRequest;

public abstract class RequestData {
    public abstract Drawable getDrawable();

    public abstract ImageRequest getRequest();
}
