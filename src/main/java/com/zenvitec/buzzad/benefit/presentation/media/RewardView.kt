/*
 * Base for views that show a reward as an icon plus text. Subclasses supply both child views.
 * Callers can style them from the theme, which is the global one unless a subclass overrides it.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

abstract class RewardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 실제 BuzzAdTheme의 적용 여부는 사용하는 View에서 구현합니다.
    open fun getZenvitecTheme(): ZenvitecTheme<*> {
        return BuzzAdTheme.getGlobalTheme()
    }

    abstract fun rewardImageView(): ImageView

    abstract fun rewardTextView(): TextView
}
