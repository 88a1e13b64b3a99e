/*
 * Animates the layout down to 95% scale over 100 ms when pressed, and back to full size on
 * release.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A horizontal LinearLayout that shrinks a little while it is pressed.
 */
class ZenvitecShrinkLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each press change starts a new animation that replaces one still running, so a quick tap
     * reverses mid-shrink.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        val scale = if (pressed) PRESSED_SCALE else 1f
        animate().scaleX(scale).scaleY(scale).setDuration(SHRINK_DURATION_MS).start()
    }

    companion object {
        private const val PRESSED_SCALE = 0.95f
        private const val SHRINK_DURATION_MS = 100L
    }
}
