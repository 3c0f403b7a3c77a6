/*
 * Turns the layout R.layout.map_search_address_activity into one object holding typed references
 * to its views. Either inflate method builds the view tree and passes its root to bind. bind looks
 * up fifteen child views by id, takes the root itself as the CoordinatorLayout, and stores all of
 * them in final fields. Callers then use those fields instead of repeated findViewById calls. bind
 * throws on the first required view it cannot find, so an instance exists only when the layout
 * holds every one of them.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.core_map.view.KeloopMapView;
import com.google.android.material.button.MaterialButton;
import com.evsatro.runfast.R;

public final class MapSearchAddressActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is how the ViewBinding interface hands
   * the whole tree to whatever attaches it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnIgnoreAddress;

  @NonNull
  public final TextView btnSearch;

  /**
   * Not looked up by id: bind fills it with the root itself, so clRoot and getRoot() return the
   * same CoordinatorLayout object.
   */
  @NonNull
  public final CoordinatorLayout clRoot;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayoutCompat llBack;

  @NonNull
  public final LinearLayout llBottomSheet;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llNoAddress;

  @NonNull
  public final KeloopMapView mapView;

  @NonNull
  public final ImageButton myLocation;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvCity;

  /**
   * Private, so the only way to get an instance is through bind, after each view has been found
   * non-null.
   */
  private MapSearchAddressActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnIgnoreAddress,
      @NonNull TextView btnSearch, @NonNull CoordinatorLayout clRoot, @NonNull EditText etSearch,
      @NonNull ImageView ivClear, @NonNull LinearLayoutCompat llBack,
      @NonNull LinearLayout llBottomSheet, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llNoAddress, @NonNull KeloopMapView mapView,
      @NonNull ImageButton myLocation, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlHead, @NonNull View topView, @NonNull TextView tvCity) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnIgnoreAddress = btnIgnoreAddress;
    this.btnSearch = btnSearch;
    this.clRoot = clRoot;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.llBack = llBack;
    this.llBottomSheet = llBottomSheet;
    this.llContent = llContent;
    this.llNoAddress = llNoAddress;
    this.mapView = mapView;
    this.myLocation = myLocation;
    this.recyclerView = recyclerView;
    this.rlHead = rlHead;
    this.topView = topView;
    this.tvCity = tvCity;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root's layout_ attributes are not resolved against any
   * container and the tree is left unattached.
   */
  @NonNull
  public static MapSearchAddressActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSearchAddressActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent; the parent only supplies layout params, and the explicit addView below does the
    // attaching. A true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.map_search_address_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapSearchAddressActivityBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so when a break leaves the block, id still holds the
    // resource id of the view that was not found.
    int id;
    // The labeled block gives every missing view one exit: a break jumps to the exception after
    // the block, while full success returns from inside it.
    missingId: {
      id = R.id.btn_confirm;
      // findChildViewById searches the views under rootView, and its generic result is cast to the
      // local's type. A view with the right id but another class therefore fails with
      // ClassCastException rather than a null.
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_ignore_address;
      MaterialButton btnIgnoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnIgnoreAddress == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root of any other class throws ClassCastException
      // here, after the first three lookups have already passed.
      CoordinatorLayout clRoot = (CoordinatorLayout) rootView;

      // Lookups run in a fixed order and the first null ends the search. If both et_search and
      // tv_city are absent, only et_search is reported.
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

      id = R.id.ll_back;
      LinearLayoutCompat llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_bottom_sheet;
      LinearLayout llBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (llBottomSheet == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_no_address;
      LinearLayout llNoAddress = ViewBindings.findChildViewById(rootView, id);
      if (llNoAddress == null) {
        break missingId;
      }

      id = R.id.map_view;
      KeloopMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.my_location;
      ImageButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view, so every @NonNull field is really
      // non-null.
      return new MapSearchAddressActivityBinding((CoordinatorLayout) rootView, btnConfirm,
          btnIgnoreAddress, btnSearch, clRoot, etSearch, ivClear, llBack, llBottomSheet, llContent,
          llNoAddress, mapView, myLocation, recyclerView, rlHead, topView, tvCity);
    }
    // Reached only through a break. getResourceName gives the full name, for example
    // "com.evsatro.runfast:id/btn_confirm", so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException although nothing was dereferenced, so code
    // catching a missing-view failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
