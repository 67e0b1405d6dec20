/*
 * Binds a list of nearby people to rows with an avatar, a nickname and an action label, reusing
 * row views through a ViewHolder kept in each view's tag. Each bind loads the avatar, sets the
 * name and attaches new click handlers. Tapping the avatar opens MyInformationActivity for that
 * person. Tapping the label starts a request screen through JumpActivityMethod and then applies a
 * slide-in transition.
 */
package com.dalvebex.panda.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallerel.talkback.view.CircleImageView;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dalvebex.panda.MyInformationActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.info.NearbyPersonInfo;
import com.dalvebex.panda.utils.JumpActivityMethod;

import java.util.List;

public class NearbyAdapter extends BaseAdapter {
	private Context context;
	private List<NearbyPersonInfo> data;
	private LayoutInflater mInflater;

	public NearbyAdapter(Context context, List<NearbyPersonInfo> data) {
		this.context = context;
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size() > 0 ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is first inflated; a recycled row already
		// carries its holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_nearby_friend,
					parent, false);
			holder.headImage = (CircleImageView) convertView
					.findViewById(R.id.nearby_friend_head_image);
			holder.userName = (TextView) convertView
					.findViewById(R.id.nearby_friend_name);
			holder.didi = (TextView) convertView
					.findViewById(R.id.tv_nearby_didi_friend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NearbyPersonInfo infos = data.get(position);
		GlideImageLoaderUtils.circlePandaImageLoader(context, infos.getTx(), holder.headImage);
		holder.userName.setText(infos.getNc());
		// Listeners are replaced on every bind, so a recycled row acts on the entry it now shows
		// rather than the one it was created for.
		holder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MyInformationActivity.class);
				// The id is sent as a string by appending an empty string, and isChannel is always
				// 0 from this list.
				intent.putExtra("user_id", data.get(position).getUserid()+"");
				intent.putExtra("isChannel", 0);
				context.startActivity(intent);
			}
		});
		holder.didi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Activity cast below requires the adapter to be built with an Activity
				// context; the transition is set right after the start call.
				JumpActivityMethod.startRequsetActivity(context,Integer.valueOf(infos.getUserid()),infos.getNc());
				((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.remain);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private CircleImageView headImage;
		private TextView userName;
		private TextView didi;
	}
}
