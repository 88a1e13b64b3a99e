/*
 * Serves as the configuration screen a widget host opens when this widget is added. It reads the
 * widget id from the launching intent. When the button is pressed, it draws the widget layout for
 * that id and returns the same id with RESULT_OK so the host keeps the widget.
 */
package com.lorrolor.scg.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrolor.scg.R;

public class WidgetConfigure extends AppCompatActivity implements View.OnClickListener {
    private Button settingBtn;
    private int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure_widget);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        settingBtn = findViewById(R.id.settingBtn);
        settingBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.settingBtn:
                final AppWidgetManager widgeManager = AppWidgetManager.getInstance(this);
                RemoteViews views = new RemoteViews(getPackageName(), R.layout.provider_widget);
                widgeManager.updateAppWidget(appWidgetId, views);

                // The host expects the widget id back in the result. Finishing without calling
                // setResult leaves the default cancelled result, which tells the host the setup
                // was abandoned.
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
                break;
        }
    }
}
