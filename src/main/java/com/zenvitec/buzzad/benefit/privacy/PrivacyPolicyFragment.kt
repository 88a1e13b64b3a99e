/*
 * Renders the privacy-policy consent screen and turns each tap into an Intent sent to
 * PrivacyPolicyFragmentViewModel. The view model answers on two LiveData streams: the check-box
 * state, and a view state that closes the host activity, shows a toast, toggles the box or opens
 * the policy page. The view model is made once in onCreate, while the binding exists only from
 * onCreateView to onDestroyView, so view work belongs between those two.
 */
package com.zenvitec.buzzad.benefit.privacy

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.base.databinding.BuzzBaseViewPrivacyPolicyFragmentBinding
import com.zenvitec.lib.BuzzLog

/**
 * Content of the privacy-policy bottom sheet. The view model belongs to this fragment, so closing
 * the sheet clears it, and an unconfirmed consent is then revoked.
 */
class PrivacyPolicyFragment : Fragment() {
    /**
     * Null outside the view's lifetime; getBinding throws NullPointerException if called then.
     */
    private var binding: BuzzBaseViewPrivacyPolicyFragmentBinding? = null
    private fun getBinding(): BuzzBaseViewPrivacyPolicyFragmentBinding = binding!!

    private lateinit var viewModel: PrivacyPolicyFragmentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory ignores modelClass and always builds this one view model, handing it the
        // privacy policy manager.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PrivacyPolicyFragmentViewModel(BuzzAdBenefit.getPrivacyPolicyManager()) as T
        }).get(PrivacyPolicyFragmentViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BuzzBaseViewPrivacyPolicyFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so onCreated can be called more than once for one fragment.
        viewModel.onCreated()

        // The check image and the required-text label both toggle the same box.
        getBinding().privacyPolicyCheckImageView.setOnClickListener { viewModel.setIntent(PrivacyPolicyFragmentViewModel.Intent.ToggleCheckBox) }
        getBinding().privacyPolicyRequiredTextView.setOnClickListener { viewModel.setIntent(PrivacyPolicyFragmentViewModel.Intent.ToggleCheckBox) }
        getBinding().privacyPolicyGrantButton.setOnClickListener { viewModel.setIntent(PrivacyPolicyFragmentViewModel.Intent.GrantPolicyConsent) }
        getBinding().privacyPolicyExitButton.setOnClickListener { viewModel.setIntent(PrivacyPolicyFragmentViewModel.Intent.RevokePolicyConsent) }
        getBinding().privacyPolicyLinkTextView.setOnClickListener { viewModel.setIntent(PrivacyPolicyFragmentViewModel.Intent.OpenPrivacyPolicyWebView) }

        // Observing with viewLifecycleOwner stops delivery when the view goes and avoids doubled
        // observers when it is re-created.
        viewModel.isCheckedPrivacyPolicyGrant().observe(viewLifecycleOwner) { showChecked(it) }
        viewModel.getState().observe(viewLifecycleOwner) { handleState(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun handleState(state: PrivacyPolicyFragmentViewModel.ViewState?) {
        // DestroyView finishes the whole host activity, not just this fragment; with no activity
        // attached nothing happens.
        when (state) {
            is PrivacyPolicyFragmentViewModel.ViewState.DestroyView -> activity?.finish()
            is PrivacyPolicyFragmentViewModel.ViewState.NoticeNeedToCheckBoxChecked ->
                Toast.makeText(requireContext(), R.string.buzz_base_privacy_policy_notice_check, Toast.LENGTH_SHORT).show()
            is PrivacyPolicyFragmentViewModel.ViewState.ToggleCheckbox -> showChecked(state.checked)
            is PrivacyPolicyFragmentViewModel.ViewState.OpenPrivacyPolicyWebView -> openPrivacyPolicy()
            // A null state does nothing.
            null -> Unit
        }
    }

    private fun showChecked(checked: Boolean) {
        getBinding().privacyPolicyCheckImageView.isSelected = checked
        // An unchecked box is dimmed to 30% opacity; a checked one is fully opaque.
        getBinding().privacyPolicyCheckImageView.alpha = if (checked) 1f else UNCHECKED_ALPHA
    }

    private fun openPrivacyPolicy() {
        try {
            // The policy URL from resources opens in whatever app handles ACTION_VIEW; if none is
            // installed the error is only logged.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.buzz_base_privacy_policy_url))))
        } catch (e: ActivityNotFoundException) {
            BuzzLog.e(TAG, e)
        }
    }

    companion object {
        private const val TAG = "PrivacyPolicyFragment"
        private const val UNCHECKED_ALPHA = 0.3f
    }
}
