/*
 * Callers start it through startActivity, which packs the provider class name and the expand and
 * cancelable flags into the Intent; onCreate reads them back, sets up the sheet behavior, then
 * instantiates the provider by reflection to get the fragment. Cancelability is read once per
 * onCreate and guards every way of closing: the hide swipe, the background tap and back.
 */
package com.zenvitec.buzzresource.bottomsheet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvitec.buzzresource.R

/**
 * Activity that shows one fragment as a bottom sheet over a dimmed background. A cancelable sheet
 * closes on a background tap, on back and when it is swiped away.
 */
class ZenvitecBottomSheet : AppCompatActivity() {
    /**
     * Defaults to true; set from the Intent in onCreate before any closing path is wired.
     */
    private var cancelable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zenvitec_bottom_sheet)
        cancelable = intent.getBooleanExtra(EXTRA_CANCELABLE, true)

        val behavior = BottomSheetBehavior.from(findViewById<View>(R.id.zenvitecBottomSheetContainer))
        // A non-hideable sheet cannot be swiped to STATE_HIDDEN, so swiping never finishes a
        // non-cancelable sheet.
        behavior.isHideable = cancelable
        // Without the flag the sheet keeps the starting state its layout gives it.
        if (intent.getBooleanExtra(EXTRA_EXPAND, false)) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Finishing once the sheet is hidden also removes the dimmed background left
                // behind.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // A non-cancelable sheet gets no background listener, so a tap there does nothing.
        if (cancelable) {
            findViewById<View>(R.id.zenvitecBottomSheetBackground).setOnClickListener { finish() }
        }

        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val providerClassName = intent.getStringExtra(EXTRA_FRAGMENT_PROVIDER)
            // With no provider name there is nothing to show, so the activity closes at once.
            if (providerClassName == null) {
                finish()
                return
            }
            val provider = Class.forName(providerClassName).getDeclaredConstructor().newInstance() as ZenvitecBottomSheetFragmentProvider
            // The provider receives all Intent extras, these three keys included, as its bundle.
            supportFragmentManager.beginTransaction()
                .replace(R.id.zenvitecBottomSheetContainer, provider.getFragment(this, intent.extras))
                .commit()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A non-cancelable sheet ignores back.
        if (cancelable) {
            super.onBackPressed()
        }
    }

    companion object {
        private const val EXTRA_FRAGMENT_PROVIDER = "com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet.EXTRA_FRAGMENT_PROVIDER"
        private const val EXTRA_EXPAND = "com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet.EXTRA_EXPAND"
        private const val EXTRA_CANCELABLE = "com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet.EXTRA_CANCELABLE"

        @JvmStatic
        fun startActivity(
            context: Context,
            fragmentProvider: Class<out ZenvitecBottomSheetFragmentProvider>,
            expand: Boolean,
            cancelable: Boolean,
        ) {
            // The provider travels as its class name and is loaded back by that name in onCreate.
            val intent = Intent(context, ZenvitecBottomSheet::class.java)
                .putExtra(EXTRA_FRAGMENT_PROVIDER, fragmentProvider.name)
                .putExtra(EXTRA_EXPAND, expand)
                .putExtra(EXTRA_CANCELABLE, cancelable)
            // Outside an Activity a new task is required.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
