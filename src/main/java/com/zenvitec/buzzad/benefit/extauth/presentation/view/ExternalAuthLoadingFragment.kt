/*
 * Shows a looping animated loading indicator while the fragment is on screen. The view binding
 * lives from onCreateView to onDestroyView. onViewCreated builds the animated drawable and an end
 * callback that restarts it. onResume registers that callback and starts the animation, and
 * onPause unregisters it and stops. The callback is registered only while the fragment is resumed,
 * so the loop runs only then.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.zenvitec.buzzad.benefit.extauth.R
import com.zenvitec.buzzad.benefit.extauth.databinding.BuzzExtauthLoadingFragmentBinding

class ExternalAuthLoadingFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: BuzzExtauthLoadingFragmentBinding? = null
    private fun getBinding(): BuzzExtauthLoadingFragmentBinding = binding!!

    var throbberAnimation: AnimatedVectorDrawableCompat? = null
    var throbberAnimationCallback: Animatable2Compat.AnimationCallback? = null

    /**
     * Returns quietly if initThrobber has not run or create gave no drawable. The callback is
     * registered before start so the end of the first pass triggers a restart.
     */
    private fun startThrobber() {
        val animation = throbberAnimation ?: return
        val callback = throbberAnimationCallback ?: return

        animation.registerAnimationCallback(callback)
        animation.start()
    }

    private fun initThrobber() {
        // AnimatedVectorDrawableCompat.create returns null when the resource cannot be loaded;
        // start and stop then return early.
        throbberAnimation = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.buzz_extauth_loading_animated)
        getBinding().throbber.setImageDrawable(throbberAnimation)

        throbberAnimationCallback = object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                if (getBinding().throbber == null) {
                    throbberAnimation?.unregisterAnimationCallback(this)
                } else {
                    // Restart the animation so that it keeps looping
                    getBinding().throbber.post {
                        throbberAnimation?.start()
                    }
                }
            }
        }
    }

    /**
     * Unregisters before stopping so this stop cannot make the callback post a restart.
     */
    private fun stopThrobber() {
        val animation = throbberAnimation ?: return
        val callback = throbberAnimationCallback ?: return

        animation.unregisterAnimationCallback(callback)
        animation.stop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BuzzExtauthLoadingFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        startThrobber()
    }

    override fun onPause() {
        super.onPause()
        stopThrobber()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initThrobber()
    }
}
