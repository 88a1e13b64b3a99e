/*
 * Binds a system message row. A date message shows the divider line with one text colour, other
 * system messages hide the line and use another colour, and both set the message text.
 */
package com.lorrolor.scg.cstalk.renderer;

import android.view.View;
import android.widget.TextView;

import com.lorrolor.scg.R;
import com.lorrolor.scg.cstalk.packet.Message;
import com.lorrolor.scg.recycler.ItemRenderer;
import com.lorrolor.scg.recycler.TypeStore;

@TypeStore.DefineRenderer(3)
public class SystemMessageRenderer extends ItemRenderer<Message> {
    private TextView txtMessage;
    private View viewLine;

    public SystemMessageRenderer(View view) {
        super(view);
    }

    @Override
    protected void onBind(Message item) {

        // Each branch sets both the line's visibility and the text colour, so a row bound again
        // never keeps the styling of the other kind of message.
        if ( item.isDateMessage() ) {
            viewLine.setVisibility(View.VISIBLE);
            txtMessage.setTextColor(getContext().getResources().getColor(R.color.text_cacaca));
        } else {
            viewLine.setVisibility(View.GONE);
            txtMessage.setTextColor(getContext().getResources().getColor(R.color.text_969696));
        }
        txtMessage.setText(item.getMsg());

    }


}
