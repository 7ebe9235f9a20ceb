package com.valnovan.eshopapp;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws and measures its text in the given typeface (used for the drawer's titles).
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    /**
     * family goes to TypefaceSpan, but both overrides below set the given typeface on the paint,
     * so that typeface is the one shown.
     */
    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        ApplyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        ApplyTypeface(paint);
    }

    /**
     * Measuring and drawing use the same typeface, so the measured width matches the drawn text.
     */
    private void ApplyTypeface(Paint paint) {
        paint.setTypeface(typeface);
    }
}
