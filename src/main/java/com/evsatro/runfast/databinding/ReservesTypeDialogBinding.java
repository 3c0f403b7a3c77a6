/*
 * Turns R.layout.reserves_type_dialog, which has a LinearLayoutCompat root, into an object holding
 * twenty-one of its views. bind looks up each one by id: nine ImageViews and nine
 * LinearLayoutCompat views suffixed 0 to 7 plus Other, then two TextViews and a plain View. Either
 * inflate method builds the tree and ends in bind, which throws on the first id it cannot find.
 * The fields come in pairs sharing a suffix, ivTypeN and llTypeN. This class does not link the two
 * members of a pair, so any pairing is done by the code that uses the binding.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

public final class ReservesTypeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The nine image fields are separate fields, not an array, so code that treats the types
   * uniformly must name each field in turn.
   */
  @NonNull
  public final ImageView ivType0;

  @NonNull
  public final ImageView ivType1;

  @NonNull
  public final ImageView ivType2;

  @NonNull
  public final ImageView ivType3;

  @NonNull
  public final ImageView ivType4;

  @NonNull
  public final ImageView ivType5;

  @NonNull
  public final ImageView ivType6;

  @NonNull
  public final ImageView ivType7;

  @NonNull
  public final ImageView ivTypeOther;

  /**
   * Looked up independently of the matching ivType field, so bind never checks that an image and a
   * row with the same suffix are nested in each other.
   */
  @NonNull
  public final LinearLayoutCompat llType0;

  @NonNull
  public final LinearLayoutCompat llType1;

  @NonNull
  public final LinearLayoutCompat llType2;

  @NonNull
  public final LinearLayoutCompat llType3;

  @NonNull
  public final LinearLayoutCompat llType4;

  @NonNull
  public final LinearLayoutCompat llType5;

  @NonNull
  public final LinearLayoutCompat llType6;

  @NonNull
  public final LinearLayoutCompat llType7;

  @NonNull
  public final LinearLayoutCompat llTypeOther;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Typed only as View, so the layout may use any view class for view_empty without bind failing
   * on a cast.
   */
  @NonNull
  public final View viewEmpty;

  /**
   * Takes the views in the same order bind finds them, after the root. Swapping two arguments of
   * the same type would still compile but would cross the fields.
   */
  private ReservesTypeDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView ivType0, @NonNull ImageView ivType1, @NonNull ImageView ivType2,
      @NonNull ImageView ivType3, @NonNull ImageView ivType4, @NonNull ImageView ivType5,
      @NonNull ImageView ivType6, @NonNull ImageView ivType7, @NonNull ImageView ivTypeOther,
      @NonNull LinearLayoutCompat llType0, @NonNull LinearLayoutCompat llType1,
      @NonNull LinearLayoutCompat llType2, @NonNull LinearLayoutCompat llType3,
      @NonNull LinearLayoutCompat llType4, @NonNull LinearLayoutCompat llType5,
      @NonNull LinearLayoutCompat llType6, @NonNull LinearLayoutCompat llType7,
      @NonNull LinearLayoutCompat llTypeOther, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull View viewEmpty) {
    this.rootView = rootView;
    this.ivType0 = ivType0;
    this.ivType1 = ivType1;
    this.ivType2 = ivType2;
    this.ivType3 = ivType3;
    this.ivType4 = ivType4;
    this.ivType5 = ivType5;
    this.ivType6 = ivType6;
    this.ivType7 = ivType7;
    this.ivTypeOther = ivTypeOther;
    this.llType0 = llType0;
    this.llType1 = llType1;
    this.llType2 = llType2;
    this.llType3 = llType3;
    this.llType4 = llType4;
    this.llType5 = llType5;
    this.llType6 = llType6;
    this.llType7 = llType7;
    this.llTypeOther = llTypeOther;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservesTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReservesTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned root is the dialog's own LinearLayoutCompat; a
    // true attachToParent needs a non-null parent for the addView.
    View root = inflater.inflate(R.layout.reserves_type_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReservesTypeDialogBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it identifies the view that returned null.
    int id;
    // All nine images are checked before any row. If iv_type_5 and ll_type_0 are both absent, the
    // exception names iv_type_5, even though ll_type_0 has the lower number.
    missingId: {
      id = R.id.iv_type_0;
      ImageView ivType0 = ViewBindings.findChildViewById(rootView, id);
      if (ivType0 == null) {
        break missingId;
      }

      id = R.id.iv_type_1;
      ImageView ivType1 = ViewBindings.findChildViewById(rootView, id);
      if (ivType1 == null) {
        break missingId;
      }

      id = R.id.iv_type_2;
      ImageView ivType2 = ViewBindings.findChildViewById(rootView, id);
      if (ivType2 == null) {
        break missingId;
      }

      id = R.id.iv_type_3;
      ImageView ivType3 = ViewBindings.findChildViewById(rootView, id);
      if (ivType3 == null) {
        break missingId;
      }

      id = R.id.iv_type_4;
      ImageView ivType4 = ViewBindings.findChildViewById(rootView, id);
      if (ivType4 == null) {
        break missingId;
      }

      id = R.id.iv_type_5;
      ImageView ivType5 = ViewBindings.findChildViewById(rootView, id);
      if (ivType5 == null) {
        break missingId;
      }

      id = R.id.iv_type_6;
      ImageView ivType6 = ViewBindings.findChildViewById(rootView, id);
      if (ivType6 == null) {
        break missingId;
      }

      id = R.id.iv_type_7;
      ImageView ivType7 = ViewBindings.findChildViewById(rootView, id);
      if (ivType7 == null) {
        break missingId;
      }

      id = R.id.iv_type_other;
      ImageView ivTypeOther = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeOther == null) {
        break missingId;
      }

      // From here the rows are checked in the same 0 to 7 then other order as the images.
      id = R.id.ll_type_0;
      LinearLayoutCompat llType0 = ViewBindings.findChildViewById(rootView, id);
      if (llType0 == null) {
        break missingId;
      }

      id = R.id.ll_type_1;
      LinearLayoutCompat llType1 = ViewBindings.findChildViewById(rootView, id);
      if (llType1 == null) {
        break missingId;
      }

      id = R.id.ll_type_2;
      LinearLayoutCompat llType2 = ViewBindings.findChildViewById(rootView, id);
      if (llType2 == null) {
        break missingId;
      }

      id = R.id.ll_type_3;
      LinearLayoutCompat llType3 = ViewBindings.findChildViewById(rootView, id);
      if (llType3 == null) {
        break missingId;
      }

      id = R.id.ll_type_4;
      LinearLayoutCompat llType4 = ViewBindings.findChildViewById(rootView, id);
      if (llType4 == null) {
        break missingId;
      }

      id = R.id.ll_type_5;
      LinearLayoutCompat llType5 = ViewBindings.findChildViewById(rootView, id);
      if (llType5 == null) {
        break missingId;
      }

      id = R.id.ll_type_6;
      LinearLayoutCompat llType6 = ViewBindings.findChildViewById(rootView, id);
      if (llType6 == null) {
        break missingId;
      }

      id = R.id.ll_type_7;
      LinearLayoutCompat llType7 = ViewBindings.findChildViewById(rootView, id);
      if (llType7 == null) {
        break missingId;
      }

      id = R.id.ll_type_other;
      LinearLayoutCompat llTypeOther = ViewBindings.findChildViewById(rootView, id);
      if (llTypeOther == null) {
        break missingId;
      }

      // The two TextViews and view_empty are checked last, after all eighteen type views have been
      // found.
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view_empty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root of the wrong class therefore
      // throws ClassCastException here instead of the missing-view exception.
      return new ReservesTypeDialogBinding((LinearLayoutCompat) rootView, ivType0, ivType1, ivType2,
          ivType3, ivType4, ivType5, ivType6, ivType7, ivTypeOther, llType0, llType1, llType2,
          llType3, llType4, llType5, llType6, llType7, llTypeOther, tvCancel, tvConfirm, viewEmpty);
    }
    // Reached only by a break after a lookup returned null. getResourceName turns the stored id
    // into a readable name such as "com.evsatro.runfast:id/ll_type_other".
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as NullPointerException, so callers catching a missing-view failure must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
