package com.lorrolor.scg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_URL = "url";
    private String path;

    /**
     * The path given here is deleted when this screen is closed, so pass only a file the caller
     * is willing to lose.
     */
    public static Intent createIntent(Context context, String url) {
        final Intent it = new Intent(context, PhotoViewActivity.class);
        it.putExtra(EXTRA_URL, url);
        return it;
    }

    @Override
    public void onDestroy() {
        // Only when the screen is closed, not when it is recreated on rotation. String.valueOf turns
        // a null path into "null" instead of throwing, and the delete result is ignored.
        if (isFinishing()) {
            File file = new File(String.valueOf(path));
            file.delete();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        findViewById(R.id.btnBack).setOnClickListener(this);

        path = getIntent().getStringExtra(EXTRA_URL);

        Glide.with(this).load(path).into((PhotoView) findViewById(R.id.photoView));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }
}
