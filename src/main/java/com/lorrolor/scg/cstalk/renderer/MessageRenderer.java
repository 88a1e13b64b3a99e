/*
 * Holds the binding shared by the customer and received message rows. The constructor looks up the
 * time, tuk, message and thumbnail views once, and each bind sets the time and text, then switches
 * between text and thumbnail by message type.
 */
package com.lorrolor.scg.cstalk.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrolor.scg.R;
import com.lorrolor.scg.cstalk.packet.Message;
import com.lorrolor.scg.recycler.ItemRenderer;

public class MessageRenderer extends ItemRenderer<Message> {

    protected TextView txtTime;
    protected ImageView txtTuk;
    protected TextView txtMessage;
    protected ImageView imgThumb;

    public MessageRenderer(View view) {
        super(view);
        txtTime = view.findViewById(R.id.txtTime);
        txtTuk = view.findViewById(R.id.txtTuk);
        txtMessage = view.findViewById(R.id.txtMessage);
        imgThumb = view.findViewById(R.id.imgThumb);
    }

    @Override
    protected void onBind(Message item) {
        String timeString = item.getTimeString();
        // When getTimeString() is null, txtTime keeps whatever text and visibility an earlier bind
        // gave it; INVISIBLE, used when isTimeDraw() is false, keeps its space in the layout.
        if ( timeString != null ) {
            txtTime.setText(timeString);
            txtTime.setVisibility(item.isTimeDraw() ? View.VISIBLE : View.INVISIBLE);
        }

        txtMessage.setText(item.getMsg());

        if ( item.getMessageType() == 1 ) { //image
            txtMessage.setVisibility(View.GONE);
            // imgThumb is null-checked because findViewById returns null when a row's layout has
            // no view with that id.
            if ( imgThumb != null ) imgThumb.setVisibility(View.VISIBLE);
        } else {
            txtMessage.setVisibility(View.VISIBLE);
            if ( imgThumb != null ) imgThumb.setVisibility(View.GONE);
        }
    }
}
