/*
 * Shows Coil image-load results in an ImageView and keeps animated drawables in step with a
 * lifecycle. Every load callback and onChanged go through setDrawable, which stops the old
 * animatable, installs the new drawable, then calls updateAnimation. Lifecycle onStart and onStop
 * flip isRunning and call updateAnimation, so animation runs only between those two events.
 * Equality and hashing use the ImageView alone, so two targets over the same view are equal.
 */
package app.ui.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil.target.Target

class DrawableImageTarget(
    val imageView: ImageView
) : ViewDrawableCallback<ImageView>, Target, DefaultLifecycleObserver {

    override fun getView(): ImageView = imageView

    /**
     * Starts false, so a drawable set before the lifecycle's onStart is left stopped.
     */
    var isRunning: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawableImageTarget) return false
        return imageView == other.imageView
    }

    override fun hashCode(): Int {
        return imageView.hashCode()
    }

    override fun onError(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun onStart(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun onSuccess(drawable: Drawable) {
        setDrawable(drawable)
    }

    override fun onEnd(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun onChanged(drawable: Drawable) {
        setDrawable(drawable)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Nothing to do.
    }

    override fun onResume(owner: LifecycleOwner) {
        // Nothing to do.
    }

    override fun onPause(owner: LifecycleOwner) {
        // Nothing to do.
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Nothing to do.
    }

    override fun onStart(owner: LifecycleOwner) {
        isRunning = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        isRunning = false
        updateAnimation()
    }

    fun setDrawable(drawable: Drawable?) {
        (imageView.drawable as? Animatable)?.stop()
        imageView.setImageDrawable(drawable)
        updateAnimation()
    }

    /**
     * Starts only while isRunning is true; onStart sets it true and onStop sets it false. Non-animatable
     * drawables are ignored.
     */
    fun updateAnimation() {
        (imageView.drawable as? Animatable)?.apply {
            if (isRunning) start() else stop()
        }
    }
}
