/*
 * Binds the web_page_activity layout, a LinearLayout root holding an included header and a
 * WebView. bind locates rl_head, wraps it in HeadBarLayoutBinding, then locates web_view. Only
 * when both exist does it construct the binding; otherwise it throws a NullPointerException naming
 * the id that was not found.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for web_page_activity. */
public final class WebPageActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the header's nested binding, not the header view itself.
   */
  @NonNull
  public final HeadBarLayoutBinding rlHead;

  @NonNull
  public final WebView webView;

  private WebPageActivityBinding(@NonNull LinearLayout rootView,
      @NonNull HeadBarLayoutBinding rlHead,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.rlHead = rlHead;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_page_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_head;
      View rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }
      // Runs before web_view is looked up, so a failure raised inside this call comes first.
      HeadBarLayoutBinding binding_rlHead = HeadBarLayoutBinding.bind(rlHead);

      id = R.id.web_view;
      // Must resolve to a WebView; another view type with this id throws ClassCastException.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebPageActivityBinding((LinearLayout) rootView, binding_rlHead, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
