/*
 * Implemented by feed activities that can be asked to reload their feed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

interface ReloadableFeedActivity {

    fun reloadFeed()
}
