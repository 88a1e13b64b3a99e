/*
 * Base class for the login screens. It fetches the activity-scoped ExternalAuthViewModel in
 * onViewCreated, so subclasses must call super.onViewCreated before they touch viewModel. It also
 * fills two shared text views: the terms of service, as HTML with clickable links and one
 * highlighted phrase, and an app-install hint.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.view

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.extauth.R
import com.zenvitec.buzzad.benefit.extauth.presentation.viewmodel.ExternalAuthViewModel

open class ExternalAuthLoginBaseFragment : Fragment() {
    protected lateinit var viewModel: ExternalAuthViewModel

    /**
     * Styles only the first occurrence of subString with color and bold over [index, index +
     * length). For example, "Agree to X terms" with "X" gives index 9 and spans 9 to 10.
     * INCLUSIVE_INCLUSIVE also styles text later inserted at either edge.
     */
    private fun highlightSubstring(message: Spanned, subString: String): Spanned {
        val startIndex = message.indexOf(subString)

        val spannable = SpannableStringBuilder(message)
        val highlightColor = ForegroundColorSpan(Color.parseColor("#F44336"))
        val boldFont = StyleSpan(Typeface.BOLD)

        spannable.setSpan(highlightColor, startIndex, startIndex + subString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(boldFont, startIndex, startIndex + subString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return spannable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity makes every fragment in the same activity share one view model
        // instance. The call throws if the fragment is not attached.
        viewModel = ViewModelProvider(activity ?: throw Exception("Invalid Activity"))
            .get(ExternalAuthViewModel::class.java)
    }

    protected fun setTermsOfServiceText(termsOfServiceView: TextView) {
        // LEGACY mode turns anchor tags into URL spans. The LinkMovementMethod set below is what
        // makes those spans respond to taps.
        val termsMessage: Spanned = HtmlCompat.fromHtml(
            getString(R.string.buzz_extauth_terms_message, "https://service.example/terms"),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        termsOfServiceView.text = highlightSubstring(
            termsMessage,
            getString(R.string.buzz_extauth_zenvitec)
        )
        termsOfServiceView.movementMethod = LinkMovementMethod.getInstance()
    }

    protected fun setAppInstallText(appInstall: TextView, pointServiceName: String) {
        // Prefixes a fixed Unicode symbol and a space to the formatted install message.
        appInstall.text = "\u24D8 ${getString(R.string.buzz_extauth_app_install, pointServiceName)}"
    }
}
