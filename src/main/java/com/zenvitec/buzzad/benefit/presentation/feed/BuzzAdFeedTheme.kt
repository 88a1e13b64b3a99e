package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

/**
 * Theme of the feed's views; FeedThemeManager keeps one per unit.
 */
class BuzzAdFeedTheme : ZenvitecTheme<BuzzAdFeedTheme>()
