/*
 * Holds typed references to the thirteen TextViews of the order_item layout, whose root is a
 * LinearLayout, so a list row can fill and wire them without repeated id lookups. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up every child by id in a fixed
 * order and, only if all are found, passes them with the root to the private constructor. The
 * first id that cannot be found ends the lookup and is reported by resource name in a
 * NullPointerException, so a binding either holds every view or is never created.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for order_item (a row of OrderAdapter). */
public final class OrderItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout instead of
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvOrderMark;

  @NonNull
  public final TextView tvGetAddress;

  @NonNull
  public final TextView tvCustomerAddress;

  @NonNull
  public final TextView tvCustomerNameTel;

  @NonNull
  public final TextView tvSendFail;

  @NonNull
  public final TextView tvAbnormal;

  /**
   * Declared as TextView like the other btn fields; bind assigns whatever btn_log resolves to, so
   * the layout must give this id a TextView or a subclass.
   */
  @NonNull
  public final TextView btnLog;

  @NonNull
  public final TextView btnMap;

  @NonNull
  public final TextView btnPrint;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnMiddle;

  @NonNull
  public final TextView btnMain;

  /**
   * Private, so instances come only from bind; it stores the views it is given without checks,
   * relying on bind having rejected any null.
   */
  private OrderItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvStatus,
      @NonNull TextView tvOrderMark,
      @NonNull TextView tvGetAddress,
      @NonNull TextView tvCustomerAddress,
      @NonNull TextView tvCustomerNameTel,
      @NonNull TextView tvSendFail,
      @NonNull TextView tvAbnormal,
      @NonNull TextView btnLog,
      @NonNull TextView btnMap,
      @NonNull TextView btnPrint,
      @NonNull TextView btnLeft,
      @NonNull TextView btnMiddle,
      @NonNull TextView btnMain) {
    this.rootView = rootView;
    this.tvStatus = tvStatus;
    this.tvOrderMark = tvOrderMark;
    this.tvGetAddress = tvGetAddress;
    this.tvCustomerAddress = tvCustomerAddress;
    this.tvCustomerNameTel = tvCustomerNameTel;
    this.tvSendFail = tvSendFail;
    this.tvAbnormal = tvAbnormal;
    this.btnLog = btnLog;
    this.btnMap = btnMap;
    this.btnPrint = btnPrint;
    this.btnLeft = btnLeft;
    this.btnMiddle = btnMiddle;
    this.btnMain = btnMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no parent-derived LayoutParams
   * and the view is returned unattached.
   */
  @NonNull
  public static OrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching LayoutParams; attachToRoot is
    // always false and attaching is done separately below, so attachToParent=true needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the optional addView means the returned object refers to the same views that
    // now sit in the parent.
    return bind(root);
  }

  @NonNull
  public static OrderItemBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, when a lookup fails, the code after the block still
    // knows which id was being searched.
    int id;
    // Leaving this labeled block by break skips the return and falls through to the error path;
    // reaching the return means all thirteen lookups succeeded.
    missingId: {
      id = R.id.tv_status;
      // findChildViewById searches the descendants of rootView and returns null when nothing
      // carries the id; the generic result is cast to TextView on assignment, so a view of another
      // type throws ClassCastException rather than breaking out.
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_mark;
      TextView tvOrderMark = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderMark == null) {
        break missingId;
      }

      id = R.id.tv_get_address;
      TextView tvGetAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvGetAddress == null) {
        break missingId;
      }

      id = R.id.tv_customer_address;
      TextView tvCustomerAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerAddress == null) {
        break missingId;
      }

      id = R.id.tv_customer_name_tel;
      TextView tvCustomerNameTel = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerNameTel == null) {
        break missingId;
      }

      id = R.id.tv_send_fail;
      TextView tvSendFail = ViewBindings.findChildViewById(rootView, id);
      if (tvSendFail == null) {
        break missingId;
      }

      id = R.id.tv_abnormal;
      TextView tvAbnormal = ViewBindings.findChildViewById(rootView, id);
      if (tvAbnormal == null) {
        break missingId;
      }

      id = R.id.btn_log;
      TextView btnLog = ViewBindings.findChildViewById(rootView, id);
      if (btnLog == null) {
        break missingId;
      }

      id = R.id.btn_map;
      TextView btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.btn_print;
      TextView btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_middle;
      TextView btnMiddle = ViewBindings.findChildViewById(rootView, id);
      if (btnMiddle == null) {
        break missingId;
      }

      id = R.id.btn_main;
      TextView btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; binding a root of another type throws ClassCastException
      // here.
      return new OrderItemBinding((LinearLayout) rootView,
          tvStatus,
          tvOrderMark,
          tvGetAddress,
          tvCustomerAddress,
          tvCustomerNameTel,
          tvSendFail,
          tvAbnormal,
          btnLog,
          btnMap,
          btnPrint,
          btnLeft,
          btnMiddle,
          btnMain);
    }
    // getResourceName yields the full name, for example com.evsatro.runfast:id/tv_status when the
    // first lookup failed, so the message points at the exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
