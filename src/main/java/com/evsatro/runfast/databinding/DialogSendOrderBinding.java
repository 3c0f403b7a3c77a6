/*
 * Binds the dialog_send_order layout, whose LinearLayout root contains a SingleTagSelectView, a
 * LinearLayout and five text views, each required. inflate creates the view tree and passes its
 * root to bind. bind searches for each id in field order and either returns a binding holding all
 * seven views or throws a NullPointerException that names the first id it could not find.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evsatro.runfast.views.selectView.view.SingleTagSelectView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for dialog_send_order. */
public final class DialogSendOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOrderInfo;

  /**
   * A custom view from the app's selectView package; the assignment checks the found view's class,
   * so a view with this id of another class throws ClassCastException.
   */
  @NonNull
  public final SingleTagSelectView tagDelivery;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSend;

  private DialogSendOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOrderInfo,
      @NonNull SingleTagSelectView tagDelivery,
      @NonNull LinearLayout llPay,
      @NonNull TextView tvPayType,
      @NonNull TextView tvBalance,
      @NonNull TextView tvCancel,
      @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.tvOrderInfo = tvOrderInfo;
    this.tagDelivery = tagDelivery;
    this.llPay = llPay;
    this.tvPayType = tvPayType;
    this.tvBalance = tvBalance;
    this.tvCancel = tvCancel;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_send_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendOrderBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it still holds the id that failed. For
    // example, if only tv_balance is absent, the first four lookups pass and the message names
    // tv_balance.
    int id;
    missingId: {
      id = R.id.tv_order_info;
      TextView tvOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfo == null) {
        break missingId;
      }

      id = R.id.tag_delivery;
      SingleTagSelectView tagDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tagDelivery == null) {
        break missingId;
      }

      id = R.id.ll_pay;
      LinearLayout llPay = ViewBindings.findChildViewById(rootView, id);
      if (llPay == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must itself be a LinearLayout for
      // the cast.
      return new DialogSendOrderBinding((LinearLayout) rootView, tvOrderInfo, tagDelivery, llPay, tvPayType, tvBalance, tvCancel, tvSend);
    }
    // The failure is a NullPointerException, so a caller that handles a missing view must catch
    // that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
