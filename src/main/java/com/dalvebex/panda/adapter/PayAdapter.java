/*
 * Shows payment options, each with an icon, an optional title, an optional colored description, a
 * selection marker and a divider. One row is marked as chosen. selectPosition starts at 0, so the
 * first row is selected until setSelectPosition changes it.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.MyData;

import java.util.List;

public class PayAdapter extends QuickAdapter<MyData> {

	private int selectPosition;
	private List<MyData> data;

	public PayAdapter(Context context, int layoutResId , List<MyData> data) {
		super(context, layoutResId, data);
		this.data = data;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final MyData item) {
		String img_url = item.getImg_url();
		ImageView imageView = (ImageView) helper.getView(R.id.id_bank_icon_iv);
		GlideImageLoaderUtils.squarePandaImageLoader(context, img_url, imageView);

		String name = item.getName();
		if (!TextUtils.isEmpty(name)) {
			helper.setText(R.id.id_pay_title_tv, name);
			helper.setVisible(R.id.id_pay_title_tv, true);
		} else {
			helper.setVisible(R.id.id_pay_title_tv, false);
		}

		String ad_content = item.getAd_content();
		if (!TextUtils.isEmpty(ad_content)) {
			helper.setVisible(R.id.id_pay_describe_tv, true);
			helper.setText(R.id.id_pay_describe_tv, ad_content);
			// The description color is a color string on the item. Color.parseColor throws if it
			// cannot parse it, and it is read only when a description is present.
			helper.setTextColor(R.id.id_pay_describe_tv, Color.parseColor(item.getColor()));
		} else {
			helper.setVisible(R.id.id_pay_describe_tv, false);
		}

		ImageView id_pay_rb = (ImageView) helper.getView(R.id.id_pay_rb);
		if (helper.getPosition() == selectPosition) {
			id_pay_rb.setSelected(true);
		} else {
			id_pay_rb.setSelected(false);
		}
		int position = helper.getPosition();
		// Only the last row hides its divider.
		if (position == this.data.size() - 1) {
			helper.setVisible(R.id.id_pay_view, false);
		} else {
			helper.setVisible(R.id.id_pay_view, true);
		}
	}

	/**
	 * The marker is set only on the row whose position equals this stored value.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChangedNew();
	}
}
