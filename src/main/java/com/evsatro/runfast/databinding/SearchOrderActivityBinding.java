/*
 * Holds typed references to every view of the search_order_activity screen: a back control, the
 * search field and button, a LinearLayout of ten type labels with a tips label, and a
 * SwipeRefreshLayout with a RecyclerView. inflate builds the tree and calls bind, which resolves
 * seventeen ids in field order. It creates the binding only when every one is found. The first
 * missing id aborts the lookup and is named in a NullPointerException, so no partially filled
 * binding can exist. All references are final and fixed at construction.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for search_order_activity. */
public final class SearchOrderActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView used as the back control; bind requires btn_back to be a TextView or subclass.
   */
  @NonNull
  public final TextView btnBack;

  /**
   * The only EditText; if et_search resolves to a plain TextView the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView btnSearch;

  /**
   * Looked up on its own, separately from the type labels; bind does not check that tvType1 to
   * tvType10 sit inside it.
   */
  @NonNull
  public final LinearLayout llTypes;

  @NonNull
  public final TextView groupTips;

  /**
   * Ten type labels, each bound to its own id from tv_type_1 to tv_type_10; they are not kept in
   * an array, so code that goes through them has to name each field.
   */
  @NonNull
  public final TextView tvType1;

  @NonNull
  public final TextView tvType2;

  @NonNull
  public final TextView tvType3;

  @NonNull
  public final TextView tvType4;

  @NonNull
  public final TextView tvType5;

  @NonNull
  public final TextView tvType6;

  @NonNull
  public final TextView tvType7;

  @NonNull
  public final TextView tvType8;

  @NonNull
  public final TextView tvType9;

  @NonNull
  public final TextView tvType10;

  /**
   * refreshLayout and recyclerView are each found by id from the root, so bind does not require
   * the RecyclerView to be nested in the SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; bind is the sole caller and has already ensured none of the eighteen arguments is
   * null.
   */
  private SearchOrderActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBack,
      @NonNull EditText etSearch,
      @NonNull TextView btnSearch,
      @NonNull LinearLayout llTypes,
      @NonNull TextView groupTips,
      @NonNull TextView tvType1,
      @NonNull TextView tvType2,
      @NonNull TextView tvType3,
      @NonNull TextView tvType4,
      @NonNull TextView tvType5,
      @NonNull TextView tvType6,
      @NonNull TextView tvType7,
      @NonNull TextView tvType8,
      @NonNull TextView tvType9,
      @NonNull TextView tvType10,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etSearch = etSearch;
    this.btnSearch = btnSearch;
    this.llTypes = llTypes;
    this.groupTips = groupTips;
    this.tvType1 = tvType1;
    this.tvType2 = tvType2;
    this.tvType3 = tvType3;
    this.tvType4 = tvType4;
    this.tvType5 = tvType5;
    this.tvType6 = tvType6;
    this.tvType7 = tvType7;
    this.tvType8 = tvType8;
    this.tvType9 = tvType9;
    this.tvType10 = tvType10;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is returned detached, with no LayoutParams derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching is done by addView below, so attachToParent=true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.search_order_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchOrderActivityBinding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress; after a break it identifies the failing view, for
    // example R.id.tv_type_7 if the seventh label is absent while everything before it was found.
    int id;
    // Each check breaks out of this block on a null lookup; the return inside is reached only
    // after all seventeen lookups succeed.
    missingId: {
      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.ll_types;
      LinearLayout llTypes = ViewBindings.findChildViewById(rootView, id);
      if (llTypes == null) {
        break missingId;
      }

      id = R.id.group_tips;
      TextView groupTips = ViewBindings.findChildViewById(rootView, id);
      if (groupTips == null) {
        break missingId;
      }

      id = R.id.tv_type_1;
      TextView tvType1 = ViewBindings.findChildViewById(rootView, id);
      if (tvType1 == null) {
        break missingId;
      }

      id = R.id.tv_type_2;
      TextView tvType2 = ViewBindings.findChildViewById(rootView, id);
      if (tvType2 == null) {
        break missingId;
      }

      id = R.id.tv_type_3;
      TextView tvType3 = ViewBindings.findChildViewById(rootView, id);
      if (tvType3 == null) {
        break missingId;
      }

      id = R.id.tv_type_4;
      TextView tvType4 = ViewBindings.findChildViewById(rootView, id);
      if (tvType4 == null) {
        break missingId;
      }

      id = R.id.tv_type_5;
      TextView tvType5 = ViewBindings.findChildViewById(rootView, id);
      if (tvType5 == null) {
        break missingId;
      }

      id = R.id.tv_type_6;
      TextView tvType6 = ViewBindings.findChildViewById(rootView, id);
      if (tvType6 == null) {
        break missingId;
      }

      id = R.id.tv_type_7;
      TextView tvType7 = ViewBindings.findChildViewById(rootView, id);
      if (tvType7 == null) {
        break missingId;
      }

      id = R.id.tv_type_8;
      TextView tvType8 = ViewBindings.findChildViewById(rootView, id);
      if (tvType8 == null) {
        break missingId;
      }

      id = R.id.tv_type_9;
      TextView tvType9 = ViewBindings.findChildViewById(rootView, id);
      if (tvType9 == null) {
        break missingId;
      }

      id = R.id.tv_type_10;
      TextView tvType10 = ViewBindings.findChildViewById(rootView, id);
      if (tvType10 == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // Typed lookup: a view with this id that is not a SwipeRefreshLayout causes a
      // ClassCastException instead of the missing-view error.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new SearchOrderActivityBinding((LinearLayout) rootView,
          btnBack,
          etSearch,
          btnSearch,
          llTypes,
          groupTips,
          tvType1,
          tvType2,
          tvType3,
          tvType4,
          tvType5,
          tvType6,
          tvType7,
          tvType8,
          tvType9,
          tvType10,
          refreshLayout,
          recyclerView);
    }
    // Converts the numeric id into its full resource name, such as
    // com.evsatro.runfast:id/et_search, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
