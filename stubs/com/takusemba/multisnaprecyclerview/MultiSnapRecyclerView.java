// Stand-in for the multi-snap RecyclerView library (not served here): a plain RecyclerView.
package com.takusemba.multisnaprecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MultiSnapRecyclerView extends RecyclerView {
    public MultiSnapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
