/*
 * Estimates the vertical scroll offset of a linear list whose rows differ in height. After each
 * layout it records every laid-out row's height by adapter position, then adds up the heights
 * above the first child.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager for the feed
 */
class FeedLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    private val heightMap = HashMap<Int, Int>()

    fun getCalculatedVerticalScrollOffset(): Int {
        val childCount = childCount
        if (childCount == 0) {
            return 0
        }

        val topView = getChildAt(0)!!
        val topViewPosition = getPosition(topView)
        // Example: rows 0 and 1 were recorded at 100 px each, and the top child is at position 2
        // with y = -30, so the result is 30 + 200 + paddingTop; positions never laid out add
        // nothing.
        var offset: Int = -topView.y.toInt()
        for (i in 0 until topViewPosition) {
            if (heightMap.containsKey(i)) {
                offset += heightMap.get(i)!!
            }
        }
        return offset + paddingTop
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)

        val childCount = childCount
        for (i in 0 until childCount) {
            heightMap.put(getPosition(getChildAt(i)!!), getChildAt(i)!!.height)
        }
    }
}
