/*
 * Turns a list of ConditionComment objects into rows for a road-condition comment list. It reads
 * the list passed to the constructor directly, so later changes to that list appear only after the
 * adapter is told the data changed. Each row shows a commenter label, the comment text and how
 * long ago it was posted, with its views cached in a ViewHolder for recycled rows.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dalvebex.panda.utils.ConditionComment;

import java.util.List;

/**
 * 
 * @description:处理路况评论列表的适配器
 */
public class ListConditionCommentAdapter extends BaseAdapter {

    private Context context;
    private List<ConditionComment> listComs;

    public ListConditionCommentAdapter(Context context,List<ConditionComment> listComs) {
        this.context = context;
        this.listComs = listComs;
    }

    @Override
    public int getCount() {
        return listComs.size();
    }

    @Override
    public Object getItem(int position) {
        return listComs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A fresh row is inflated and its views looked up once; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_list_conment, null);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.itemlist_img_commeravatar);
            holder.txtName = (TextView) convertView.findViewById(R.id.itemlist_txt_commername);
            holder.txtContent = (TextView) convertView.findViewById(R.id.itemlist_txt_comcontent);
            holder.txtTime = (TextView) convertView.findViewById(R.id.itemlist_txt_comtime);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConditionComment comment = listComs.get(position);
        // The name is the fixed prefix followed by getCyh().
        holder.txtName.setText("车友" + comment.getCyh());
        holder.txtContent.setText(comment.getPlnr());
        // getPlsj() is a time string that is converted to milliseconds and then to a phrase
        // relative to the current time.
        holder.txtTime.setText(TimeUtil.getSpokenTimeToNow(TimeUtil.getMillByString(comment.getPlsj())));
        return convertView;
    }

    //使用静态类防止重复次数过多次findViewById操作
    static class ViewHolder {
        ImageView imgAvatar;
        TextView txtName;
        TextView txtContent;
        TextView txtTime;
    }
}
