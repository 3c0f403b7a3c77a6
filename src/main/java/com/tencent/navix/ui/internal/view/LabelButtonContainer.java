/*
 * A vertical column that collects LabelButton children, shares one click listener among them and
 * manages their dividers. When a button turns visible it gets a divider unless it is the last
 * visible one in list order; in that case the divider moves to the new second-last button. The
 * container also follows its buttons' visibility: it hides when none is visible and shows again
 * when one appears. Its background switches between following and unfollowed drawables on nav-mode
 * changes and is reloaded on day/night changes. Subclasses supply their content through
 * getLayoutId.
 */
package com.tencent.navix.ui.internal.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.navix.api.model.NavDayNightStatus;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.core.util.DrawableUtil;
import com.tencent.navix.publish.R;
import com.tencent.navix.ui.internal.DayNightListener;
import com.tencent.navix.ui.internal.NavModeListener;
import com.tencent.navix.ui.internal.ToggleLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LabelButtonContainer extends ToggleLinearLayout implements DayNightListener, NavModeListener, LabelButton.VisibilityChangeListener {
   private View.OnClickListener clickListener;
   private List<LabelButton> buttons;
   /**
    * The follow state from the last onNavModeChange, reused on day/night changes to pick the
    * background. It starts as false.
    */
   public boolean following;

   public LabelButtonContainer(Context context) {
      super(context);
      this.initView();
   }

   public LabelButtonContainer(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initView();
   }

   public LabelButtonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initView();
   }

   public LabelButtonContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.initView();
   }

   /**
    * Runs from every constructor after super. getLayoutId is called during construction, so an
    * override must not depend on subclass fields. Registration follows child order, and that order
    * decides which button counts as last for dividers.
    */
   public void initView() {
      this.setOrientation(VERTICAL);
      this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
      this.buttons = new ArrayList();
      int layoutId = this.getLayoutId();
      if (layoutId != 0) {
         LayoutInflater.from(this.getContext()).inflate(layoutId, this);
      }

      // Only direct children are scanned. A LabelButton nested inside another layout is not
      // registered unless addButton is called for it.
      for (int i = 0; i < this.getChildCount(); i++) {
         View child = this.getChildAt(i);
         if (child instanceof LabelButton) {
            this.addButton((LabelButton) child);
         }
      }

      this.setBackground(DrawableUtil.getThemedDrawable(this.getContext(), R.drawable.navix_ui_bg_button_following));
      // Elevation is in pixels. 0x19000000 is black at alpha 25 (about 10%). The
      // outline shadow colour setters need API 28.
      this.setElevation(12.0F);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         this.setOutlineAmbientShadowColor(0x19000000);
         this.setOutlineSpotShadowColor(0x19000000);
      }

   }

   @Override
   public void onDayNightStatusChange(NavDayNightStatus status) {
      this.updateBackground(this.following);
   }

   @Override
   public void onNavModeChange(NavMode mode, boolean following) {
      this.following = following;
      this.updateBackground(following);
   }

   public int getLayoutId() {
      return 0;
   }

   /**
    * Only records the button; it does not add it to the view hierarchy. The current click
    * listener, possibly null, is applied at once. Adding the same button twice lists it twice, and
    * indexOf then finds only the first entry.
    */
   public void addButton(LabelButton button) {
      this.buttons.add(button);
      button.setOnClickListener(this.clickListener);
      button.setVisibilityChangeListener(this);
   }

   @Override
   public void setOnClickListener(View.OnClickListener listener) {
      this.clickListener = listener;

      for (LabelButton button : this.buttons) {
         button.setOnClickListener(listener);
      }

   }

   /**
    * Searches all descendants by ID. An ID that is not found gives null, and the call then throws
    * NullPointerException.
    */
   public void setChildVisibility(int id, int visibility) {
      this.findViewById(id).setVisibility(visibility);
   }

   /**
    * Returns the first registered button that is an instance of cls, subclasses included, or null
    * if none is.
    */
   public <T> T findButton(Class<T> cls) {
      for (LabelButton btn : this.buttons) {
         if (cls.isInstance(btn)) {
            return (T) btn;
         }
      }

      return null;
   }

   @Override
   public void setVisibility(int visibility) {
      if (visibility != this.getVisibility()) {
         // Stay hidden while no button is visible.
         if (visibility != View.VISIBLE || this.getLastVisibleIndex() != -1) {
            super.setVisibility(visibility);
         }
      }
   }

   /**
    * Example with buttons A, B and C: if A and C are visible and B turns visible, B's index 1 is
    * not the last visible index 2, so B shows its divider. If A and B are visible and C turns
    * visible, C is last, so B gets its divider back and C's divider is hidden.
    */
   private void onButtonShown(LabelButton button) {
      if (this.buttons != null && this.buttons.contains(button)) {
         int index = this.buttons.indexOf(button);
         // The container may have hidden itself when the last button went away, so it is shown
         // again first.
         if (this.getVisibility() != View.VISIBLE) {
            this.setViewVisibility(View.VISIBLE);
         }

         int lastIndex = this.getLastVisibleIndex();
         if (index != lastIndex) {
            button.setDividerViewVisible(true);
         } else {
            int secondLastIndex = this.getSecondLastVisibleIndex();
            if (secondLastIndex != -1) {
               LabelButton secondLast = this.buttons.get(secondLastIndex);
               secondLast.setDividerViewVisible(true);
            }

            button.setDividerViewVisible(false);
         }

      }
   }

   @Override
   public void onButtonVisibilityChanged(LabelButton button, int visibility) {
      if (visibility == View.VISIBLE) {
         this.onButtonShown(button);
      } else {
         this.onButtonHidden(button);
      }

   }

   /**
    * Example with A, B and C all visible: if C hides, the last visible index becomes 1 and C's
    * index 2 is at or past it, so B's divider is hidden. If B hides instead, index 1 is below 2
    * and nothing changes. A button's own divider is left as it is when it hides.
    */
   private void onButtonHidden(LabelButton button) {
      if (this.buttons != null && this.buttons.contains(button)) {
         int index = this.buttons.indexOf(button);
         int lastIndex = this.getLastVisibleIndex();
         if (lastIndex == -1) {
            this.setViewVisibility(View.GONE);
         } else if (index >= lastIndex) {
            LabelButton last = this.buttons.get(lastIndex);
            last.setDividerViewVisible(false);
         }
      }
   }

   /**
    * Scans from the end of the list and checks only each button's own visibility flag. The result
    * is -1 for an empty list or when no button is visible.
    */
   private int getLastVisibleIndex() {
      if (this.buttons != null && !this.buttons.isEmpty()) {
         for (int i = this.buttons.size() - 1; i >= 0; i--) {
            LabelButton button = this.buttons.get(i);
            if (button.getVisibility() == View.VISIBLE) {
               return i;
            }
         }

         return -1;
      } else {
         return -1;
      }
   }

   /**
    * Returns -1 unless at least two registered buttons are visible.
    */
   private int getSecondLastVisibleIndex() {
      int lastIndex = this.getLastVisibleIndex();
      if (lastIndex < 1) {
         return -1;
      } else {
         for (int i = lastIndex - 1; i >= 0; i--) {
            LabelButton button = this.buttons.get(i);
            if (button.getVisibility() == View.VISIBLE) {
               return i;
            }
         }

         return -1;
      }
   }

   private void updateBackground(boolean isFollowing) {
      if (isFollowing) {
         this.setBackground(DrawableUtil.getThemedDrawable(this.getContext(), R.drawable.navix_ui_bg_button_following));
      } else {
         this.setBackground(DrawableUtil.getThemedDrawable(this.getContext(), R.drawable.navix_ui_bg_button_unfollow));
      }

   }

   /**
    * Forwards only clicks that come from LabelButton views, passing the tag stored under
    * navix_ui_label_button_tag_id, which is null if none was set. onClick is final, so subclasses
    * implement onLabelButtonClick instead.
    */
   public abstract static class LabelButtonClickListener implements View.OnClickListener {
      public LabelButtonClickListener() {
      }

      @Override
      public final void onClick(View v) {
         if (v instanceof LabelButton) {
            this.onLabelButtonClick((LabelButton) v, v.getTag(R.id.navix_ui_label_button_tag_id));
         }

      }

      public abstract void onLabelButtonClick(LabelButton button, Object object);
   }
}
