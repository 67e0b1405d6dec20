// Stand-in for LRecyclerView (com.github.jdsjlzx): FRecyclerView, a plain RecyclerView base.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FRecyclerView extends RecyclerView {
    public FRecyclerView(Context context) {
        super(context);
    }

    public FRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
