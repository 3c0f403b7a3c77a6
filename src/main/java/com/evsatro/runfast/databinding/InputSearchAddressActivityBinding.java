/*
 * Binds the input_search_address_activity layout: a LinearLayout root containing an EditText, an
 * ImageView, two Buttons, two LinearLayouts and a RecyclerView. inflate hands the root to bind,
 * which resolves the seven ids in order. It builds the binding only when every one is found, or
 * else throws a NullPointerException naming the first missing id.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for input_search_address_activity. */
public final class InputSearchAddressActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LinearLayout llMap;

  /**
   * Typed as the androidx RecyclerView, so the view with this id must be of that class for the
   * lookup result to be assignable.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button btnIgnoreAddress;

  @NonNull
  public final LinearLayout llNoAddress;

  private InputSearchAddressActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch,
      @NonNull ImageView ivClear,
      @NonNull Button btnConfirm,
      @NonNull LinearLayout llMap,
      @NonNull RecyclerView recyclerView,
      @NonNull Button btnIgnoreAddress,
      @NonNull LinearLayout llNoAddress) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.btnConfirm = btnConfirm;
    this.llMap = llMap;
    this.recyclerView = recyclerView;
    this.btnIgnoreAddress = btnIgnoreAddress;
    this.llNoAddress = llNoAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputSearchAddressActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputSearchAddressActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters. The root is added below when
    // attachToParent is true, so that flag needs a non-null parent.
    View root = inflater.inflate(R.layout.input_search_address_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputSearchAddressActivityBinding bind(@NonNull View rootView) {
    // Updated before every lookup; on a break, it tells the code after the block which view was
    // not found.
    int id;
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ll_map;
      LinearLayout llMap = ViewBindings.findChildViewById(rootView, id);
      if (llMap == null) {
        break missingId;
      }

      // The lookups run top to bottom, so with both recycler_view and ll_no_address absent, the
      // message names recycler_view, the fifth id.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.btn_ignore_address;
      Button btnIgnoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnIgnoreAddress == null) {
        break missingId;
      }

      id = R.id.ll_no_address;
      LinearLayout llNoAddress = ViewBindings.findChildViewById(rootView, id);
      if (llNoAddress == null) {
        break missingId;
      }

      // Reached only after all seven lookups pass; a root of any class other than LinearLayout
      // makes this cast throw ClassCastException.
      return new InputSearchAddressActivityBinding((LinearLayout) rootView,
          etSearch,
          ivClear,
          btnConfirm,
          llMap,
          recyclerView,
          btnIgnoreAddress,
          llNoAddress);
    }
    // getResourceName returns the package, type and entry of the id, so the message names the view
    // exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
