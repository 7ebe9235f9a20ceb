/*
 * Puts the app font on the picker's text field as NumberPicker adds its child views to itself.
 */
package com.valnovan.eshopapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * A NumberPicker that shows its text in the app's font (MainActivity.IRANSansMobile).
 */
public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // super runs first so the child is attached before its typeface is set; the other
        // ViewGroup addView overloads lead into this one.
        super.addView(child, index, params);
        if (child instanceof EditText)
            ((EditText) child).setTypeface(MainActivity.IRANSansMobile);
    }
}
