package net.norraria.taclight

import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 *  The compass dial, turned to the angle of each heading reading.
 */
class ImageViewCompass @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatImageView(context, attrs) {

    companion object {
        const val ANIMATION_DURATION: Long = 150
    }

    /**
     *  Turn the dial to the given angle.
     *  @param  degrees Angle in degrees, clockwise
     *  @param  animate Animate the short way round from the current angle, else turn at once
     */
    fun rotationUpdate(degrees: Float, animate: Boolean) {
        // Any running turn is stopped first, so its end value cannot overwrite this reading.
        animate().cancel()
        if (!animate) {
            rotation = degrees
            return
        }
        // From 359 to 1 the dial turns 2 degrees forward, not 358 back.
        val from = rotation % 360f
        // From 359 to 1 this gives ((1 - 359) % 360 + 540) % 360 - 180 = (-358 + 540) % 360 - 180
        // = 2, always in [-180, 180).
        val turn = ((degrees - from) % 360f + 540f) % 360f - 180f
        // This drops whole turns, so the angle stays within one turn of zero however long the dial
        // keeps spinning.
        rotation = from
        animate().rotation(from + turn).setDuration(ANIMATION_DURATION).setInterpolator(LinearInterpolator()).start()
    }
}
