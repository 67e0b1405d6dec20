/*
 * Shows a bottom sheet listing menu labels with icons and reports the tapped position. The view
 * and adapter are built on the first show() and reused after that, and the listener is read at tap
 * time, so it may be set before or after show().
 */
package com.dalvebex.panda.dialog;

import android.content.Context;
import android.widget.ListView;

import com.dj.zigonglanternfestival.view.BottomView;
import com.dalvebex.panda.R;
import com.dalvebex.panda.adapter.BVAdapter;

import java.util.ArrayList;

public class BottomDialog {
	private Context context;
	private BottomView bv;
	private ArrayList<String> menus = null;
	private ArrayList<Integer> resIds = null;
	private ListView lv_menu_list;
	private BVAdapter bvAdapter;
	OnBottomViewItemClickListenner listenner;

	// 初始化
	public BottomDialog(Context context, ArrayList<String> menus,
						ArrayList<Integer> resIds) {
		this.context = context;
		this.menus = menus;
		this.resIds = resIds;
	}

	// 显示
	public void show() {
		// First call: inflate the bottom view, attach the adapter and wire item taps.
		if (bv == null) {
			bv = new BottomView(context, R.style.BottomViewTheme_Defalut,
					R.layout.bottom_view);
			bv.setAnimation(R.style.BottomToTopAnim);
			bv.showBottomView(true);// 弹出单个底部试图
			lv_menu_list = (ListView) bv.getView().findViewById(R.id.lv_list);
			lv_menu_list.setSelector(android.R.color.transparent);
			bvAdapter = new BVAdapter(context, menus, resIds);
			lv_menu_list.setAdapter(bvAdapter);
			bvAdapter.setCallItemClickListener(new BVAdapter.CallItemClickListener() {

				@Override
				public void onCallItemClick(int position) {
					// The sheet closes before the callback runs, so the callback may open another
					// dialog.
					bv.dismissBottomView();
					if (listenner!=null)
						listenner.OnBottomViewItemClick(position);
				}
			});
		} else {
			// Later calls reshow the same view and refresh the list from the adapter.
			bv.show(true);
			bvAdapter.notifyDataSetChanged();
		}

	}


	public interface OnBottomViewItemClickListenner{
		void OnBottomViewItemClick(int position);
	}
	public void setOnBottomViewItemClickListenner(OnBottomViewItemClickListenner listenner){
		this.listenner=listenner;
	}

}
