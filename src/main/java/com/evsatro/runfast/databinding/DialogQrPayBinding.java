/*
 * Binds the dialog_qr_pay layout: a LinearLayout root with two image views and four text views
 * found by id. inflate hands the new root to bind, which checks iv_close, tv_money, tv_time,
 * tv_state, iv_qr and bt_ok in that order and throws on the first absent one. The root is exposed
 * twice: privately through getRoot and publicly as rootView.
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

/** Binding for dialog_qr_pay. */
public final class DialogQrPayBinding implements ViewBinding {
  /**
   * Backs getRoot; the trailing underscore keeps it apart from the public rootView field, which
   * holds the same view.
   */
  @NonNull
  private final LinearLayout rootView_;

  /**
   * Not looked up by id: bind passes the root itself, so this field and getRoot always return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final TextView btOk;

  private DialogQrPayBinding(@NonNull LinearLayout rootView_,
      @NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull TextView tvMoney,
      @NonNull TextView tvTime,
      @NonNull TextView tvState,
      @NonNull ImageView ivQr,
      @NonNull TextView btOk) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvMoney = tvMoney;
    this.tvTime = tvTime;
    this.tvState = tvState;
    this.ivQr = ivQr;
    this.btOk = btOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogQrPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true, addView appends the root as the
    // parent's last child, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_qr_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrPayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.bt_ok;
      TextView btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      // The same root is cast twice to fill both root fields; a root of any other class throws
      // ClassCastException after all six lookups have passed.
      return new DialogQrPayBinding((LinearLayout) rootView, (LinearLayout) rootView, ivClose, tvMoney, tvTime, tvState, ivQr, btOk);
    }
    // getResourceName gives the full package:id/entry form of the missing id, which the message
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
