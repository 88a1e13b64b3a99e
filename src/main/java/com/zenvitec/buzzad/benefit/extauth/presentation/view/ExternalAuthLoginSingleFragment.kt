/*
 * Login screen for one provider. It observes the shared view model's provider list and uses only
 * the first entry. It fills the title and description from the config's format strings, loads the
 * publisher and provider icons, and wires the login button to viewModel.onLoginClicked. An empty
 * list is only logged, and the view stays unfilled.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.extauth.databinding.BuzzExtauthLoginSingleProviderFragmentBinding
import com.zenvitec.buzzad.benefit.extauth.presentation.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.presentation.util.ImageUtil
import com.zenvitec.lib.BuzzLog

class ExternalAuthLoginSingleFragment : ExternalAuthLoginBaseFragment() {

    private var binding: BuzzExtauthLoginSingleProviderFragmentBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private fun getBinding(): BuzzExtauthLoginSingleProviderFragmentBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BuzzExtauthLoginSingleProviderFragmentBinding.inflate(inflater, container, false)

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so updates stop at onDestroyView before the binding is
        // cleared.
        viewModel.authProviders.observe(viewLifecycleOwner) { authProviders -> onAuthProvidersChanged(authProviders) }
    }

    private fun onAuthProvidersChanged(authProviders: List<ExternalAuthProvider>) {
        if (authProviders.isEmpty()) {
            BuzzLog.d(LOG_TAG, "No AuthProvider is detected")
        } else {
            // Any providers after index 0 are ignored.
            setupView(authProviders[0])
        }
    }

    private fun setupView(externalAuthProvider: ExternalAuthProvider) {
        BuzzLog.d(LOG_TAG, "setupView with ${externalAuthProvider.name}")

        val extAuthConfig = viewModel.extAuthConfig
        // loginTitle is the format pattern. With "Log in with %s" and pointName "points", the
        // title becomes "Log in with Points", since capitalize uppercases only the first
        // character.
        getBinding().title.text = String.format(
            extAuthConfig.loginTitle,
            externalAuthProvider.pointName.capitalize()
        )
        getBinding().description.text = String.format(
            extAuthConfig.loginDescription,
            externalAuthProvider.name.capitalize()
        )

        // One ImageUtil instance serves both icon loads.
        val imageUtil = ImageUtil()
        val publisherAppIcon = viewModel.extAuthConfig.publisherAppIcon
        imageUtil.loadImage(publisherAppIcon, getBinding().publisherIcon)

        val iconUrl = externalAuthProvider.iconUrl
        imageUtil.loadImage(iconUrl, getBinding().authProviderIcon)

        // The listener captures this provider; a later emission replaces it with one for the new
        // first entry.
        getBinding().loginButton.setOnClickListener { onLoginButtonClicked(externalAuthProvider, it) }

        val termsOfService = getBinding().termsOfService
        setTermsOfServiceText(termsOfService)

        val appInstall = getBinding().appInstall
        // Unlike the multi-provider screen, this one names the specific provider in the install
        // hint.
        setAppInstallText(appInstall, externalAuthProvider.name)
    }

    private fun onLoginButtonClicked(externalAuthProvider: ExternalAuthProvider, view: View) {
        viewModel.onLoginClicked(externalAuthProvider)
    }

    companion object {
        private const val LOG_TAG = "ExtAuthViewModel"
    }
}
