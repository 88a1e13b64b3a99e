/*
 * Inflates or wraps the single-provider login layout and exposes its seven child views: title,
 * description, two icons, the login button, and the appInstall and terms texts.
 */
package com.zenvitec.buzzad.benefit.extauth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.extauth.R;

/**
 * Holds the views of buzz_extauth_login_single_provider_fragment.
 * bind() resolves every field before construction, so none is null afterwards.
 */
public final class BuzzExtauthLoginSingleProviderFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appInstall;

  @NonNull
  public final ImageView authProviderIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView publisherIcon;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final TextView title;

  /**
   * Arguments come in the same order in which bind() looks the views up.
   */
  private BuzzExtauthLoginSingleProviderFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appInstall,
      @NonNull ImageView authProviderIcon,
      @NonNull TextView description,
      @NonNull Button loginButton,
      @NonNull ImageView publisherIcon,
      @NonNull TextView termsOfService,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.appInstall = appInstall;
    this.authProviderIcon = authProviderIcon;
    this.description = description;
    this.loginButton = loginButton;
    this.publisherIcon = publisherIcon;
    this.termsOfService = termsOfService;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuzzExtauthLoginSingleProviderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attach, so the root's layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuzzExtauthLoginSingleProviderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only supplies layout params.
    // The manual addView below runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.buzz_extauth_login_single_provider_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuzzExtauthLoginSingleProviderFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in turn, each writing its id first, and the first null breaks out with
    // that id. If only loginButton is missing, appInstall, authProviderIcon and description are
    // found, the break carries R.id.loginButton, and publisherIcon, termsOfService and title are
    // not searched.
    missingId: {
      id = R.id.appInstall;
      TextView appInstall = ViewBindings.findChildViewById(rootView, id);
      if (appInstall == null) {
        break missingId;
      }

      id = R.id.authProviderIcon;
      ImageView authProviderIcon = ViewBindings.findChildViewById(rootView, id);
      if (authProviderIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.publisherIcon;
      ImageView publisherIcon = ViewBindings.findChildViewById(rootView, id);
      if (publisherIcon == null) {
        break missingId;
      }

      id = R.id.termsOfService;
      TextView termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached after all seven views are found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new BuzzExtauthLoginSingleProviderFragmentBinding((LinearLayout) rootView,
          appInstall, authProviderIcon, description, loginButton, publisherIcon, termsOfService, title);
    }
    // getResourceName gives the full package:id/name form, which is appended to the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
