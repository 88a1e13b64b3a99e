package com.zenvitec.buzzad.benefit.feed.benefithub.header

import com.zenvitec.buzzad.benefit.presentation.feed.header.DefaultFeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter

/**
 * The benefit hub's own header, the same as the feed's default one.
 */
class DefaultBenefitHubHeaderAdapter : FeedHeaderViewAdapter by DefaultFeedHeaderViewAdapter()
