/*
 * Shows a list of Section rows and lets the user mark or unmark items in the shared Value.gridData
 * list. For a row whose getLower() is 0, tapping its state button flips choice between 1 and 0,
 * adds the item to or removes it from Value.gridData, and redraws the list so the state icon
 * matches. Rows with any other getLower() value get no click handler and show a "next" arrow
 * instead. Icons come from local drawables when the thumbnail URL is the literal "Url", and
 * otherwise from ImageLoader.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.Section;
import com.dalvebex.panda.imageloader.ImageLoader;
import com.dalvebex.panda.utils.Value;

import java.util.List;

public class AddItemAdapter extends BaseAdapter {
	List<Section> listData;
	Context context;
	private ImageLoader mImageLoader;
	ListView listview;

	public AddItemAdapter(Context context, ListView listview, List<Section> tdlist) {
		listData = tdlist;
		this.context = context;
		this.listview = listview;
		mImageLoader = ImageLoader.getInstance(this.context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    /**
     * Local icons picked by item ID minus one, so ID 1 maps to p1 and ID 8 to p8.
     */
    private int[] imageIds = {R.drawable.p1,R.drawable.p2,R.drawable.p3,R.drawable.p4,R.drawable.p5,
    		R.drawable.p6,R.drawable.p7,R.drawable.p8};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// A recycled row is reused as is, so every view state set below must be written on
			// each call.
			rowView = LayoutInflater.from(context).inflate(
					R.layout.listitem_additem, null);
		}
		final Section item = listData.get(position);
		ListHolder holder = new ListHolder();
		holder.icon = (ImageView) rowView.findViewById(R.id.more_icon);
		// Writes the default icon first so a recycled row never keeps the previous item's picture
		// while a new one loads or when no local drawable applies.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.list_icon_default);
		holder.icon.setImageBitmap(bm);

		holder.des = (TextView) rowView.findViewById(R.id.more_des);
		holder.state = (ImageView) rowView.findViewById(R.id.more_next);
		holder.state_button = (RelativeLayout)rowView.findViewById(R.id.more_next_btn);

		holder.des.setText(item.getTitle());
		if (item.getLower()==0){
			holder.state_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.getChoice() == 1)
					{
						item.setChoice(0);
						// Matches on ID rather than object identity and removes only the first
						// match, stopping at once so the shifted indexes are not walked.
						for (int i=0;i< Value.gridData.size();i++)
						{
							if (Value.gridData.get(i).getID() == item.getID())
							{
								Value.gridData.remove(Value.gridData.get(i));
								break;
							}
						}
					}
					else
					{
						item.setChoice(1);
						Value.gridData.add(item);
					}
					// Re-runs getView so the state icon reflects the new choice.
					notifyDataSetChanged();
				}
			});
		}
		else
		{
			// Clears any toggle listener left on a recycled row by an earlier item with getLower()
			// equal to 0.
			holder.state_button.setOnClickListener(null);
			holder.state_button.setClickable(false);
		}
		if (item.getThumbnailUrl().equals("Url"))
		{
			int index = item.getID();
			// IDs above 8 keep the default icon.
			if(index <= imageIds.length)
			   holder.icon.setImageResource(imageIds[index - 1]);
		}
		else
		{
			mImageLoader.addTask(item.getThumbnailUrl(), holder.icon, "0");
		}
		if (item.getLower()!=0)
		{
			holder.state.setImageResource(R.drawable.rootblock_add_cell_next);
		}
		else
		{
			if (item.getChoice() == 1)
			{
				holder.state.setImageResource(R.drawable.rootblock_add_cell_setok);
			}
			else
			{
				holder.state.setImageResource(R.drawable.icon_addmsg);
			}
		}
		return rowView;
	}

	public class ListHolder {
		public ImageView icon;
		public TextView des;
		public ImageView state;
		public RelativeLayout state_button;
	}
}
