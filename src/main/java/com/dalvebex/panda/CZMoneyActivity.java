/*
 * Shows a top-up screen: a list of ten generated amount rows and, when any row is tapped, a bottom
 * dialog of payment options. onCreate builds the row entities, the payment menu and the dialog in
 * initData, then binds CZAdapter to the list in setAdapter. The list view is looked up in
 * initView, so it must already be assigned when setAdapter runs. Picking a dialog item only shows
 * a toast with that menu label.
 */
package com.dalvebex.panda;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.dialog.BottomDialog;
import com.dalvebex.panda.entity.CZEntity;

import java.util.ArrayList;

/**
 * 充值
 */
public class CZMoneyActivity extends com.jallerel.traffic.punish.view.manager.BaseActivity {
	private ListView cz_lv;
	private ArrayList<CZEntity> entities;
	private BottomDialog dialog;
	/**
	 * menus and resIds line up by index for the first three entries; the fourth menu label, the
	 * cancel entry, has no matching icon in resIds.
	 */
	private ArrayList<String> menus = new ArrayList<>();
	private ArrayList<Integer> resIds = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cz_money);
		initData();
		setAdapter();
	}

	private void setAdapter() {
		CZAdapter adapter = new CZAdapter();
		cz_lv.setAdapter(adapter);
		cz_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.show();
				// The listener is set again on every row click, replacing the previous one. The
				// position it receives is the dialog item index, not the list row, so index 0
				// shows the first payment label.
				dialog.setOnBottomViewItemClickListenner(new BottomDialog.OnBottomViewItemClickListenner() {
					@Override
					public void OnBottomViewItemClick(int position) {
						ToastUtil.makeText(context, menus.get(position), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void initData() {
		entities = new ArrayList<>();
		// Row i gets the amount i*10+10 and the price i+1.0 as strings: i=0 gives "10" and "1.0",
		// and i=9 gives "100" and "10.0".
		for (int i = 0; i < 10; i++) {
			CZEntity cz = new CZEntity();
			cz.setXmb((i * 10 + 10) + "");
			cz.setXmb_je((i * 1 + 1.0F) + "");
			entities.add(cz);
		}
		menus.add("银联支付");
		menus.add("支付宝支付");
		menus.add("微信支付");
		menus.add("取消");

		resIds.add(R.drawable.ic_yl);
		resIds.add(R.drawable.ic_afb);
		resIds.add(R.drawable.ic_wx);

		dialog = new BottomDialog(this, menus, resIds);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("充值");
		cz_lv = (ListView) findViewById(R.id.cz_lv);
	}

	class ViewHoler{
		private TextView xmb_je_tc;
		private TextView xmb_tc;
	}
	private class CZAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return entities.size();
		}

		@Override
		public Object getItem(int position) {
			return entities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when convertView is null. Its two TextViews are cached
			// in the tag, so recycled rows skip findViewById.
			ViewHoler vh;
			CZEntity cz = entities.get(position);
			if (convertView == null){
				vh = new ViewHoler();
				convertView = ViewGroup.inflate(CZMoneyActivity.this,R.layout.item_cz,null);
				vh.xmb_je_tc = (TextView)convertView. findViewById(R.id.xmb_je_tc);
				vh.xmb_tc = (TextView) convertView.findViewById(R.id.xmb_tc);
				convertView.setTag(vh);
			}else {
				vh = (ViewHoler) convertView.getTag();
			}
			vh.xmb_tc.setText(cz.getXmb());
			vh.xmb_je_tc.setText(cz.getXmb_je());
			return convertView;
		}
	}
}
