/*
 * Shows a dialog with no title that uses the same custom_dialog layout and loading animation as
 * CustomProgressDialog, staggered across six views. Each view has its own Animation instance so it
 * can carry its own offset, 500 ms apart from 500 to 3000 ms. The sixth animation's end handler
 * restarts all six, which keeps the sequence looping.
 */
package com.lorrolor.scg.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorrolor.scg.R;

public class CustomProgressFoodDialog extends Dialog{

    private int speed = 500;
    /**
     * Kept so initUi can load the animations.
     */
    private Context context;
    private View[] ani = new View[6];
    private Animation animation1, animation2, animation3, animation4, animation5, animation6;

    public CustomProgressFoodDialog(Context context) {
        super(context);

        this.context = context;

        // Android requires the window feature before setContentView, and initUi must run after it
        // because findViewById needs the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        initUi();
    }

    private void initUi(){

        ani[0] = findViewById(R.id.ani1);
        ani[1] = findViewById(R.id.ani2);
        ani[2] = findViewById(R.id.ani3);
        ani[3] = findViewById(R.id.ani4);
        ani[4] = findViewById(R.id.ani5);
        ani[5] = findViewById(R.id.ani6);
        animation1 = AnimationUtils.loadAnimation(context, R.anim.anim_loading_circle);
        animation2 = AnimationUtils.loadAnimation(context, R.anim.anim_loading_circle);
        animation3 = AnimationUtils.loadAnimation(context, R.anim.anim_loading_circle);
        animation4 = AnimationUtils.loadAnimation(context, R.anim.anim_loading_circle);
        animation5 = AnimationUtils.loadAnimation(context, R.anim.anim_loading_circle);
        animation6 = AnimationUtils.loadAnimation(context, R.anim.anim_loading_circle);


        // Offsets are in milliseconds, so even the first view waits 500 ms before it starts.
        animation1.setStartOffset(500);
        animation2.setStartOffset(1000);
        animation3.setStartOffset(1500);

        animation4.setStartOffset(2000);
        animation5.setStartOffset(2500);
        animation6.setStartOffset(3000);

        // Only the sixth animation, which has the latest offset, triggers the restart, and each
        // restart applies every offset again.
        animation6.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                ani[0].startAnimation(animation1);
                ani[1].startAnimation(animation2);
                ani[2].startAnimation(animation3);

                ani[3].startAnimation(animation4);
                ani[4].startAnimation(animation5);
                ani[5].startAnimation(animation6);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

        });

        ani[0].startAnimation(animation1);
        ani[1].startAnimation(animation2);
        ani[2].startAnimation(animation3);

        ani[3].startAnimation(animation4);
        ani[4].startAnimation(animation5);
        ani[5].startAnimation(animation6);
    }
}
