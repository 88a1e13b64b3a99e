/*
 * Reads the FeedConfig serialized into the launching intent and puts the feed fragment built from
 * it in as the whole content view.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * Shows the feed of the config in FeedHandler.getBenefitHubIntent full screen.
 */
class BenefitHubActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On re-creation the fragment manager restores the feed fragment, so only a fresh start
        // adds one; adding it again would stack a second feed.
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            val feedConfig = intent.getSerializableExtra(EXTRA_FEED_CONFIG) as FeedConfig
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BuzzAdFeed.Builder().feedConfig(feedConfig).build().getFragment())
                .commit()
        }
    }

    companion object {
        private const val EXTRA_FEED_CONFIG = "com.zenvitec.buzzad.benefit.feed.benefithub.BenefitHubFragment.EXTRA_FEED_CONFIG"
    }
}
