/*
 * ListView adapter that shows one PopButton per name in alss, with an optional icon taken from
 * resIDs at the same index; taps are forwarded by position to a CallItemClickListener set through
 * setCallItemClickListener.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dj.zigonglanternfestival.R;
import com.valmera.view.PopButton;

import java.util.ArrayList;

public class BVChoosePhotoAdapter extends BaseAdapter {

    private String TAG = "BVAdapter";
    private Context c;
    private ArrayList<String> alss;
    private ArrayList<Integer> resIDs;
    public BVChoosePhotoAdapter(Context c , ArrayList<String> alss, ArrayList<Integer> resIDs ){
        this.c  = c;
        this.alss =alss;
        this.resIDs  = resIDs;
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
        String name = alss.get(position);
        // resIDs may be one entry shorter than alss: the position equal to its size gets 0,
        // meaning no icon. Example: three names and two ids give position 2 no drawable.
        int resID = position==resIDs.size()?0:resIDs.get(position);
        Hoder h = null;
        // Recycled rows reuse the PopButton kept in the view's tag instead of inflating the layout
        // again.
        if (convertView==null) {
            h = new Hoder();
            convertView = LayoutInflater.from(c).inflate(R.layout.item_popup_button, null);
            h.pb = (PopButton) convertView.findViewById(R.id.item_pop_popbutton);
            convertView.setTag(h);
        }else{
            h = (Hoder) convertView.getTag();
        }
        h.pb.setText(name);
        if (resID!=0) {
            h.pb.setNormalSrcDrawable(resID);
            h.pb.setPressSrcDrawable(resID);
        }
        // The listener is replaced on every bind so a recycled button reports its current
        // position; a click before any listener is set does nothing.
        h.pb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callItemClickListener!=null) {
                    callItemClickListener.onCallItemClick(position);
                }

            }
        });
        return convertView;
    }

    class Hoder{
        PopButton pb;
    }
    /**
     * Null until set, and read only at click time, so it may be set after the rows are built.
     */
    private CallItemClickListener callItemClickListener;
    public void setCallItemClickListener(CallItemClickListener callItemClickListener){
        this.callItemClickListener = callItemClickListener;
    }
    public interface CallItemClickListener{
        public  void onCallItemClick(int position);
    }
}
