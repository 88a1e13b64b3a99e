/*
 * Supplies the bottom sheet with a new PrivacyPolicyFragment on every request, ignoring the given
 * context and bundle.
 */
package com.zenvitec.buzzad.benefit.privacy

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheetFragmentProvider

class PrivacyPolicyBottomSheetFragmentProvider : ZenvitecBottomSheetFragmentProvider {
    override fun getFragment(context: Context, bundle: Bundle?): Fragment = PrivacyPolicyFragment()
}
