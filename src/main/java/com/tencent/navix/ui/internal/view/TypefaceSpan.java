/*
 * A text span that sets the typeface used both to measure and to draw the text it covers. It holds
 * either a ready Typeface or a family name, and the Typeface wins when both are present. A family
 * name becomes a typeface that keeps the paint's current bold and italic style, faking either one
 * when the new face lacks it.
 */
package com.tencent.navix.ui.internal.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
   private final String family;
   private final Typeface typeface;

   public TypefaceSpan(String family) {
      this(family, null);
   }

   public TypefaceSpan(Typeface type) {
      this(null, type);
   }

   /**
    * Each public constructor fills exactly one of the two fields. If that argument is null, the
    * span leaves the paint unchanged.
    */
   private TypefaceSpan(String family, Typeface type) {
      this.family = family;
      this.typeface = type;
   }

   public String getFamily() {
      return this.family;
   }

   public Typeface getTypeface() {
      return this.typeface;
   }

   @Override
   public void updateDrawState(TextPaint ds) {
      this.applyTypeface(ds);
   }

   @Override
   public void updateMeasureState(TextPaint paint) {
      this.applyTypeface(paint);
   }

   private void applyTypeface(Paint paint) {
      if (this.typeface != null) {
         paint.setTypeface(this.typeface);
      } else if (this.family != null) {
         this.applyFamily(paint, this.family);
      }

   }

   private void applyFamily(Paint paint, String family) {
      Typeface old = paint.getTypeface();
      // A paint with no typeface counts as NORMAL.
      int oldStyle = old == null ? Typeface.NORMAL : old.getStyle();
      Typeface typeface = Typeface.create(family, oldStyle);
      // Fake bold or italic where the new typeface lacks the old style.
      int need = oldStyle & ~typeface.getStyle();
      // Example: an old style of BOLD_ITALIC (3) and a new face of BOLD (1) give need = 3 & ~1 =
      // 2, so only italic is faked.
      if ((need & Typeface.BOLD) != 0) {
         paint.setFakeBoldText(true);
      }

      if ((need & Typeface.ITALIC) != 0) {
         // A negative x-skew leans glyphs to the right, standing in for a missing italic face.
         paint.setTextSkewX(-0.25F);
      }

      paint.setTypeface(typeface);
   }
}
