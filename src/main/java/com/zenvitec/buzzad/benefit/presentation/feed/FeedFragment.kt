/*
 * onCreate builds the handler, the item loader and a new BI session id, and wires both row
 * adapters to the config's launcher. onViewCreated then either starts loading, after privacy
 * consent when needed, or only refreshes the header if items survived a view rebuild. Scrolling
 * near the end calls loadNext. The loading, endReached and showError flags decide together whether
 * another page may start. Each successful load replaces the adapter's list with what the loader
 * returns, refreshes the header total and makes the one base-reward request.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.DefaultAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.article.DefaultArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.error.RetryFeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.header.DefaultFeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventListener
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * The feed screen: the header with the total reward, then ads and articles, a page at a time as
 * the list is scrolled. A failed load puts a retry row at the end of the list.
 */
@Suppress("DEPRECATION")
class FeedFragment : Fragment() {
    private lateinit var feedConfig: FeedConfig
    private lateinit var feedHandler: FeedHandler
    private lateinit var feedListItemLoader: FeedListItemLoader
    private lateinit var headerViewAdapter: FeedHeaderViewAdapter
    /**
     * Made in onCreateView and wrapped by the header row's holder; it is null whenever no view
     * exists.
     */
    private var headerView: View? = null
    private var progressView: View? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The adapters are fields of the fragment and not of the view, so loaded items outlive a view
     * rebuild, which onViewCreated relies on.
     */
    private val adsAdapter = DefaultAdsAdapter()
    private val articlesAdapter = DefaultArticlesAdapter()
    private val feedAdapter = FeedAdapter()
    private val disposables = CompositeDisposable()
    private var baseRewardManager: BaseRewardManager? = null
    /**
     * Blocks overlapping loads. It is cleared when a load ends either way, and also in
     * onDestroyView, because clearing the disposables drops callbacks that would otherwise clear
     * it.
     */
    private var loading = false
    /**
     * Set when a next page comes back empty. It stops scroll paging until a refresh succeeds.
     */
    private var endReached = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments are missing, so the fragment has to come from newInstance.
        feedConfig = requireArguments().getSerializable(ARG_FEED_CONFIG) as FeedConfig
        // Starts from an empty list for the unit: the loader is made after the handler's reset.
        feedHandler = FeedHandler(feedConfig)
        feedListItemLoader = feedHandler.feedItemLoaderManager.getFeedListItemLoader(feedConfig)
        headerViewAdapter = feedConfig.buildHeaderViewAdapter() ?: DefaultFeedHeaderViewAdapter()

        // One BI session per opened feed.
        val feedSessionIdRepository = FeedSessionIdRepository(requireContext())
        // A fresh id on every onCreate. The provider below reads the repository on each access, so
        // the adapters always see the current id.
        feedSessionIdRepository.setFeedSessionId(UUID.randomUUID().toString())
        val biSessionProvider = object : BiSessionProvider {
            override val biSessionId: String
                get() = feedSessionIdRepository.getFeedSessionId()
        }
        // One launcher is shared by ad rows and article rows.
        val launcher = feedConfig.getLauncher()
        adsAdapter.biSessionProvider = biSessionProvider
        adsAdapter.setLauncher(launcher)
        // Of this listener's callbacks, only onRewarded does anything: it refreshes the header
        // total.
        adsAdapter.setOnNativeAdEventListener(RewardChangeListener())
        articlesAdapter.biSessionProvider = biSessionProvider
        articlesAdapter.setLauncher(launcher)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.zenvitec_feed_fragment_feed, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.feedRecyclerView)
        progressView = view.findViewById(R.id.feedProgress)
        recyclerView.layoutManager = FeedLinearLayoutManager(inflater.context)
        // The header view must exist before rows are created, because onCreateViewHolder requires
        // it to be non-null for position 0.
        headerView = headerViewAdapter.onCreateView(inflater.context, recyclerView)
        recyclerView.adapter = feedAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Example: with 10 items and no retry row, itemCount is 1 + 10 = 11. Once position
                // 8 is visible while scrolling down, 8 >= 11 - 3 holds and the next page is
                // requested. Upward scrolls (dy <= 0) never trigger it.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= feedAdapter.itemCount - LOAD_MORE_THRESHOLD) {
                    loadNext()
                }
            }
        })
        this.recyclerView = recyclerView
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Items kept from before mean the view was rebuilt, so only the header is rebound instead
        // of reloading from the first page.
        if (feedAdapter.items.isEmpty()) {
            start()
        } else {
            updateHeader()
        }
    }

    override fun onDestroyView() {
        // Disposing in-flight loads means their callbacks never run, so loading is reset by hand
        // here or no later load could start.
        disposables.clear()
        loading = false
        recyclerView?.let {
            adsAdapter.onDetachedFromRecyclerView(it)
            // Detaching the adapter keeps the RecyclerView from holding it once the view is gone.
            it.adapter = null
        }
        headerViewAdapter.onDestroyView()
        recyclerView = null
        headerView = null
        progressView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The reward manager lives as long as the fragment, not the view, so it is cleared only
        // here.
        baseRewardManager?.clear()
        super.onDestroy()
    }

    /**
     * Asks for privacy consent first when ads may not be allocated without it.
     */
    private fun start() {
        val privacyPolicyManager = feedHandler.privacyPolicyManager
        if (privacyPolicyManager.canAllocateAd()) {
            load(true)
        } else {
            privacyPolicyManager.showConsentUI(requireContext(), object : PrivacyPolicyEventListener {
                override fun onUpdated(accepted: Boolean) {
                    if (accepted) {
                        load(true)
                    } else {
                        // Declined consent shows the retry row. Tapping it goes through retry and,
                        // with no items loaded, back to start and the consent UI.
                        feedAdapter.updateError(true)
                    }
                }
            })
        }
    }

    private fun load(refresh: Boolean) {
        // A call made while another load runs, or after the view is gone, is dropped and not
        // queued.
        if (loading || view == null) {
            return
        }
        loading = true
        // Hides any earlier retry row before the new attempt.
        feedAdapter.updateError(false)
        // The spinner appears only for the first page; later pages keep the list visible.
        if (feedAdapter.items.isEmpty()) {
            progressView?.visibility = View.VISIBLE
        }
        val items = if (refresh) feedListItemLoader.load() else feedListItemLoader.loadNext()
        disposables.add(
            items.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadedItems ->
                    loading = false
                    progressView?.visibility = View.GONE
                    // A successful refresh reopens paging after an earlier empty page.
                    if (refresh) {
                        endReached = false
                    }
                    // The ads adapter receives only the native ads out of the whole returned list.
                    adsAdapter.setAds(loadedItems.filterIsInstance<FeedListItem.NativeAdHolder>().map { it.nativeAd })
                    feedAdapter.update(loadedItems)
                    updateHeader()
                    // Runs after every successful load, but only the first call makes a request.
                    requestBaseReward()
                }, { throwable ->
                    loading = false
                    progressView?.visibility = View.GONE
                    BuzzLog.e(TAG, throwable)
                    // An empty next page is the end of the feed, not an error.
                    if (!refresh && (throwable as? AdError)?.adErrorType == AdError.AdErrorType.EMPTY_RESPONSE) {
                        endReached = true
                    } else {
                        // Any other failure, or an empty first page, shows the retry row. This
                        // also stops paging, because loadNext refuses while showError is set.
                        feedAdapter.updateError(true)
                    }
                }),
        )
    }

    private fun loadNext() {
        // Paging needs a shown first page, no retry row and no end reached.
        if (!endReached && !feedAdapter.showError && feedAdapter.items.isNotEmpty()) {
            load(false)
        }
    }

    private fun retry() {
        // An empty list means the first load failed, so retry goes back through consent; otherwise
        // it asks for the next page.
        if (feedAdapter.items.isEmpty()) {
            start()
        } else {
            load(false)
        }
    }

    /**
     * The server's total when it answers, else the sum of the rewards loaded so far.
     */
    private fun updateHeader() {
        // A failed server request falls back to the locally computed sum, so the subscriber needs
        // no error branch.
        disposables.add(
            feedHandler.remoteRetrieveTotalRewardUseCase()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { feedHandler.getLocalComputeTotalReward() }
                .subscribe { reward ->
                    headerView?.let { headerViewAdapter.onBindView(it, reward) }
                },
        )
    }

    /**
     * Claims the feed visit reward once per fragment.
     */
    private fun requestBaseReward() {
        // Non-null means a request was already sent, even if its callback has not yet run.
        if (baseRewardManager != null) {
            return
        }
        val manager = BuzzAdBenefitBase.getInstance().benefitBaseComponent.baseRewardManager()
        baseRewardManager = manager
        manager.requestFeedBaseReward(feedConfig.unitId) { baseReward ->
            val context = context
            // The callback may arrive after the fragment has detached. Context is then null and no
            // toast is shown; a reward of zero or less shows nothing either.
            if (baseReward > 0 && context != null) {
                Toast.makeText(context, getString(R.string.zenvitec_feed_base_reward_toast, baseReward), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private inner class RewardChangeListener : NativeAdEventListener {
        override fun onParticipated(nativeAd: NativeAd) {
        }

        override fun onImpressed(nativeAd: NativeAd) {
        }

        override fun onClicked(nativeAd: NativeAd) {
        }

        override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
            // Clears the handler's remote total before updateHeader asks for it again.
            feedHandler.resetRemoteRetrieveTotalReward()
            updateHeader()
        }

        override fun onRewardRequested(nativeAd: NativeAd) {
        }
    }

    /**
     * Header first, then the feed items, then the retry row when the last load failed. Ad and
     * article rows are made and bound by the default adapters.
     */
    private inner class FeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced whole on each update. Position 0 is the header, so item i sits at position i +
         * 1.
         */
        var items: List<FeedListItem> = emptyList()
            private set
        /**
         * Also read by loadNext to hold paging while the retry row is shown.
         */
        var showError = false
            private set

        fun update(items: List<FeedListItem>) {
            this.items = items
            notifyDataSetChanged()
        }

        fun updateError(showError: Boolean) {
            // Redraws only on a real change.
            if (this.showError != showError) {
                this.showError = showError
                notifyDataSetChanged()
            }
        }

        /**
         * Example: with 5 items and an error, 1 + 5 + 1 = 7 rows, and the retry row sits at
         * position 6.
         */
        override fun getItemCount(): Int = 1 + items.size + if (showError) 1 else 0

        override fun getItemViewType(position: Int): Int = when {
            position == 0 -> TYPE_HEADER
            // A position past the last item can only be the retry row.
            position > items.size -> TYPE_ERROR
            // Anything that is not an article is treated as an ad.
            items[position - 1] is FeedListItem.Article -> TYPE_ARTICLE
            else -> TYPE_AD
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Every header holder wraps the one headerView. checkNotNull throws if it is asked
                // for after onDestroyView.
                TYPE_HEADER -> object : RecyclerView.ViewHolder(checkNotNull(headerView)) {}
                TYPE_ERROR -> RetryFeedErrorViewHolder.create(parent) { retry() }
                TYPE_ARTICLE -> articlesAdapter.onCreateViewHolder(parent, viewType)
                else -> adsAdapter.onCreateViewHolder(parent, viewType)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getOrNull turns position 0 (index -1) and the retry position into null, so nothing
            // is bound there; updateHeader binds the header instead.
            when (val item = items.getOrNull(position - 1)) {
                is FeedListItem.NativeAdHolder -> adsAdapter.onBindViewHolder(holder as AdsAdapter.NativeAdViewHolder, item.nativeAd)
                is FeedListItem.Article -> articlesAdapter.onBindViewHolder(holder as ArticlesAdapter.ArticleViewHolder, item.nativeArticle)
                else -> Unit
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            // Only ad holders need releasing.
            if (holder is AdsAdapter.NativeAdViewHolder) {
                adsAdapter.onViewRecycled(holder)
            }
        }
    }

    companion object {
        private const val TAG = "FeedFragment"
        private const val ARG_FEED_CONFIG = "com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment.ARG_FEED_CONFIG"
        /**
         * How many rows from the end start the next page.
         */
        private const val LOAD_MORE_THRESHOLD = 3
        /**
         * TYPE_AD and TYPE_ARTICLE are also passed on to the ads and articles adapters'
         * onCreateViewHolder.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_AD = 1
        private const val TYPE_ARTICLE = 2
        private const val TYPE_ERROR = 3

        fun newInstance(feedConfig: FeedConfig): FeedFragment {
            return FeedFragment().apply {
                // The config travels as a Serializable in the arguments, so FeedConfig must
                // serialize; onCreate reads it back, also after the system recreates the fragment.
                arguments = Bundle().apply { putSerializable(ARG_FEED_CONFIG, feedConfig) }
            }
        }
    }
}
