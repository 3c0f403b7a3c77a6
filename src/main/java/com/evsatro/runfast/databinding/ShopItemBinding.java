/*
 * Wraps the shop_item layout, whose LinearLayout root holds the store name, store address and
 * current-marker text views. bind looks up the three TextViews in that order and builds the
 * binding only when all exist. If one is not found it throws a NullPointerException naming the
 * first such id. The clContent field is not searched for: bind passes the root itself, so
 * clContent and getRoot() return the same view.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for shop_item. */
public final class ShopItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; anything set on clContent, such as a click listener or background,
   * applies to the root.
   */
  @NonNull
  public final LinearLayout clContent;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvStoreAddress;

  @NonNull
  public final TextView tvCurrent;

  private ShopItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clContent,
      @NonNull TextView tvStoreName,
      @NonNull TextView tvStoreAddress,
      @NonNull TextView tvCurrent) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.tvStoreName = tvStoreName;
    this.tvStoreAddress = tvStoreAddress;
    this.tvCurrent = tvCurrent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No check precedes this lookup, so a root of the wrong type fails only at the cast in the
      // return, after the three text views are found.
      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_store_address;
      TextView tvStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreAddress == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      // rootView is cast twice, once for the root and once for clContent; both casts throw
      // ClassCastException if the root is not a LinearLayout.
      return new ShopItemBinding((LinearLayout) rootView, (LinearLayout) rootView, tvStoreName, tvStoreAddress, tvCurrent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
