/*
 * Image view that can add a custom participated state to its drawable state. A state-list drawable
 * set on it can then show a different look once it is marked participated. `setParticipated` flips
 * the flag and refreshes, which makes the framework call `onCreateDrawableState` again to merge
 * the extra state.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.zenvitec.buzzad.benefit.nativead.R

class ParticipatableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val participatedDrawableState = intArrayOf(R.attr.buzz_native_state_participated)

    private var participated = false

    public override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so that merging the single participated attribute fits in the
        // returned array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        if (participated) {
            View.mergeDrawableStates(drawableState, participatedDrawableState)
        }

        return drawableState
    }

    fun setParticipated(isParticipated: Boolean) {
        // Refreshes only on an actual change, so repeated calls with the same value cost nothing.
        if (participated != isParticipated) {
            participated = isParticipated
            refreshDrawableState()
        }
    }
}
