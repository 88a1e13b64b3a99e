/*
 * Lists developer server domains from DevelopDomainJson and lets the user switch the app's server
 * at runtime. onCreate sets up the title bar, then initUi builds the list adapter and fills it,
 * keeping only entries whose build is "debug". Tapping an entry's domain name writes new addresses
 * into the shared Urls fields and UserData. Pressing the local button with a typed address changes
 * only the web view address. Either path then relaunches the app's launch activity in a fresh task
 * so it starts against the new address.
 */
package com.lorrolor.scg

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorrolor.scg.adapter.DevelopDomainItem
import com.lorrolor.scg.adapter.DevelopDomainItemHolder
import com.lorrolor.scg.adapter.DevelopDomainJson
import com.lorrolor.scg.data.Urls
import com.lorrolor.scg.data.UserData
import com.lorrolor.scg.net.dao.DevelopDomain
import com.lorrolor.scg.recycler.FlexAdapter
import com.lorrolor.scg.recycler.OnItemClickEventHandler
import com.lorrolor.scg.recycler.RendererFactory

import org.jsoup.helper.StringUtil

@Suppress("DEPRECATION")
class DevelopDomainActivity : BaseActivity(), View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    private var listAdapter: FlexAdapter? = null
    private var developDomains: List<DevelopDomain>? = null
    private var developDomainJson: DevelopDomainJson? = null

    private var txtAddress: TextView? = null
    private var localBtn: Button? = null
    private var localGroup: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_develop_domain)

        initTitle()
        initUi()
    }

    private fun initTitle() {
        val txtTitle = findViewById<TextView>(R.id.txtTitle)
        txtTitle.text = getString(R.string.label_develop_domain)

        findViewById<View>(R.id.btnBack).setOnClickListener(this)
    }

    private fun initUi() {
        recyclerView = findViewById(R.id.recyclerView)
        val renderFactory = RendererFactory()
        // Maps the holder class to its row layout, so FlexAdapter can inflate a row for each
        // DevelopDomainItem.
        renderFactory.put(
            DevelopDomainItemHolder::class.java, R.layout.adapter_domain_list
        )
        val linearLayoutManager = LinearLayoutManager(this)

        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        listAdapter = FlexAdapter(renderFactory)
        // itemEventHandler is a property initialiser, so it is already set when onCreate reaches
        // this line.
        listAdapter?.setOnItemClickEventHandler(itemEventHandler)

        recyclerView?.let {
            it.layoutManager = linearLayoutManager
            it.adapter = listAdapter
        }

        // Must run after listAdapter is created, because loadDomain adds items to it through a
        // non-null assertion.
        loadDomain()

        txtAddress = findViewById<TextView>(R.id.txtAddress)
        localBtn = findViewById<Button>(R.id.localBtn)?.apply {
            setOnClickListener(this@DevelopDomainActivity)
        }
        localGroup = findViewById(R.id.localGroup)
    }

    private fun loadDomain() {
        developDomainJson = DevelopDomainJson()

        developDomains = developDomainJson!!.initMenu(this)

        developDomains!!.forEach {
            // Only entries marked "debug" are shown and any other build value is skipped, so a
            // file with no debug entries gives an empty list.
            if ("debug" == it.build) {
                listAdapter!!.addItem(
                    DevelopDomainItem(
                        it.domain,
                        it.name,
                        it.token,
                        it.id,
                        it.build
                    )
                )
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnBack -> {
                finish()
            }

            R.id.localBtn -> {
                // The field's text is taken as is, with no checking, and only the web view address
                // changes; Urls.API keeps its current value.
                Urls.WEBVIEW_URL = txtAddress!!.text.toString()

                // Restart the app in a fresh task so the new address is used
                val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)!!
                // CLEAR_TASK together with NEW_TASK finishes every activity in the current task
                // before the launch activity starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
        }
    }

    protected var itemEventHandler: OnItemClickEventHandler = object : OnItemClickEventHandler {
        override fun onItemClick(item: Any, rendererView: View) {
        }

        override fun onItemLongClick(item: Any, rendererView: View) {
        }

        override fun onChildViewClick(item: Any, rendererView: View, viewId: Int) {
            // The cast holds because DevelopDomainItem is the only item type loadDomain adds to
            // the adapter.
            val domainItem = item as DevelopDomainItem
            when (viewId) {
                // Only taps on the domain name view react; other child views of the row do
                // nothing. For a domain value d, the API base becomes host d under the service
                // portal, and the web view URL is that same host with a /#/ route.
                R.id.domainName -> {
                    Urls.API = "https://${domainItem.domain}.service-portal.example"
                    Urls.WEBVIEW_URL = "https://${domainItem.domain}.service-portal.example/#/"

                    UserData.setDevelopDomain(this@DevelopDomainActivity, domainItem.domain)

                    // A blank token or id leaves the values already stored in UserData untouched;
                    // only non-blank values overwrite them.
                    if (!StringUtil.isBlank(domainItem.token)) {
                        UserData.setUserToken(this@DevelopDomainActivity, domainItem.token)
                    }

                    if (!StringUtil.isBlank(domainItem.id)) {
                        // toInt throws NumberFormatException if the id is not a whole number, and
                        // that happens before the restart below.
                        UserData.setUserId(this@DevelopDomainActivity, domainItem.id.toInt())
                    }

                    // Restart the app in a fresh task so the selected domain is used
                    val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)!!
                    // No finish() is needed here, because CLEAR_TASK removes this activity along
                    // with the rest of the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        }

        override fun onChildViewLongClick(item: Any, rendererView: View, viewId: Int) {
        }
    }
}
