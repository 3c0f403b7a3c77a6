/*
 * Binds the home_fragment layout: a LinearLayout root with five text views and four buttons, all
 * required. inflate builds the tree and passes the root to bind, which looks up the nine ids one
 * after another in field order and only then constructs the binding. The first lookup that returns
 * null ends the search, and its id is named in the thrown NullPointerException.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for home_fragment. */
public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMerchantName;

  @NonNull
  public final TextView tvTeamName;

  @NonNull
  public final TextView tvTel;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvMsgCount;

  @NonNull
  public final Button btnSearchOrder;

  @NonNull
  public final Button btnReservesType;

  @NonNull
  public final Button btnStores;

  @NonNull
  public final Button btnAddress;

  private HomeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMerchantName,
      @NonNull TextView tvTeamName,
      @NonNull TextView tvTel,
      @NonNull TextView tvArea,
      @NonNull TextView tvMsgCount,
      @NonNull Button btnSearchOrder,
      @NonNull Button btnReservesType,
      @NonNull Button btnStores,
      @NonNull Button btnAddress) {
    this.rootView = rootView;
    this.tvMerchantName = tvMerchantName;
    this.tvTeamName = tvTeamName;
    this.tvTel = tvTel;
    this.tvArea = tvArea;
    this.tvMsgCount = tvMsgCount;
    this.btnSearchOrder = btnSearchOrder;
    this.btnReservesType = btnReservesType;
    this.btnStores = btnStores;
    this.btnAddress = btnAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing null and false means the root takes no layout parameters from a parent until it is
   * added to one.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of attachToParent so that bind always receives the layout's
    // own root; passing true to the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read the id that failed.
    int id;
    missingId: {
      id = R.id.tv_merchant_name;
      TextView tvMerchantName = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantName == null) {
        break missingId;
      }

      id = R.id.tv_team_name;
      TextView tvTeamName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamName == null) {
        break missingId;
      }

      id = R.id.tv_tel;
      TextView tvTel = ViewBindings.findChildViewById(rootView, id);
      if (tvTel == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_msg_count;
      TextView tvMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgCount == null) {
        break missingId;
      }

      // The buttons follow the five text views. If, say, only btn_stores is absent, seven lookups
      // pass, the eighth breaks out, and the message carries btn_stores's full resource name.
      id = R.id.btn_search_order;
      Button btnSearchOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchOrder == null) {
        break missingId;
      }

      id = R.id.btn_reserves_type;
      Button btnReservesType = ViewBindings.findChildViewById(rootView, id);
      if (btnReservesType == null) {
        break missingId;
      }

      id = R.id.btn_stores;
      Button btnStores = ViewBindings.findChildViewById(rootView, id);
      if (btnStores == null) {
        break missingId;
      }

      id = R.id.btn_address;
      Button btnAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnAddress == null) {
        break missingId;
      }

      // All nine views are non-null here; the constructor stores them in public final fields that
      // callers read directly.
      return new HomeFragmentBinding((LinearLayout) rootView,
          tvMerchantName,
          tvTeamName,
          tvTel,
          tvArea,
          tvMsgCount,
          btnSearchOrder,
          btnReservesType,
          btnStores,
          btnAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
