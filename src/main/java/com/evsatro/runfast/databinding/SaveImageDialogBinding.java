/*
 * Turns R.layout.save_image_dialog, which has a LinearLayout root, into an object holding two
 * TextViews found by the ids tv_cancel and tvSaveImage. Either inflate method builds the tree and
 * ends in bind, which stores the root and both views. If either id has no view, bind throws
 * instead of returning a partial object.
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

public final class SaveImageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSaveImage;

  private SaveImageDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvSaveImage) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvSaveImage = tvSaveImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the dialog's own LinearLayout comes back; a true
    // attachToParent needs a non-null parent for the addView.
    View root = inflater.inflate(R.layout.save_image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveImageDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers only views under this rootView, so the same tv_cancel id in another
      // inflated tree does not interfere.
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSaveImage;
      TextView tvSaveImage = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveImage == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass, so a non-LinearLayout root throws
      // ClassCastException here.
      return new SaveImageDialogBinding((LinearLayout) rootView, tvCancel, tvSaveImage);
    }
    // id is tv_cancel if the first lookup failed, otherwise tvSaveImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
