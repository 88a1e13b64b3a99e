package com.zenvitec.buzzad.benefit.presentation.feed.fab

/**
 * Handles the feed's pop opt-in button. FeedConfig builds it by name through its no-argument
 * constructor.
 */
interface OptInAndShowPopButtonHandler
