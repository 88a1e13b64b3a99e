/*
 * Bottom sheet that runs the external authentication flow for one unit id. onCreate reads the unit
 * id, injects the ViewModel factory and obtains the activity-scoped ExternalAuthViewModel.
 * onViewCreated then starts the login. The ViewModel's state is observed twice: once with the
 * fragment as owner, to register a session receiver or to dismiss on success, and once with the
 * view lifecycle, to swap the child page in the container. A newly selected provider opens its
 * landing URL. Dismissal notifies the ViewModel and finishes a hosting ExternalAuthDummyActivity.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.view

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.extauth.R
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthComponentProvider
import com.zenvitec.buzzad.benefit.extauth.presentation.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.presentation.viewmodel.ExternalAuthViewModel
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager
import com.zenvitec.dagger.base.Injection
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.lib.BuzzLog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject

class ExternalAuthFragment : BottomSheetDialogFragment() {
    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Stays null when onCreate dismisses early. Every use goes through ?., so later callbacks then
     * do nothing.
     */
    private var viewModel: ExternalAuthViewModel? = null

    /**
     * The one session-ready receiver currently registered. It is kept so it can be unregistered
     * when a new one replaces it or in onDestroy.
     */
    private var sessionReceiver: BroadcastReceiver? = null

    /**
     * Set by injectDependencies in onCreate. It must be set before the ViewModelProvider call that
     * uses it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private fun injectDependencies(extauthComponentProvider: ExtauthComponentProvider) {
        extauthComponentProvider
            .getExtauthComponent()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BuzzLog.d(TAG, "onCreate")

        // The unit id comes from the arguments written by setUnitId. Without it, the sheet closes
        // before any ViewModel work.
        val unitId = arguments?.getString(KEY_UNIT_ID)

        if (unitId == null) {
            dismiss()
            return
        }

        // The component provider is looked up under the fixed key "BuzzAdBenefit". When it is
        // absent, injection cannot happen and the sheet is dismissed.
        when (val componentProvider = Injection.providerMap["BuzzAdBenefit"] as ExtauthComponentProvider?) {
            null -> {
                dismiss()
                return
            }
            else -> injectDependencies(componentProvider)
        }
        // Activity scope lets child pages, such as the error page, get this same instance.
        viewModel = activity?.let { ViewModelProvider(it, viewModelFactory).get(ExternalAuthViewModel::class.java) }
            ?: throw Exception("Invalid Activity")

        viewModel?.run {
            setUnitId(unitId)
            lifecycle.addObserver(this)
            // These observers use the fragment as owner, so they keep reacting while no view
            // exists, unlike the observer in observeState.
            state.observe(this@ExternalAuthFragment) { handleViewState(this@ExternalAuthFragment, it) }
            selectedAuthProvider.observe(this@ExternalAuthFragment) { handleSelectedProvider(this@ExternalAuthFragment, it) }
        }
    }

    override fun getTheme(): Int = R.style.BuzzExtauth_Theme_Zenvitec_RoundCornerBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.buzz_extauth_fragment, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        observeState()
        // Login starts after observeState has attached the page observer, so state changes can
        // swap pages in the container.
        viewModel?.startLogin()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.run { lifecycle.removeObserver(this) }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no session receiver outlives the fragment.
        unregisterSessionReceiver()
        super.onDestroy()
    }

    private fun unregisterSessionReceiver() {
        // A second call does nothing, because the field has been cleared.
        sessionReceiver?.let { SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(it) }
        sessionReceiver = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        BuzzLog.d(TAG, "onDismiss")
        super.onDismiss(dialog)
        // The ViewModel is notified before the host activity is finished, so the sheet and a dummy
        // host close together.
        viewModel?.onDismiss()
        (activity as? ExternalAuthDummyActivity)?.finish()
    }

    /**
     * Must be called before the fragment is created, because onCreate reads the unit id from these
     * arguments. It replaces any arguments already set.
     */
    fun setUnitId(unitId: String) {
        arguments = Bundle().apply { putString(KEY_UNIT_ID, unitId) }
    }

    /**
     * Runs each time state becomes WAITING_AUTHENTICATE_ZENVITEC. The receiver unregisters itself
     * when delivered a non-null context, then notifies the ViewModel.
     */
    private fun registerSessionReceiver() {
        BuzzLog.d(TAG, "setupBuzzAdSessionHandler")
        context?.let {
            // Drops any earlier receiver, so at most one is registered even when the waiting state
            // is entered repeatedly. When context is null, nothing is registered.
            unregisterSessionReceiver()
            SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(
                it,
                object : BroadcastReceiver() {
                    override fun onReceive(
                        context: Context?,
                        intent: Intent?,
                    ) {
                        if (context != null) {
                            SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(
                                this,
                            )
                            // The identity check stops an older receiver from clearing the field
                            // once a newer one has replaced it.
                            if (sessionReceiver === this) sessionReceiver = null
                        }
                        // Also runs when the delivered context is null, in which case the receiver
                        // stays registered.
                        viewModel?.onAuthenticatedBuzzAd()
                    }
                }.also { receiver -> sessionReceiver = receiver },
                BuzzAdBenefitBase.getInstance().core.userProfile,
            )
        }
    }

    /**
     * A null provider does nothing. A URL that no installed app can handle is only logged.
     */
    private fun openLandingUrl(externalAuthProvider: ExternalAuthProvider?) {
        BuzzLog.d(TAG, "onSelectedExternalAuthProvider")

        try {
            externalAuthProvider?.let {
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(it.landingUrl)
                    startActivity(this)
                }
            }
        } catch (e: ActivityNotFoundException) {
            BuzzLog.d(TAG, "Can not start activity: ${e.message}")
        }
    }

    private fun observeState() {
        // Tied to the view lifecycle, so page swaps stop when the view is destroyed and resume
        // with the next view.
        viewModel?.state?.observe(viewLifecycleOwner) { showStateFragment(this, it) }
    }

    private fun changeView(fragment: Fragment?) {
        BuzzLog.d(TAG, "changeView")

        fragment?.let {
            // Each state change replaces the container's content with a new page instance.
            childFragmentManager.beginTransaction().apply {
                replace(R.id.container, it)
                commit()
            }
        }
    }

    companion object {
        internal const val TAG = "ExtAuthFragment"
        private const val KEY_UNIT_ID = "KEY_UNIT_ID"

        private fun handleViewState(
            fragment: ExternalAuthFragment,
            state: ExternalAuthViewModel.ExternalAuthViewState?,
        ) {
            // Entering WAITING_AUTHENTICATE_ZENVITEC registers the session receiver, whose
            // delivery calls onAuthenticatedBuzzAd. Reaching AUTHENTICATE_SUCCESS dismisses the
            // sheet.
            if (state == ExternalAuthViewModel.ExternalAuthViewState.WAITING_AUTHENTICATE_ZENVITEC) {
                fragment.registerSessionReceiver()
            }

            if (state == ExternalAuthViewModel.ExternalAuthViewState.AUTHENTICATE_SUCCESS) {
                fragment.dismiss()
            }
        }

        private fun handleSelectedProvider(
            fragment: ExternalAuthFragment,
            provider: ExternalAuthProvider?,
        ) {
            fragment.openLandingUrl(provider)
        }

        private fun showStateFragment(
            fragment: ExternalAuthFragment,
            state: ExternalAuthViewModel.ExternalAuthViewState?,
        ) {
            // Every waiting state shares the loading page. AUTHENTICATE_SUCCESS maps to null, so
            // changeView keeps the current page while handleViewState dismisses. A null state
            // shows the error page. Example: WAITING_LOGIN shows ExternalAuthLoadingFragment, and
            // a following LOGIN_MULTIPLE_PROVIDERS replaces it with
            // ExternalAuthLoginMultipleFragment.
            val showingFragment: Fragment? =
                when (state) {
                    ExternalAuthViewModel.ExternalAuthViewState.INIT -> ExternalAuthLoadingFragment()
                    ExternalAuthViewModel.ExternalAuthViewState.WAITING_AUTH_PROVIDERS_RESPONSE -> ExternalAuthLoadingFragment()
                    ExternalAuthViewModel.ExternalAuthViewState.WAITING_LOGIN -> ExternalAuthLoadingFragment()
                    ExternalAuthViewModel.ExternalAuthViewState.WAITING_AUTHENTICATE_EXTAUTH -> ExternalAuthLoadingFragment()
                    ExternalAuthViewModel.ExternalAuthViewState.WAITING_AUTHENTICATE_ZENVITEC -> ExternalAuthLoadingFragment()
                    ExternalAuthViewModel.ExternalAuthViewState.LOGIN_SINGLE_PROVIDER -> ExternalAuthLoginSingleFragment()
                    ExternalAuthViewModel.ExternalAuthViewState.LOGIN_MULTIPLE_PROVIDERS -> ExternalAuthLoginMultipleFragment()
                    ExternalAuthViewModel.ExternalAuthViewState.ERROR -> ExternalAuthErrorFragment()
                    ExternalAuthViewModel.ExternalAuthViewState.AUTHENTICATE_SUCCESS -> null
                    null -> ExternalAuthErrorFragment()
                }

            fragment.changeView(showingFragment)
        }
    }
}
