package com.lorrolor.scg.buzz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrolor.scg.R;
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter;

import java.text.DecimalFormat;

/**
 * 피드 헤더를 커스터마이징할 수 있습니다.
 */
public class CustomFeedHeaderViewAdapter implements FeedHeaderViewAdapter {
    @Override
    public View onCreateView(final Context context, final ViewGroup parent) {
        // The view is inflated with attachToRoot false because the feed adds it to parent itself.
        // Parent only supplies the layout params.
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 'buzz_view_feed_header.xml' 에 Header UI가 정의되어 있습니다.
        return inflater.inflate(R.layout.buzz_view_feed_header, parent, false);
    }

    /**
     * The reward is formatted with thousands grouping, for example 12345 becomes "12,345".
     */
    @Override
    public void onBindView(final View view, final int reward) {
        final View rewardLayout = view.findViewById(R.id.rewardLayout);

        if (reward == 0) {
            // 리워드를 받지 않는 광고 유닛일 경우 리워드 영역을 가립니다.
            rewardLayout.setVisibility(View.GONE);
        } else {
            // 리워드를 받는 광고 유닛일 경우 리워드 영역을 보여줍니다.
            rewardLayout.setVisibility(View.VISIBLE);

            // 피드뷰에서 받을 수 있는 총 리워드 값이 매개변수로 전달됩니다.
            ((TextView) view.findViewById(R.id.rewardText)).setText(new DecimalFormat("#,##0").format(reward));
        }
    }

    @Override
    public void onDestroyView() {
    }
}
