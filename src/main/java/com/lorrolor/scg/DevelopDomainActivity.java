/*
 * Lets a developer switch the app to another server and then restarts the app so that the new
 * address is used. The server can come from a list read out of local JSON, which shows only the
 * entries whose build is "debug", or it can be a web address typed by hand. onCreate sets the
 * layout, then initTitle wires the back button, then initUi builds the list adapter, fills it
 * through loadDomain and binds the local-address button. A tap on a row's domain name goes through
 * itemEventHandler and button taps go through onClick. Both paths rewrite the static Urls fields
 * before relaunching the app, and the row path also saves the choice in UserData.
 */
package com.lorrolor.scg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.adapter.DevelopDomainItem;
import com.lorrolor.scg.adapter.DevelopDomainItemHolder;
import com.lorrolor.scg.adapter.DevelopDomainJson;
import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.net.dao.DevelopDomain;
import com.scglab.common.listadapter.IListItemEventHandler;
import com.scglab.common.listadapter.ListAdapter;
import com.scglab.common.listadapter.ListItem;
import com.scglab.common.listadapter.ViewHolderFactory;

import java.util.List;

import org.jsoup.helper.StringUtil;

/**
 *
 * 개발자 권한의 사용자를 위한 개발계/스테이지계 접속, 테스트용 데이터 설정
 *
 */
public class DevelopDomainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds every parsed entry, including those whose build is not "debug" and so are left out of
     * the visible list.
     */
    private List<DevelopDomain> developDomains;
    private DevelopDomainJson developDomainJson;

    private RecyclerView recyclerView;
    private ListAdapter listAdapter;

    private TextView txtAddress;
    private Button localBtn;

    private LinearLayout localGroup;

    /**
     * Receives row taps from the adapter. Only a tap on the view whose id is domainName does
     * anything, and the handler returns false in every case.
     */
    protected IListItemEventHandler<ListItem> itemEventHandler = new IListItemEventHandler<ListItem>() {
        @Override
        public boolean onClick(ListItem model, int id) {
            DevelopDomainItem item = (DevelopDomainItem) model;

            if(id == R.id.domainName) {
                // The static URLs are changed in place, so any code that reads them afterwards
                // uses the chosen host. Both are built from the item's domain plus the same fixed
                // suffix, and the web-view form adds a trailing /#/ path.
                Urls.API = "https://"+item.getDomain()+".appservice.example";
                Urls.WEBVIEW_URL = "https://"+item.getDomain()+".appservice.example/#/";

                // Stores the chosen domain in UserData so the choice is kept beyond the in-memory
                // Urls fields.
                UserData.setDevelopDomain(DevelopDomainActivity.this, item.getDomain());

                // A blank token or id leaves the stored value unchanged. A non-blank id that is
                // not numeric makes parseInt throw, and nothing here catches it.
                if(!StringUtil.isBlank(item.getToken()))
                    UserData.setUserToken(DevelopDomainActivity.this, item.getToken());

                if(!StringUtil.isBlank(item.getId()))
                    UserData.setUserId(DevelopDomainActivity.this, Integer.parseInt(item.getId()));

                // The launch intent with CLEAR_TASK and NEW_TASK clears the current task and
                // starts the app's entry activity fresh, so no screen built with the old URLs is
                // left.
                Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                DevelopDomainActivity.this.startActivity(i);
            }

            return false;
        }

        @Override
        public boolean onLongClick(ListItem model, int id) {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_domain);

        initTitle();
        initUi();
    }

    private void initTitle() {
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.label_develop_domain));

        View btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
    }

    private void initUi() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // 어댑터 view holder factory 생성
        ViewHolderFactory factory = new ViewHolderFactory();
        // Registers view type 0 as the only holder type, so every row uses DevelopDomainItemHolder
        // with the adapter_domain_list layout.
        factory.set(0, DevelopDomainItemHolder.class, R.layout.adapter_domain_list);

        // 레이아웃 매니저 생성
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // 어댑터 생성
        listAdapter = new ListAdapter<ListItem>(null, factory);
        listAdapter.setItemEventHandler(itemEventHandler);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);

        // json parsing -> data set
        loadDomain();

        // 내부망 접근.
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        localBtn = (Button) findViewById(R.id.localBtn);
        localBtn.setOnClickListener(this);

        localGroup = (LinearLayout) findViewById(R.id.localGroup);
    }


    /**
     * json parsing -> data set
     */
    private void loadDomain() {

        // 주소 셋팅 (json parsing)
        developDomainJson = new DevelopDomainJson();
        // Parses the domain list with this activity as context. The result is kept in
        // developDomains before it is filtered.
        developDomains = developDomainJson.initMenu(this);

        // debug 빌드 도메인만 표시
        for (DevelopDomain item : developDomains) {
            // Calling equals on the literal means a null build does not throw. For example, an
            // entry with build "release" is skipped and never becomes a row.
            if ("debug".equals(item.getBuild()))
                listAdapter.addModel(new DevelopDomainItem(item.getDomain(), item.getName(), item.getToken(), item.getId(), item.getBuild()));
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();

        } else if (id == R.id.localBtn) {
            // Only WEBVIEW_URL takes the typed text, and API keeps its current value. The app is
            // then relaunched and this screen finishes.
            Urls.WEBVIEW_URL = txtAddress.getText().toString();

            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }
}
