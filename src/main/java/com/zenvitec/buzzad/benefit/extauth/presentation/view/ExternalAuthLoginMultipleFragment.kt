/*
 * Login screen for several providers, laid out as a two-column grid. It observes the shared view
 * model's provider list, and each non-empty emission rebuilds the grid adapter and refills the
 * terms and install texts. A tap on a grid item goes through the adapter's listener to
 * viewModel.onLoginClicked with that provider. An empty list is only logged, and the screen keeps
 * whatever it showed before.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.zenvitec.buzzad.benefit.extauth.databinding.BuzzExtauthLoginMultipleProvidersFragmentBinding
import com.zenvitec.buzzad.benefit.extauth.presentation.model.ExternalAuthProvider
import com.zenvitec.lib.BuzzLog

class ExternalAuthLoginMultipleFragment : ExternalAuthLoginBaseFragment() {
    private var binding: BuzzExtauthLoginMultipleProvidersFragmentBinding? = null
    /**
     * Valid only while the view exists; getBinding throws after onDestroyView.
     */
    private fun getBinding(): BuzzExtauthLoginMultipleProvidersFragmentBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BuzzExtauthLoginMultipleProvidersFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // handler never runs while the binding is null.
        viewModel.authProviders.observe(viewLifecycleOwner) { authProviders -> onAuthProvidersChanged(authProviders) }
    }

    private fun onAuthProvidersChanged(authProviders: List<ExternalAuthProvider>) {
        if (authProviders.isEmpty()) {
            BuzzLog.d(LOG_TAG, "No AuthProvider is detected")
        } else {
            setupProviders(authProviders)
        }
    }

    private fun setupProviders(externalAuthProviders: List<ExternalAuthProvider>) {
        // Joins the provider names with ", ", for example "a, b".
        BuzzLog.d(LOG_TAG, "setupView with ${externalAuthProviders.map { it.name }.joinToString(", ")}")

        val providersView = getBinding().authProvidersView
        // Two columns: three providers fill one full row and a second row holding a single item.
        providersView.layoutManager = GridLayoutManager(providersView.context, 2)
        // A fresh adapter is built on every emission and replaces the previous one.
        providersView.adapter = ExternalAuthProvidersAdapter(
            externalAuthProviders,
            object : ExternalAuthProvidersAdapter.OnAuthProviderClickListener {
                override fun onClicked(externalAuthProvider: ExternalAuthProvider) {
                    viewModel.onLoginClicked(externalAuthProvider)
                }
            }
        )

        val termsOfService = getBinding().termsOfService
        setTermsOfServiceText(termsOfService)

        val appInstall = getBinding().appInstall
        // Passes an empty service name because no single provider is featured here.
        setAppInstallText(appInstall, "")
    }

    companion object {
        private const val LOG_TAG = "ExtAuthViewModel"
    }
}
