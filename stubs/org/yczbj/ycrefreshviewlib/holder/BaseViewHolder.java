// Stand-in for YCRefreshView (org.yczbj.ycrefreshviewlib.holder): row holder that binds one data item in setData().
package org.yczbj.ycrefreshviewlib.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
