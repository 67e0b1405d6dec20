/*
 * Shows a list of PopButton rows, each labelled from alss and optionally given a drawable from
 * resIDs at the same position, and passes taps to one CallItemClickListener by position. getView
 * reuses rows through the Hoder tag and rebinds the label, drawable and click listener on every
 * call, so a recycled button always reports the position it currently shows. The listener is read
 * when the button is tapped, so setCallItemClickListener may be called before or after the rows
 * exist.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valmera.view.PopButton;
import com.dalvebex.panda.R;

import java.util.ArrayList;

public class BVAdapter extends BaseAdapter {
    private String TAG = "BVAdapter";
    private Context context;
    private ArrayList<String> alss;
    private ArrayList<Integer> resIDs;
    private CallItemClickListener callItemClickListener;
    public BVAdapter(Context context, ArrayList<String> alss, ArrayList<Integer> resIDs) {
        this.context = context;
        this.alss = alss;
        this.resIDs = resIDs;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View mView;
        Hoder hoder;
        final String str = alss.get(position);
        // When position equals the size of resIDs, resID becomes 0 and the row gets no drawable.
        // For example, labels [a, b, c] with ids [x, y] give row c a resID of 0.
        int resID = position == resIDs.size()? 0 : resIDs.get(position);
        if (convertView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.item_pop_button, null);
            hoder = new Hoder();
            hoder.popButton = (PopButton) mView.findViewById(R.id.item_pop_popbutton);
            mView.setTag(hoder);

        } else {
            mView = convertView;
            hoder = (Hoder) mView.getTag();
        }
        hoder.popButton.setText(str);
        // A resID of 0 leaves the button's drawables as they are; any other id is used for both
        // the normal and the pressed state.
        if(resID != 0){
            hoder.popButton.setNormalSrcDrawable(resID);
            hoder.popButton.setPressSrcDrawable(resID);
        }
        // A new listener is attached on each bind and captures the final position, which replaces
        // any listener left from the row's previous use.
        hoder.popButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored until setCallItemClickListener has supplied a listener.
                if (callItemClickListener != null) {
                    callItemClickListener.onCallItemClick(position);
                }


            }
        });

        return mView;
    }

    public void setCallItemClickListener(CallItemClickListener callItemClickListener) {
        this.callItemClickListener = callItemClickListener;
    }

    /**
     * Receives the adapter position of the tapped button, which is the index into alss.
     */
    public interface CallItemClickListener {
        public void onCallItemClick(int position);
    }

    class Hoder {
        PopButton popButton;
    }
}
