/*
 * Shows a list of DialogEntity items as PopButton rows. Each button takes its text from the
 * entity's content and its red point from isShow. getView inflates a row only when no recycled
 * view is offered, and keeps the PopButton in a holder stored in the row's tag. A tap reports the
 * row position to whatever listener is set when the click happens, so setCallItemClickListener may
 * be called after the adapter is attached.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.DialogEntity;
import com.valmera.view.PopButton;

import java.util.ArrayList;

public class BVAdapter extends BaseAdapter {

    private String TAG = "BVAdapter";
    private Context context;
    /**
     * The adapter holds the caller's list by reference, and getCount, getItem and getView index it
     * directly.
     */
    private ArrayList<DialogEntity> alss;

    public BVAdapter(Context context, ArrayList<DialogEntity> alss) {
        this.context = context;
        this.alss = alss;
    }

    private CallItemClickListener callItemClickListener;

    public void setCallItemClickListener(CallItemClickListener callItemClickListener) {
        this.callItemClickListener = callItemClickListener;
    }

    @Override
    public int getCount() {
        return alss.size();
    }

    @Override
    public Object getItem(int position) {
        return alss.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Hoder hoder;


        DialogEntity entity = alss.get(position);
        String content = entity.getContent();
        boolean isShow = entity.isShow();


        if (convertView == null) {
            hoder = new Hoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_button_channel_zigong, null);

            hoder.popButton = (PopButton) convertView.findViewById(R.id.item_pop_popbutton);


            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }

        hoder.popButton.setText(content);
        Log.i(TAG, "string == " + content);
        hoder.popButton.setTime(-1);
        if (isShow) {
            hoder.popButton.setRedPointState(true);
        } else {
            hoder.popButton.setRedPointState(false);
        }
        // A fresh listener is set on every bind because a recycled button must report the position
        // it now shows, not the one it was inflated for.
        hoder.popButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any listener is set are ignored.
                if (callItemClickListener != null) {
                    callItemClickListener.onCallItemClick(position);
                }

            }
        });
        return convertView;
    }

    public interface CallItemClickListener {
        void onCallItemClick(int position);
    }

    /**
     * Holds the row's PopButton so rebinding skips findViewById.
     */
    class Hoder {
        PopButton popButton;
    }

}
