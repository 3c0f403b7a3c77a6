/*
 * Binds the reset_password_activity layout: a LinearLayout root with an included header, a tip
 * text and a call button. bind finds the rl_head view and wraps it with HeadBarLayoutBinding.bind,
 * then looks up tv_tip and btn_call. The header's nested binding is stored in place of the raw
 * view. A lookup that finds nothing throws a NullPointerException naming that id.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for reset_password_activity. */
public final class ResetPasswordActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the header rather than the header View itself.
   */
  @NonNull
  public final HeadBarLayoutBinding rlHead;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final Button btnCall;

  private ResetPasswordActivityBinding(@NonNull LinearLayout rootView,
      @NonNull HeadBarLayoutBinding rlHead,
      @NonNull TextView tvTip,
      @NonNull Button btnCall) {
    this.rootView = rootView;
    this.rlHead = rlHead;
    this.tvTip = tvTip;
    this.btnCall = btnCall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reset_password_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_head;
      // Fetched as a plain View because only HeadBarLayoutBinding.bind needs it.
      View rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }
      // Runs before tv_tip and btn_call are checked, so anything this call throws for the header
      // surfaces before those lookups.
      HeadBarLayoutBinding binding_rlHead = HeadBarLayoutBinding.bind(rlHead);

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.btn_call;
      // btn_call must resolve to a Button, or the assignment throws ClassCastException.
      Button btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      return new ResetPasswordActivityBinding((LinearLayout) rootView,
          binding_rlHead,
          tvTip,
          btnCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
