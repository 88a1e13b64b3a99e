/*
 * Hosts an ad feed fragment for the unit id and title passed in through makeIntent. onCreate reads
 * the extras, builds the feed config with a custom header adapter, and adds the feed fragment. It
 * then fills the title bar, whose option button opens the library's inquiry page for the same unit
 * id.
 */
package com.lorrolor.scg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrolor.scg.buzz.CustomFeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;

public class ZenvitecActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_BUZZ_UNIT_ID = "unitId";
    private static final String EXTRA_BUZZ_TITLE = "title";
    private String unitId;
    private String title;

    public static Intent makeIntent(Context context, String unitId, String title) {
        Intent intent = new Intent(context, ZenvitecActivity.class);
        intent.putExtra(EXTRA_BUZZ_UNIT_ID, unitId);
        intent.putExtra(EXTRA_BUZZ_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra(EXTRA_BUZZ_UNIT_ID))
                unitId = intent.getStringExtra(EXTRA_BUZZ_UNIT_ID);
            if (intent.hasExtra(EXTRA_BUZZ_TITLE))
                title = intent.getStringExtra(EXTRA_BUZZ_TITLE);
        }

        setContentView(R.layout.activity_zenvitec);

        // The unit id read from the extras configures the feed here and is used again by the
        // inquiry page in onClick. It is null if the extra is missing.
        FeedConfig feedConfig = new FeedConfig.Builder(unitId)
                .feedHeaderViewAdapterClass(CustomFeedHeaderViewAdapter.class)
                .build();
        BuzzAdFeed buzzAdFeed = new BuzzAdFeed.Builder()
                .feedConfig(feedConfig)
                .build();

        FeedFragment feedFragment = buzzAdFeed.getFragment();

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the one already added, so adding again would stack a second feed.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.feed_fragment, feedFragment)
                    .commitAllowingStateLoss();

        // 타이틀 설정
        TextView txtTitle = findViewById(R.id.txtTitle);
        // A missing title extra leaves title null, which TextView shows as empty text.
        txtTitle.setText(title);

        findViewById(R.id.btnBack).setOnClickListener(this);

        Button btnOption = findViewById(R.id.btnOption);
        // The option button is hidden in the shared layout by default. It is made visible here and
        // relabelled as the inquiry button.
        btnOption.setTextColor(getResources().getColor(R.color.text_000));
        btnOption.setText("문의");
        btnOption.setVisibility(View.VISIBLE);
        btnOption.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOption:
                // 버즈빌 문의하기 페이지 호출
                BuzzAdBenefit.getInstance().showInquiryPage(this, unitId);
                break;
        }
    }
}
