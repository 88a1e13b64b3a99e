/*
 * Shows a ticker layout and fills its TextView with leading spaces until the text is wider than
 * the view, then adds the message. Setting the TextView selected is what lets a marquee TextView
 * scroll.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import javax.inject.Inject

class NativeAdTickerManager @Inject constructor() {

    fun setTickerView(layoutTicker: ViewGroup, textTicker: TextView, tickerMessage: String) {
        layoutTicker.visibility = View.VISIBLE
        textTicker.isSelected = true
        // The padding runs in a task posted to the TextView, after DELAY milliseconds.
        textTicker.postDelayed({
            // Pad with spaces until the text is wider than the view, then append the message
            var textWidth = 0f
            var containerWidth = 0f
            var tickerText = ""
            var i = 0
            // The width is measured before each append, so the text ends one chunk past the view
            // width. For example, with a 300 px view, an empty start and 15 px per chunk, the pass
            // that measures 315 px appends the 22nd chunk and the loop stops. MAX_ITERATION caps
            // this at 51 passes.
            while (i <= MAX_ITERATION && textWidth <= containerWidth) {
                tickerText = textTicker.text.toString()
                textWidth = textTicker.paint.measureText(tickerText, 0, tickerText.length)
                containerWidth = textTicker.width.toFloat()
                textTicker.text = "$tickerText$SPACE_STRING"
                i++
            }
            // The message is appended after the padding, so it starts beyond the right edge of the
            // view.
            textTicker.text = textTicker.text.toString() + tickerMessage
        }, DELAY)
    }

    companion object {
        const val DELAY = 10L
        const val SPACE_STRING = "   "
        const val MAX_ITERATION = 50
    }
}
