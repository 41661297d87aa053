package anim

import android.animation.Animator

/** Holds an animator to be started later; null until one is set. */
class AnimationHolder {
    var animator: Animator? = null
}
