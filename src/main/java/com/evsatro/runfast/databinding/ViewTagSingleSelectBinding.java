/*
 * Binds the view_tag_single_select layout: a FrameLayout root containing one RecyclerView. inflate
 * builds the tree and passes it to bind. bind finds rv_tag_single_select and creates the binding
 * only when it is present; otherwise a NullPointerException names the id.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for view_tag_single_select. */
public final class ViewTagSingleSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvTagSingleSelect;

  private ViewTagSingleSelectBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvTagSingleSelect) {
    this.rootView = rootView;
    this.rvTagSingleSelect = rvTagSingleSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTagSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTagSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the view is added afterwards, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_tag_single_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTagSingleSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_tag_single_select;
      // A view with this id that is not a RecyclerView fails with ClassCastException at this
      // assignment.
      RecyclerView rvTagSingleSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvTagSingleSelect == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ViewTagSingleSelectBinding((FrameLayout) rootView, rvTagSingleSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
