/*
 * Lets the user pick one of three launcher icon themes from a horizontal list. initUi builds the
 * list adapter and loadAppIcon fills it from the menu returned by AppIconJson. Tapping an icon
 * marks only that item as selected. The item's position then decides which one of IntroActivity1,
 * IntroActivity2 or IntroActivity3 is enabled as a component, and the other two are disabled. The
 * back button closes the screen.
 */
package com.lorrolor.scg;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.adapter.AppIconItem;
import com.lorrolor.scg.adapter.AppIconItemHolder;
import com.lorrolor.scg.adapter.AppIconJson;
import com.lorrolor.scg.net.dao.AppIcon;
import com.scglab.common.listadapter.IListItemEventHandler;
import com.scglab.common.listadapter.ListAdapter;
import com.scglab.common.listadapter.ListItem;
import com.scglab.common.listadapter.ViewHolderFactory;

import java.util.List;

/**
 * <pre>
 *      아이콘 테마 변경
 * </pre>
 */
public class AppThemaActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ListAdapter listAdapter;
    /**
     * Kept as members after loadAppIcon builds them. The order of appIcons fixes which list
     * position maps to which intro component.
     */
    private AppIconJson appIconJson;
    private List<AppIcon> appIcons;
    private Resources resources;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_thema);

        initTitle();
        initUi();

    }

    /**
     * <pre>
     *     타이틀 설정
     * </pre>
     */
    private void initTitle(){
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.label_app_icon));

        View btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
    }

    /**
     * <pre>
     *     리사이클러뷰 구성요소 셋팅
     * </pre>
     */
    private void initUi(){
        recyclerView = findViewById(R.id.recyclerView);

        ViewHolderFactory viewHolderFactory = new ViewHolderFactory();
        // Registers one view type, 0, so every item is bound by AppIconItemHolder.
        viewHolderFactory.set(0, AppIconItemHolder.class, R.layout.adapter_app_icon);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The adapter starts with no list and is filled by loadAppIcon below. itemEventHandler is
        // a field initializer, so it is already set when it is attached here.
        listAdapter = new ListAdapter(null, viewHolderFactory);
        listAdapter.setItemEventHandler(itemEventHandler);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);

        loadAppIcon();
    }

    /**
     * <pre>
     *     RecyclerView를 클릭할때 발생하는 이벤트 핸들러
     * </pre>
     */
    protected IListItemEventHandler<ListItem> itemEventHandler = new IListItemEventHandler<ListItem>() {

        // Casts every item to AppIconItem, since loadAppIcon adds only that type. Only taps on the
        // icon view do anything.
        @Override
        public boolean onClick(@NonNull ListItem listModel, int viewId) {
            // idx를 가지고 있는 아이템 모델입니다.
            AppIconItem model = (AppIconItem) listModel;
            if (viewId == R.id.imgIcon) {

                listAdapter.setEditMode(true, true);
                // Clears every item first and then toggles the tapped one. Because that item was
                // just cleared, the toggle always leaves exactly one item selected.
                for (int i=0; i<listAdapter.getItemCount(); i++) {
                    AppIconItem appModel = (AppIconItem) listAdapter.getItemAtIndex(i);
                    appModel.setSelected(false);
                }
                model.toggleSelected();
                listAdapter.notifyDataSetChanged();

                // Uses the tapped item's position in the adapter as the theme choice.
                int idx = listAdapter.getIndexAtItem(model);
                switch (idx) {
                    // Each case enables one intro component and disables the other two, so exactly
                    // one launcher entry stays active. DONT_KILL_APP keeps the process running
                    // while the change applies. A position of 3 or more changes nothing.
                    case 0:
                        // 라파위
                        getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), IntroActivity1.class),
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), IntroActivity2.class),
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), IntroActivity3.class),
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                        break;
                    case 1:
                        // ACC
                        getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), IntroActivity1.class),
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), IntroActivity2.class),
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), IntroActivity3.class),
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                        break;
                    case 2:
                        // 성결
                        getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), IntroActivity1.class),
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), IntroActivity2.class),
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), IntroActivity3.class),
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                        break;
                }
            }
            // Returns false for every tap.
            return false;
        }

        @Override
        public boolean onLongClick(@NonNull ListItem listModel, int viewId) {
            return false;
        }
    };


    /**
     * <pre>
     *     아이콘 메뉴 목록을 RecyclerView 출력 전 리스트에 add
     * </pre>
     */
    private void loadAppIcon(){
        resources = getResources();

        // member variable
        appIconJson = new AppIconJson();
        // The order of this list sets the positions used by the switch in the click handler.
        appIcons = appIconJson.initMenu(this);

        for (AppIcon icon : appIcons) {
            // Finds a drawable by the name the item gives. getIdentifier returns 0 when no
            // drawable has that name.
            int drawableId = resources.getIdentifier(icon.getIcon(), "drawable", getPackageName());
            AppIconItem appIconModel = new AppIconItem(drawableId,icon.getTitle());

            listAdapter.addModel(appIconModel);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnBack){
            finish();
        }
    }
}
