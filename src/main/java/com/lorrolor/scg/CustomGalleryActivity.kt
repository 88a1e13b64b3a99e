/*
 * Shows the device's images in a vertical list and lets the user select up to two of them.
 * onCreate sets up the title bar and the list. loadImage then fetches media with getImages in a
 * lifecycle coroutine, wraps each entry as an unselected CustomGalleryItem, and appends it to both
 * customGalleryItem and the adapter. Taps on an item's image go to itemEventHandler, which counts
 * the checked items in the adapter before toggling one. A null or empty media result closes the
 * screen.
 */
package com.lorrolor.scg

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrolor.scg.adapter.CustomGalleryItem
import com.lorrolor.scg.adapter.CustomGalleryItemHolder
import com.lorrolor.scg.recycler.FlexAdapter
import com.lorrolor.scg.recycler.OnItemClickEventHandler
import com.lorrolor.scg.recycler.RendererFactory
import com.lorrolor.scg.util.Dlog
import com.lorrolor.scg.util.Media
import com.lorrolor.scg.util.MessageHelper
import com.lorrolor.scg.util.getImages
import kotlinx.coroutines.launch

class CustomGalleryActivity : BaseActivity(), View.OnClickListener {

    /**
     * Result of the last media query. It stays null until the coroutine in loadImage assigns it.
     */
    private var mediaList: List<Media>? = null
    /**
     * Mirrors the adapter's items in load order. It is rebuilt as a new list for each image added.
     */
    private var customGalleryItem: List<CustomGalleryItem>? = null
    private var listAdapter: FlexAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var btnPermission: Button? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_gallery)
        initTitle()
        initUi()
    }
    private fun initTitle() {
        findViewById<TextView>(R.id.txtTitle).text = getString(R.string.label_gallery)
        findViewById<View>(R.id.btnBack).setOnClickListener(this)
        findViewById<View>(R.id.btnSubmit).setOnClickListener(this)
    }
    private fun initUi() {
        recyclerView = findViewById(R.id.recyclerView);
        val factory = RendererFactory()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The holder class must be registered with its layout before the adapter is created from
        // this factory.
        factory.put(CustomGalleryItemHolder::class.java, R.layout.adapter_custom_gallery_item)
        listAdapter = FlexAdapter(factory)
        listAdapter!!.setOnItemClickEventHandler(itemEventHandler)
        recyclerView?.let {
            it.layoutManager = layoutManager
            it.adapter = listAdapter
        }
        // Called last so that listAdapter already exists when the coroutine dereferences it with
        // !!.
        loadImage()
    }

    /**
     * As a property initializer, this runs at construction, so it is set before initUi hands it to
     * the adapter.
     */
    protected var itemEventHandler: OnItemClickEventHandler = object : OnItemClickEventHandler {
        override fun onChildViewClick(item: Any, rendererView: View, viewId: Int) {
            // Only taps on the image view change selection. The count casts every adapter item, so
            // the adapter must hold only CustomGalleryItem objects.
            if(viewId == R.id.img) {
                listAdapter?.let { itemAdapter ->
                    val checkedItems = itemAdapter.getAllItem().count {
                        (it as CustomGalleryItem).isCheck
                    }
                    // At most two images may be selected at once
                    if (!(item as CustomGalleryItem).isCheck && checkedItems == 2) {
                        MessageHelper.alert(this@CustomGalleryActivity, "두장이상은 불가능")
                    } else {
                        // Unchecking is never blocked. For example, with two items checked,
                        // tapping one of them sets it to false and leaves one checked.
                        item.isCheck = !item.isCheck
                        // Replacing the item with itself and then refreshing the whole list
                        // redraws the new check state.
                        itemAdapter.replaceItem(item, item)
                        itemAdapter.notifyDataSetChanged()

                    }
                }
                Dlog.e("사진선택")
            }
        }

        override fun onChildViewLongClick(item: Any, rendererView: View, viewId: Int) {
        }
    
        override fun onItemClick(item: Any, rendererView: View) {
        }
    
        override fun onItemLongClick(item: Any, rendererView: View) {
        }
    }
    private fun loadImage() {
        lifecycleScope.launch() {
            val tempMediaList = contentResolver.getImages()
            mediaList = tempMediaList
            // A null or empty result finishes the activity instead of showing an empty list.
            if(mediaList.isNullOrEmpty()) {
                finish()
            } else {
                mediaList?.let {
                    it.forEach {
                        val item = CustomGalleryItem(it.uri,
                                it.name,
                                it.size,
                                it.mimeType,
                                false)
                        customGalleryItem = customGalleryItem.orEmpty() + item
                        listAdapter!!.addItem(item)
                    }
                }
            }

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnBack -> finish()
            R.id.btnSubmit -> {

                // Logs the first image's URI, or null when there is no media.
                Dlog.e("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : "+ mediaList?.firstOrNull()?.uri)

                var intent = Intent("newGallery")




                try {
                    finish()
                }catch (e: Exception){
                    return
                }

            }
        }
    }
}
