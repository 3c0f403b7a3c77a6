/*
 * Wraps the search-address screen layout and exposes its child views as typed final fields, all
 * reached from one root LinearLayout. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up every required child by id in a fixed order, wraps the nested head bar in
 * its own binding, and only then calls the private constructor. The first id that cannot be found
 * stops the lookup and throws an exception naming that id. Instances can only be obtained through
 * these factory methods.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.core_map.view.KeloopMapView;
import com.google.android.material.button.MaterialButton;
import com.evsatro.runfast.R;

public final class SearchAddressActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAddressDetails;

  @NonNull
  public final LinearLayout llAddressDetail;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final ListView lvAddress;

  @NonNull
  public final ListView lvAddressHistory;

  @NonNull
  public final KeloopMapView mapView;

  /**
   * Holds a binding for the included head bar rather than a plain view, so its children are
   * reached through this object's own fields.
   */
  @NonNull
  public final HeadBarLayoutBinding rlHead;

  @NonNull
  public final CheckedTextView tvHistory;

  @NonNull
  public final CheckedTextView tvNearby;

  private SearchAddressActivityBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull EditText etAddress, @NonNull EditText etAddressDetails,
      @NonNull LinearLayout llAddressDetail, @NonNull LinearLayout llSelect,
      @NonNull ListView lvAddress, @NonNull ListView lvAddressHistory,
      @NonNull KeloopMapView mapView, @NonNull HeadBarLayoutBinding rlHead,
      @NonNull CheckedTextView tvHistory, @NonNull CheckedTextView tvNearby) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etAddress = etAddress;
    this.etAddressDetails = etAddressDetails;
    this.llAddressDetail = llAddressDetail;
    this.llSelect = llSelect;
    this.lvAddress = lvAddress;
    this.lvAddressHistory = lvAddressHistory;
    this.mapView = mapView;
    this.rlHead = rlHead;
    this.tvHistory = tvHistory;
    this.tvNearby = tvNearby;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // bind casts the root to LinearLayout, so this always returns the same view the binding was
    // built from.
    return rootView;
  }

  @NonNull
  public static SearchAddressActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false means the new tree gets no layout params from a parent and
    // is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAddressActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand afterwards, so the root handed to bind is
    // the inflated layout itself rather than the parent. A caller that passes attachToParent true
    // must also pass a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.search_address_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAddressActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found. A full success returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      // id is assigned before each lookup so that the failure message names the view that was
      // actually missing, not the previous one.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_address;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_address_details;
      EditText etAddressDetails = ViewBindings.findChildViewById(rootView, id);
      if (etAddressDetails == null) {
        break missingId;
      }

      id = R.id.ll_address_detail;
      LinearLayout llAddressDetail = ViewBindings.findChildViewById(rootView, id);
      if (llAddressDetail == null) {
        break missingId;
      }

      id = R.id.ll_select;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.lv_address;
      ListView lvAddress = ViewBindings.findChildViewById(rootView, id);
      if (lvAddress == null) {
        break missingId;
      }

      id = R.id.lv_address_history;
      ListView lvAddressHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvAddressHistory == null) {
        break missingId;
      }

      id = R.id.map_view;
      KeloopMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_head;
      // The head bar is fetched as a plain View because it is handed to HeadBarLayoutBinding.bind,
      // which builds the nested binding from it.
      View rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }
      HeadBarLayoutBinding binding_rlHead = HeadBarLayoutBinding.bind(rlHead);

      id = R.id.tv_history;
      CheckedTextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_nearby;
      CheckedTextView tvNearby = ViewBindings.findChildViewById(rootView, id);
      if (tvNearby == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of another type would throw
      // ClassCastException here instead of the missing-view error below.
      return new SearchAddressActivityBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          etAddress, etAddressDetails, llAddressDetail, llSelect, lvAddress, lvAddressHistory,
          mapView, binding_rlHead, tvHistory, tvNearby);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: com.evsatro.runfast:id/tv_nearby" when that lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
