/*
 * Binds a received message row: after the base binding it shows or hides the avatar and name,
 * depending on isWriterDraw(). It then renders the body by message type: a link covering the whole
 * text (types 3 and 4), an image loaded by Glide into imgThumb (type 1), or text whose http/https
 * URLs become clickable spans (type 0). The bound message is kept in a field, so a late image
 * result can be checked against the row's current message. visibleSetEnable records the avatar
 * state last applied, so margins and visibility change only when that state flips.
 */
package com.lorrolor.scg.cstalk.renderer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.R;
import com.lorrolor.scg.SubWebViewActivity;
import com.lorrolor.scg.cstalk.packet.Message;
import com.lorrolor.scg.recycler.TypeStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TypeStore.DefineRenderer(2)
public class EmpMessageRenderer extends MessageRenderer {
    private static ConstraintSet visibleSet;
    private static ConstraintSet invisibleSet;
    private View imgAvatar;
    private View txtName;
    private ConstraintLayout layoutContents;
    /**
     * Starts true, so the first bind with isWriterDraw() true changes nothing, and the first bind
     * with it false hides the avatar and name and indents the bubble.
     */
    private boolean visibleSetEnable = true;
    private View imgLink;
    /**
     * When non-null, this set is applied to layoutContents on every attach.
     */
    private ConstraintSet lastConstraintSet;
    /**
     * Holds the message from the latest onBind; the image target compares its own message against
     * this field by reference.
     */
    private Message item;

    public EmpMessageRenderer(View view) {
        super(view);
    }

    @Override
    protected void onAttachedRenderer() {
        super.onAttachedRenderer();
        // Paired with the removal in onDetachedRenderer, so the thumbnail listener is only present
        // while the renderer is attached.
        addChildViewClickListener(imgThumb);

        if ( lastConstraintSet != null && layoutContents != null ) {
            lastConstraintSet.applyTo(layoutContents);
            layoutContents.requestLayout();
        }
    }

    @Override
    protected void onDetachedRenderer() {
        super.onDetachedRenderer();
        removeChildViewClickListener(imgThumb);
    }

    @Override
    protected void onBind(Message item) {
        super.onBind(item);
        this.item = item;

        // Both sets are static, so they are cloned once from the layoutContents of the first row
        // bound and then shared by every instance; invisibleSet differs only in hiding imgAvatar
        // and txtName.
        if ( visibleSet == null ) {
            visibleSet = new ConstraintSet();
            visibleSet.clone(layoutContents);
            invisibleSet = new ConstraintSet();
            invisibleSet.clone(layoutContents);
            invisibleSet.setVisibility(R.id.imgAvatar, View.GONE);
            invisibleSet.setVisibility(R.id.txtName, View.GONE);
        }

        if ( item.isWriterDraw() ) {
            if ( ! visibleSetEnable ) {
                visibleSetEnable = true;
                ((ViewGroup.MarginLayoutParams)layoutContents.getLayoutParams()).leftMargin = 0;
                txtMessage.setPadding((int)(10f * getDensity()), (int)(10f * getDensity()), (int)(10f * getDensity()), (int)(10f * getDensity()));
                imgAvatar.setVisibility(View.VISIBLE);
                txtName.setVisibility(View.VISIBLE);
            }
        } else {
            if ( visibleSetEnable ) {
                visibleSetEnable = false;
                ((ViewGroup.MarginLayoutParams)layoutContents.getLayoutParams()).leftMargin = (int)(40f * getDensity());
                txtMessage.setPadding((int)(10f * getDensity()), (int)(10f * getDensity()), (int)(10f * getDensity()), (int)(10f * getDensity()));
                imgAvatar.setVisibility(View.GONE);
                txtName.setVisibility(View.GONE);
            }
        }
        // Clears the thumbnail and link icon before the type switch, so a row bound again does not
        // keep the previous message's image or link marker; only the cases below show them again.
        imgThumb.setImageBitmap(null);
        imgLink.setVisibility(View.GONE);

        // Types other than 0, 1, 3 and 4 keep only the text and visibility set by the base onBind.
        switch (item.getMessageType()) {
            case 4:
                // Type 4 labels the link with getMsgName() when it is non-null, and with the raw
                // message otherwise; the tap target is always getMsg(), not the label.
                setTextLink(item.getMsgName() != null ? item.getMsgName() : item.getMsg(), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Uri uri = Uri.parse(item.getMsg());
                        String scheme = uri.getScheme();
                        if ( "tel".equals(scheme) ) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri.getHost() != null ? Uri.parse("tel:"+uri.getHost()) : uri);
                            getContext().startActivity(intent);

                        } else if ( scheme != null && scheme.contains("http") ) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(Uri.parse(item.getMsg()))));
                            getContext().startActivity(intent);

                        } else {
                            getContext().startActivity(SubWebViewActivity.makeIntent(getContext(), item.getMsg(), true));
                        }
                    }
                });
                break;

            case 3: //link
                // Type 3 takes its label from getMsgName() with no fallback to getMsg(), and opens
                // getMsg() with ACTION_VIEW when tapped.
                setTextLink(item.getMsgName(), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(Uri.parse(item.getMsg()))));
                        getContext().startActivity(intent);
                    }
                });
                break;

            case 1: //show image
                // The base onBind already hides txtMessage for type 1, so only the thumbnail is
                // visible; the text is cleared as well.
                txtMessage.setText("");

                // getMsg() is the Glide model here, requested at 300×300 without animation.
                // Because setRequest discards the request and getRequest returns null, a later
                // bind does not cancel this load. That is why onResourceReady checks the bound
                // message first.
                Glide.with(getContext())
                        .load(item.getMsg())
                        .override(300,300)
                        .dontAnimate()
                        .into(new Target<Drawable>() {
                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            }

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // A result for a message no longer bound to this row is dropped.
                                if ( EmpMessageRenderer.this.item != item ) {
                                    return;
                                }
                                // A BitmapDrawable result is shown as its bitmap; another drawable
                                // type is set as it is.
                                if ( !(resource instanceof BitmapDrawable) ) {
                                    imgThumb.setImageDrawable(resource);
                                    return;
                                }
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                Bitmap bitmap = bitmapDrawable.getBitmap();

                                imgThumb.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void getSize(SizeReadyCallback cb) {

                            }

                            @Override
                            public void removeCallback(SizeReadyCallback cb) {

                            }

                            @Override
                            public void setRequest(Request request) {

                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                return null;
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onDestroy() {

                            }
                        });
                    break;

            case 0: //text
                // Only text containing an http/https URL is rebuilt with spans and the link icon;
                // other text stays as the base onBind set it.
                if ( OUTTER_LINK_PATTERN.matcher(item.getMsg()).find() ) {
                    setTextLink(item.getMsg());
                }
                break;
        }


        layoutContents.requestLayout();
    }

    /**
     * Marks the whole label as one link. The click, underline and apricot colour spans all cover
     * index 0 to length. LinkMovementMethod is what lets a ClickableSpan in the TextView receive
     * taps.
     */
    private void setTextLink(String msgName, ClickableSpan clickableSpan) {
        SpannableString spannableString = new SpannableString(msgName);
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.pColorApricot)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        txtMessage.setText(spannableString);
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
        imgLink.setVisibility(View.VISIBLE);
    }

    private static final Pattern INNER_LINK_PATTERN = Pattern.compile("/*:///*");
    private static final Pattern OUTTER_LINK_PATTERN = Pattern.compile("(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");

    private void setTextLink(String content) {
        SpannableString spannableString = new SpannableString(content);

        Matcher matcher = OUTTER_LINK_PATTERN.matcher(spannableString);
        while ( matcher.find() ) {
            String link = matcher.group();

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(Uri.parse(link))));
                    getContext().startActivity(intent);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.pColorApricot)), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        txtMessage.setText(spannableString);
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
        imgLink.setVisibility(View.VISIBLE);

    }
}
