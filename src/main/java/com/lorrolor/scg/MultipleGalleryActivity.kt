/*
 * Opens the system photo picker for images only and hands the chosen files back as local paths
 * through a broadcast. When the starting intent carries a count extra, a multi-select picker
 * capped at that count is registered and launched; otherwise the single-select picker is used.
 * Each chosen URI is turned into a file path with FileHelper.uriToPath. The result goes out in a
 * package-scoped "newGallery" broadcast and the activity finishes; a cancelled pick only finishes.
 */
package com.lorrolor.scg

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.lorrolor.scg.util.Dlog
import com.lorrolor.scg.util.FileHelper

import java.io.Serializable

class MultipleGalleryActivity : BaseActivity() {

    companion object {
        const val EXTRA_GALLERY_COUNT = "galleryCount"

        fun makeIntent(context: Context?, count: Int?): Intent {
            return Intent(context,
                MultipleGalleryActivity::class.java).apply {
                // A null count is stored as a null extra, so hasExtra is still true and onCreate
                // falls back to a count of 2.
                putExtra(EXTRA_GALLERY_COUNT, count as Serializable?)
            }
        }
    }

    private var pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest>? = null

    /**
     * Registered as a property initialiser so it exists before the activity starts, as the
     * activity result API requires.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            Dlog.d("Selected URI: $uri")
            var originPath: String? = null
            try {
                originPath = FileHelper.uriToPath(this, uri)
                // Throws when no path could be resolved
                originPath.length
            } catch (e: Exception) { }

            val intent = Intent("newGallery")

            intent.putExtra("galleryPath", originPath);
            // setPackage limits delivery of the broadcast to receivers inside this app.
            intent.setPackage(packageName);
            sendBroadcast(intent)
            finish()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent

        if (intent.hasExtra(EXTRA_GALLERY_COUNT)) {
            // The default 2 applies when the extra exists but holds null, for example after
            // makeIntent(context, null).
            val count = intent.getIntExtra(EXTRA_GALLERY_COUNT, 2)
            setupMediaPicker(count)
            pickMultipleMedia?.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }else {
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    private fun setupMediaPicker(count: Int){
        // Registered from onCreate, before the activity starts, which the result API requires. The
        // count caps how many images the picker lets the user select.
        pickMultipleMedia = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(count)) { uris ->
            if (uris.isNotEmpty()) {
                Dlog.d("Selected URI: ${uris.size}")

                val originPaths = mutableListOf<String>()
                for (uri in uris)
                    try {
                        var originPath = FileHelper.uriToPath(this, uri)
                        // Throws when no path could be resolved, so the entry is skipped
                        originPath.length
                        // Only resolved paths are kept, so the array can be shorter than the
                        // selection; for example, 3 picked images with one unresolvable URI give 2
                        // paths.
                        originPaths.add(originPath)
                    } catch (e: Exception) { }

                val paths = originPaths.toTypedArray()
                Dlog.e(paths.toString())

                val intent = Intent("newGallery")
                intent.putExtra("multipleGalleryPath", paths);
                intent.setPackage(packageName);
                sendBroadcast(intent)
                finish()
            } else {
                finish()
            }
        }
    }
}
