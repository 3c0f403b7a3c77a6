/*
 * Turns R.layout.order_map_activity, which has a ConstraintLayout root, into an object holding its
 * map view and its header. Either inflate method builds the tree and ends in bind. bind finds
 * map_view and rl_head under the root and wraps rl_head in a HeadBarLayoutBinding. A missing view
 * stops binding with an exception that names its id.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.core_map.view.KeloopMapView;
import com.evsatro.runfast.R;

public final class OrderMapActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KeloopMapView mapView;

  /**
   * Holds a nested binding, not a View, for the header, so the header's own children are reached
   * through that binding's fields.
   */
  @NonNull
  public final HeadBarLayoutBinding rlHead;

  private OrderMapActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull KeloopMapView mapView, @NonNull HeadBarLayoutBinding rlHead) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.rlHead = rlHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderMapActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderMapActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a true attachToParent needs a non-null parent for the addView
    // below.
    View root = inflater.inflate(R.layout.order_map_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderMapActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map_view;
      KeloopMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_head;
      // Looked up only as a plain View because its sole use is the bind call below, which resolves
      // the header's own children. Binding this screen therefore also depends on the header
      // layout's views.
      View rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }
      HeadBarLayoutBinding binding_rlHead = HeadBarLayoutBinding.bind(rlHead);

      return new OrderMapActivityBinding((ConstraintLayout) rootView, mapView, binding_rlHead);
    }
    // id holds whichever of map_view or rl_head was assigned last before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
