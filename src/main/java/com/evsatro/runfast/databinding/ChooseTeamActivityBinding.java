/*
 * Binds the choose_team_activity layout: a LinearLayout root holding an embedded head bar and a
 * ListView. bind finds the head bar's view by id and binds it through HeadBarLayoutBinding, so the
 * head bar's own three views must also be present. It then finds the list; any missing id ends in
 * an exception that names it.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for choose_team_activity. */
public final class ChooseTeamActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding of the included head bar rather than a plain view; its inner views are reached
   * through that binding's fields.
   */
  @NonNull
  public final HeadBarLayoutBinding rlHead;

  @NonNull
  public final ListView lvTeam;

  private ChooseTeamActivityBinding(@NonNull LinearLayout rootView,
      @NonNull HeadBarLayoutBinding rlHead,
      @NonNull ListView lvTeam) {
    this.rootView = rootView;
    this.rlHead = rlHead;
    this.lvTeam = lvTeam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseTeamActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseTeamActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_team_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseTeamActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_head;
      View rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }
      // HeadBarLayoutBinding.bind casts the found view to RelativeLayout. If one of its own ids is
      // missing, it throws, naming that id, before lv_team is ever looked up.
      HeadBarLayoutBinding binding_rlHead = HeadBarLayoutBinding.bind(rlHead);

      id = R.id.lv_team;
      ListView lvTeam = ViewBindings.findChildViewById(rootView, id);
      if (lvTeam == null) {
        break missingId;
      }

      return new ChooseTeamActivityBinding((LinearLayout) rootView, binding_rlHead, lvTeam);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
