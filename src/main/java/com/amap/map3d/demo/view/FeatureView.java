/*
 * Inflates a layout holding a title and a description text view into this frame, then lets callers
 * fill each text from a string resource id.
 */
package com.amap.map3d.demo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.map3d.demo.R;

/**
 * A view that shows a title and a description of a feature.
 */
public final class FeatureView extends FrameLayout {

    public FeatureView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views to the frame, so the findViewById
        // lookups in the setters below find them.
        inflater.inflate(R.layout.feature, this);
    }

    public synchronized void setTitleId(int titleId) {
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(titleId);
    }

    public synchronized void setDescriptionId(int descriptionId) {
        TextView tv = (TextView) findViewById(R.id.description);
        tv.setText(descriptionId);
    }

}
