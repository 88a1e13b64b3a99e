/*
 * Inflates or wraps the multiple-provider login layout and holds its LinearLayout root, the
 * providers RecyclerView and two text views.
 */
package com.zenvitec.buzzad.benefit.extauth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.extauth.R;

/**
 * Holds the views of buzz_extauth_login_multiple_providers_fragment.
 * bind() resolves every field before construction, so none is null afterwards.
 */
public final class BuzzExtauthLoginMultipleProvidersFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appInstall;

  @NonNull
  public final RecyclerView authProvidersView;

  @NonNull
  public final TextView termsOfService;

  private BuzzExtauthLoginMultipleProvidersFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appInstall,
      @NonNull RecyclerView authProvidersView,
      @NonNull TextView termsOfService) {
    this.rootView = rootView;
    this.appInstall = appInstall;
    this.authProvidersView = authProvidersView;
    this.termsOfService = termsOfService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuzzExtauthLoginMultipleProvidersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // In the parentless inflate, the root's layout_ attributes are dropped, and the caller must
    // add the view somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuzzExtauthLoginMultipleProvidersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it is used here only for layout params. Attaching happens below, and
    // passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.buzz_extauth_login_multiple_providers_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuzzExtauthLoginMultipleProvidersFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in a fixed order, and the first one missing ends the block; its id,
    // still held in id, becomes the message. For example, with authProvidersView absent, the
    // message ends with the resource name of authProvidersView, and termsOfService is never looked
    // up.
    missingId: {
      id = R.id.appInstall;
      TextView appInstall = ViewBindings.findChildViewById(rootView, id);
      if (appInstall == null) {
        break missingId;
      }

      id = R.id.authProvidersView;
      RecyclerView authProvidersView = ViewBindings.findChildViewById(rootView, id);
      if (authProvidersView == null) {
        break missingId;
      }

      id = R.id.termsOfService;
      TextView termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast assumes the root is a LinearLayout.
      return new BuzzExtauthLoginMultipleProvidersFragmentBinding((LinearLayout) rootView,
          appInstall, authProvidersView, termsOfService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
