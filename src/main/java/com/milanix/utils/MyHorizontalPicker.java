/*
 * Builds one TextView per value in a horizontal row, colours the selected one active and the rest
 * inactive, and reports taps to the listener. setValues rebuilds the row and resets the selection
 * to the first item. setTypeFace restyles the items already present and is kept for later ones.
 */
package com.milanix.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import res.ColorIds;

/** A scrolling row of values; tapping one selects it. */
public class MyHorizontalPicker extends HorizontalScrollView {
    LinearLayout row;
    Typeface typeface;
    int selected = 0;
    OnItemSelectedListener listener;

    public MyHorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A HorizontalScrollView takes a single child, so all items go into this one row.
        row = new LinearLayout(context);
        addView(row);
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTypeface(typeface);
        }
    }

    public void setValues(String[] values) {
        row.removeAllViews();
        for (int i = 0; i < values.length; i++) {
            // A final copy of i, so each click handler keeps its own index.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(values[i]);
            item.setTextSize(20);
            item.setPadding(30, 10, 30, 10);
            // Until setTypeFace runs the stored typeface is null, and items use the default font.
            item.setTypeface(typeface);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight changes before the listener runs, so getSelectedItem already
                    // returns the tapped index.
                    setSelectedItem(index);
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                }
            });
            row.addView(item);
        }
        // Resets to the first item without calling the listener; an empty array still leaves
        // selected at 0.
        setSelectedItem(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selected;
    }

    public void setSelectedItem(int index) {
        selected = index;
        // An index with no item leaves every item inactive.
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), i == index ? ColorIds.ACTIVE : ColorIds.INACTIVE));
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
