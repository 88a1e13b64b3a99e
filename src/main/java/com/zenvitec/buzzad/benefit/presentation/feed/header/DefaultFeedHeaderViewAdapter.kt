/*
 * Supplies the default Feed header. onCreateView inflates the header layout, and onBindView either
 * collapses the view or shows it and fills its reward text. The text arrives asynchronously: the
 * user context is fetched, and on the main thread the reward and the point unit are formatted into
 * the string resource and rendered as HTML.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers

class DefaultFeedHeaderViewAdapter : FeedHeaderViewAdapter {

    override fun onCreateView(
        context: Context,
        parent: ViewGroup,
    ): View {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing parent with attachToRoot false gives the view layout params of the parent's type
        // without adding it, so onBindView can read view.layoutParams.
        return layoutInflater.inflate(R.layout.zenvitec_feed_view_feed_header, parent, false)
    }

    override fun onBindView(
        view: View,
        reward: Int,
    ) {
        val layoutParams = view.layoutParams
        // Only a reward of exactly zero hides the header by shrinking it to 0x0 and GONE; every
        // other value, negative ones included, shows it.
        if (reward == 0) {
            layoutParams.height = 0
            layoutParams.width = 0
            view.visibility = View.GONE
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            view.visibility = View.VISIBLE

            setRewardText(
                view.findViewById(R.id.rewardText),
                view.context.getString(R.string.zenvitec_feed_header_view_reward_text),
                reward,
            )
        }
        // Reassigning the params makes the view request a new layout, so the size change takes
        // effect.
        view.layoutParams = layoutParams
    }

    override fun onDestroyView() {
    }

    private fun setRewardText(
        textView: TextView,
        stringFormat: String,
        reward: Int,
    ) {
        BuzzAdBenefitBase.getInstance().core.getUserContextUsecase
            .execute()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (pointInfo) ->
                val rewardText = String.format(stringFormat, reward, pointInfo.unit)
                textView.text = HtmlCompat.fromHtml(rewardText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }, { throwable ->
                BuzzLog.e("DefaultFeedHeaderViewAdapter", throwable)
            })
    }

    companion object
}
