package app.ui.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.e_2
import androidx.lifecycle.t_2
import display.ImageDisplayCallback

/**
 * Equality and hash use only the wrapped ImageView, so two targets around the same view count as
 * one.
 */
class DrawableImageTarget(
    val imageView: ImageView
) : ViewDrawableCallback, ImageDisplayCallback, e_2 {

    override val view: View
        get() = imageView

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

    override fun onPlaceholder(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun onSuccess(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun a(owner: t_2) {
        // Nothing to do.
    }

    override fun b(owner: t_2) {
        // Nothing to do.
    }

    override fun d(owner: t_2) {
        // Nothing to do.
    }

    override fun j(owner: t_2) {
        // Nothing to do.
    }

    override fun m(owner: t_2) {
        isRunning = true
        updateAnimation()
    }

    override fun h(owner: t_2) {
        isRunning = false
        updateAnimation()
    }

    /**
     * The old drawable is stopped before it is replaced, so a detached Animatable never keeps
     * running.
     */
    fun setDrawable(drawable: Drawable?) {
        (imageView.drawable as? Animatable)?.stop()
        imageView.setImageDrawable(drawable)
        updateAnimation()
    }

    /**
     * Starts only while isRunning is true; m sets it true and h sets it false. Non-animatable
     * drawables are ignored.
     */
    fun updateAnimation() {
        (imageView.drawable as? Animatable)?.apply {
            if (isRunning) start() else stop()
        }
    }
}
