/*
 * Binds a message row sent by the customer: after the base binding it sets three status views from
 * the message's id and working state. A message with a positive id shows only the not-read marker,
 * and only when getNotRead() is 1. A message without one shows the progress view while isWorking()
 * is true, and otherwise shows the delete/resend controls. The listeners on those two buttons are
 * added on attach and removed on detach.
 */
package com.lorrolor.scg.cstalk.renderer;

import android.view.View;

import com.lorrolor.scg.R;
import com.lorrolor.scg.cstalk.packet.Message;
import com.lorrolor.scg.recycler.TypeStore;

@TypeStore.DefineRenderer(1)
public class CustomerMessageRenderer extends MessageRenderer {
    private View txtProgress;
    private View layoutControl;
    private View txtNotRead;
    public CustomerMessageRenderer(View view) {
        super(view);
    }

    @Override
    protected void onAttachedRenderer() {
        super.onAttachedRenderer();

        addChildViewClickListener(R.id.btnDelete);
        addChildViewClickListener(R.id.btnResend);
    }

    @Override
    protected void onDetachedRenderer() {
        super.onDetachedRenderer();

        removeChildViewClickListener(R.id.btnDelete);
        removeChildViewClickListener(R.id.btnResend);
    }

    @Override
    protected void onBind(Message item) {
        super.onBind(item);

        // A positive id takes this branch, and the controls and progress view are hidden; any
        // other id (zero or negative) falls to the working/failed split below.
        if ( item.getId() > 0 ) {
            txtProgress.setVisibility(View.GONE);
            txtNotRead.setVisibility( item.getNotRead() == 1 ? View.VISIBLE : View.GONE);
            layoutControl.setVisibility(View.GONE);
        } else {
            if ( item.isWorking() ) {
                txtProgress.setVisibility(View.VISIBLE);
                layoutControl.setVisibility(View.GONE);
                txtNotRead.setVisibility(View.GONE);

            } else {
                // A message that has no id and is not working shows the controls. txtTime is set
                // to INVISIBLE here, which keeps its space and overrides the visibility the base
                // onBind gave it.
                txtProgress.setVisibility(View.GONE);
                layoutControl.setVisibility(View.VISIBLE);
                txtNotRead.setVisibility(View.GONE);
                txtTime.setVisibility(View.INVISIBLE);
            }
        }
    }
}
