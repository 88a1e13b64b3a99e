/*
 * Inflates or wraps the error layout, whose root must be a LinearLayout, and exposes its retry
 * button through a binding object.
 */
package com.zenvitec.buzzad.benefit.extauth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.extauth.R;

/**
 * Holds the views of buzz_extauth_error_fragment.
 * bind() resolves every field before construction, so none is null afterwards.
 */
public final class BuzzExtauthErrorFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button retryButton;

  private BuzzExtauthErrorFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button retryButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuzzExtauthErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout_ attributes on the layout's root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuzzExtauthErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching is done
    // separately, and asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.buzz_extauth_error_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuzzExtauthErrorFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The id is stored before each lookup so that, after the break, the exception names the view
    // that was not found. A root that is not a LinearLayout fails at the cast instead.
    missingId: {
      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      return new BuzzExtauthErrorFragmentBinding((LinearLayout) rootView, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
