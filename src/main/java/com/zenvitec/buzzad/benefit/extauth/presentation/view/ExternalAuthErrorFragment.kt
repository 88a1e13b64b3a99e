/*
 * Error page shown inside the auth bottom sheet. Its retry button restarts the login flow on the
 * activity-scoped ExternalAuthViewModel. The binding exists only between onCreateView and
 * onDestroyView. The ViewModel is assigned in onViewCreated, before the click listener is
 * attached, so a click never finds it unset.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.extauth.databinding.BuzzExtauthErrorFragmentBinding
import com.zenvitec.buzzad.benefit.extauth.presentation.viewmodel.ExternalAuthViewModel

class ExternalAuthErrorFragment : Fragment() {
    private var _binding: BuzzExtauthErrorFragmentBinding? = null
    private lateinit var viewModel: ExternalAuthViewModel
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = BuzzExtauthErrorFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this is the same ViewModel instance that ExternalAuthFragment
        // created with its factory. It throws when the fragment is not attached to an activity.
        viewModel = activity?.let { ViewModelProvider(it).get(ExternalAuthViewModel::class.java) }
            ?: throw Exception("Invalid Activity")

        binding.retryButton.setOnClickListener(::onRetryClicked)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onRetryClicked(view: View) {
        viewModel.restartLogin()
    }
}
