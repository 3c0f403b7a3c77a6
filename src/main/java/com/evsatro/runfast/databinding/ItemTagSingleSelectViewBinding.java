/*
 * Binds the item_tag_single_select_view layout: a LinearLayout root with an image and two text
 * views. bind looks up iv_img, tv_num and tv_text and throws, naming the first missing one. The
 * root itself is not looked up; it is used directly for both the private root and the public
 * llRoot field.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for item_tag_single_select_view. */
public final class ItemTagSingleSelectViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as the root returned by getRoot, since bind passes the root for both.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvText;

  private ItemTagSingleSelectViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRoot,
      @NonNull ImageView ivImg,
      @NonNull TextView tvNum,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.ivImg = ivImg;
    this.tvNum = tvNum;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagSingleSelectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagSingleSelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens through addView only when asked, which makes the
    // root the parent's last child.
    View root = inflater.inflate(R.layout.item_tag_single_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagSingleSelectViewBinding bind(@NonNull View rootView) {
    // Holds the id being tried; with three lookups, the message can name only iv_img, tv_num or
    // tv_text, in that order of checking.
    int id;
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root is cast twice; if it is not a LinearLayout, ClassCastException is thrown after
      // all three lookups have passed.
      return new ItemTagSingleSelectViewBinding((LinearLayout) rootView, (LinearLayout) rootView, ivImg, tvNum, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
