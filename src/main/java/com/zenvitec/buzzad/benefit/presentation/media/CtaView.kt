/*
 * Base for call-to-action views. Subclasses draw one of four states from the action text, and only
 * the reward-available state also receives a reward amount. The theme getter feeds both icon
 * getters, which turn the theme's drawable resource ids into drawables through the view's context.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

abstract class CtaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun renderViewRewardAvailableState(callToAction: String, reward: Int)

    abstract fun renderViewRewardNotAvailableState(callToAction: String)

    abstract fun renderViewParticipatingState(callToAction: String)

    abstract fun renderViewParticipatedState(callToAction: String)

    // 실제 BuzzAdTheme의 적용 여부는 사용하는 View에서 구현합니다.
    open fun getZenvitecTheme(): ZenvitecTheme<*> {
        // Every subclass that doesn't override this shares the one global theme, and so the same
        // icons.
        return BuzzAdTheme.getGlobalTheme()
    }

    /**
     * The icons come from getZenvitecTheme(), so a subclass that overrides the theme also changes
     * these icons.
     */
    fun getParticipatedIcon(): Drawable? {
        return ContextCompat.getDrawable(context, getZenvitecTheme().getParticipatedIcon())
    }

    fun getRewardIcon(): Drawable? {
        return ContextCompat.getDrawable(context, getZenvitecTheme().getRewardIcon())
    }
}
