/*
 * Lists the user's saved vehicles. At creation it shows the rows cached in the local SQLite table
 * t_collect. On every onStart it fetches the server list; a successful reply replaces the
 * in-memory list and rewrites the table on a background thread, while a reply whose state is not
 * "true" empties the table. Tapping a row opens OneStep with that vehicle. Tapping a row's delete
 * icon asks for confirmation, deletes the vehicle on the server, then deletes it locally. The
 * adapter reads the outer mListData field directly, so replacing that list is seen by the view.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.database.PandaDatabase;
import com.dalvebex.panda.entity.CarSave;
import com.dalvebex.panda.selfpunishment.OneStep;
import com.dalvebex.panda.utils.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class CarSaveActivity extends AjaxBaseActivity {

	private Context mContext;
	private String TAG = "CarSaveActivity";
	private String userName;
	private String password;
	private CarSaveAdapter mAdapter;
	/**
	 * Reassigned in getData. This works only because CarSaveAdapter reads this field rather than
	 * its own listData copy.
	 */
	private List<CarSave> mListData = new ArrayList<CarSave>();
	private SQLiteDatabase db;
	private ListView car_save_lv;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.car_save);
		mContext = this;
		db = PandaDatabase.getInstance(CarSaveActivity.this);
		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");

		// The adapter must exist before getInfoSaveFromSQL, which ends by calling
		// mAdapter.notifyDataSetChanged.
		initDataView();
		getInfoSaveFromSQL();
	}

	/**
	 * Appends one CarSave per table row, turning illegal_num from int to text, for example 3
	 * becomes "3". Any exception ends the loop silently, and the cursor is closed in finally.
	 */
	private void getInfoSaveFromSQL() {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from t_collect", null);
			while (cursor.moveToNext()) {
				String s_type = cursor.getString(cursor
						.getColumnIndex("s_type"));
				String s_hphm = cursor.getString(cursor
						.getColumnIndex("s_hphm"));
				String s_phone = cursor.getString(cursor
						.getColumnIndex("s_phone"));
				int illegal_num = cursor.getInt(cursor
						.getColumnIndex("illegal_num"));
				CarSave save = new CarSave(s_type, s_hphm, s_phone,
						illegal_num + "");

				mListData.add(save);

			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * Runs on every start, so returning to this screen always refetches the list and overwrites
	 * the cached rows shown in onCreate.
	 */
	@Override
	protected void onStart() {
		// 从网上获得数据
		getSaveInfoFromNet();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle(this.getResources().getString(R.string.car_save));
		car_save_lv = (ListView) findViewById(R.id.car_save_list);
		car_save_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from mListData at the clicked position. Its type, plate and phone
				// are passed to OneStep together with from="CarSaveActivity".
				CarSave carSave = (CarSave) mAdapter.getItem(position);
				Log.i(TAG, "position = " + position + " carSave.getHpzl())=="
						+ carSave.getHpzl() + "carSave.getHphm()="
						+ carSave.getHphm() + "carSave.getPhone()="
						+ carSave.getPhone());
				Intent intent = new Intent();
				intent.setClass(CarSaveActivity.this, OneStep.class);
				intent.putExtra("from", "CarSaveActivity");
				intent.putExtra("hpzl", carSave.getHpzl());
				intent.putExtra("hphm", carSave.getHphm());
				intent.putExtra("phone", carSave.getPhone());
				startActivity(intent);
				startCoverToRight();
			}
		});
	}

	/**
	 * Requires car_save_lv to have been set by initView already; otherwise setAdapter is called on
	 * null.
	 */
	private void initDataView() {
		mAdapter = new CarSaveAdapter(this, car_save_lv, mListData);
		car_save_lv.setAdapter(mAdapter);
	}

	private void getSaveInfoFromNet() {
		// 获取收藏列表
		String url = Config.BASEURL + "/api/ollect_list.php";
		// Credentials loaded in onCreate are passed along. On failure, the list keeps its current
		// contents.
		accessNetworkGet(url, userName, password, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				Log.i(TAG, "msg==" + response.toString());
				getData(response);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i(TAG, "strMsg==" + strMsg);
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	/**
	 * The response is cast to String. With state "true", the data array is parsed into a new
	 * CarSave list and persisted; otherwise the local table is emptied, but mListData keeps its
	 * previous items. notifyDataSetChanged runs after the try, so it also runs when parsing fails.
	 */
	public void getData(Object response) {
		try {
			JSONObject obj = new JSONObject((String) response);
			String state = obj.getString("state").toString();
			String msg = obj.get("msg").toString();
			Log.i(TAG, "state:" + state);
			if ("true".equals(state)) {
				// 车牌列表
				Log.i(TAG, "data:" + obj.getString("data").toString());
				mListData = JSON.parseArray(obj.getString("data").toString(),
						CarSave.class);
				collect();

			} else {
				db.delete("t_collect", null, null);
				ToastUtil.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
			Log.i(TAG, "size:" + mListData.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears t_collect, then inserts one row per item of mListData, on a new thread so the
	 * database writes stay off the UI thread. Integer.valueOf requires each illegal_num to be
	 * decimal text.
	 */
	private void collect() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				db.delete("t_collect", null, null);
				for (int i = 0; i < mListData.size(); i++) {
					CarSave save = new CarSave();
					save = mListData.get(i);
					// 写入本地收藏表
					db.execSQL(
							"insert into t_collect('s_type','s_hphm','s_phone','illegal_num') values(?,?,?,?)",
							new Object[] { save.getHpzl(), save.getHphm(),
									save.getPhone(), Integer.valueOf(save.getIllegal_num()) });

				}

			}

		}).start();
	}
	
	/**
	 * Asks for confirmation before deleting the given vehicle. Only confirm calls delCarSave;
	 * cancel does nothing.
	 */
	private void popuwindow(final CarSave car){
		CommonDialogEntity cde = new CommonDialogEntity();
		cde.setTitleStr("提示");
		cde.setContext(mContext);
		cde.setContentStr("删除该条收藏,是否同意?");
		cde.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			
			@Override
			public void confirmClick() {
				delCarSave(car);
			}
			
			@Override
			public void cancelClick() {
			}
		});
		CommonDialogFactory cdf = new CommonDialogFactory(cde);
		cdf.createDialog().show();
	}
	
	private void delCarSave(final CarSave car) {
		// The server deletes by plate number alone, and hphm is URL-encoded.
		StringBuilder sbUrl = new StringBuilder().append(Config.BASEURL)
				.append("/api/del_collect.php")
				.append("?hphm=").append(encodeParam(car.getHphm()));
		
				accessNetworkGet(sbUrl.toString(), userName, password,
						new AjaxCallBack<Object>() {
							@Override
							public void onSuccess(Object response) {
								try {
									JSONObject obj = new JSONObject((String) response);
									String state = obj.getString("state")
											.toString();
									String msg = obj.get("msg").toString();
									Log.i(TAG, "state:" + state);
									// The server's msg is shown as a toast whether or not state is
									// "true".
									if ("true".equals(state)) {
										int flag = db.delete(
												"t_collect",
												"s_hphm = ?",
												new String[] { car.getHphm() });
										// Exactly one local row deleted means the cache matched,
										// so only that item is removed from the list. If 0 or
										// several rows were deleted, the whole list is refetched
										// from the server instead.
										if (flag == 1) {
											// car is the same object that getView bound to the
											// row, so remove finds it in mListData.
											mListData.remove(car);
											mAdapter.notifyDataSetChanged();
										} else {
											getSaveInfoFromNet();
										}
									}

									ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								Log.i(TAG, "strMsg==" + strMsg);
								super.onFailure(t, errorNo, strMsg);
							}
						});

	}

	/**
	 * Same encoding as in CarIllegalQuery: null becomes "null", and UTF-8 failure falls back to
	 * the raw text.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Caches the row's views in the convertView tag, so a recycled row skips findViewById.
	 */
	class CarSaveHolder {
		TextView car_num;
		TextView phone;
		TextView illegal_num;
		ImageView del;
	}

	/**
	 * getCount, getItem and getView read the outer mListData, not the listData passed in. getCount
	 * reports 0 when that list is null.
	 */
	public class CarSaveAdapter extends BaseAdapter {
		List<CarSave> listData;
		Context context;
		ListView listview;

		public CarSaveAdapter(Context context, ListView listview,
				List<CarSave> listData) {
			this.listData = listData;
			this.context = context;
			this.listview = listview;

		}

		@Override
		public int getCount() {
			return mListData != null ? mListData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CarSaveHolder holder;
			if (convertView == null) {

				holder = new CarSaveHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.car_save_item, null);
				holder.car_num = (TextView) convertView
						.findViewById(R.id.car_num);

				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.illegal_num = (TextView) convertView
						.findViewById(R.id.illegal_num);
				holder.del = (ImageView)convertView.findViewById(R.id.close_img);
				convertView.setTag(holder);
			} else {
				holder = (CarSaveHolder) convertView.getTag();
			}

			final CarSave temp = mListData.get(position);
			// The plate is shown after a fixed prefix taken from the sichuan string resource.
			holder.car_num.setText(getResources().getString(R.string.sichuan)
					+ temp.getHphm());

			// The phone is masked by keeping the first 3 characters and everything from index 7
			// on. For example, 13812345678 becomes 138****5678. The phone needs at least 7
			// characters for the substrings.
			String phone_ = temp.getPhone();
			// 隐藏第4到第7位
			String phone = phone_.substring(0, 3) + "****" + phone_.substring(7);
			holder.phone.setText(phone);
			holder.illegal_num.setText(temp.getIllegal_num());
			// The listener is rebound on every call, so a recycled row always deletes the item it
			// currently shows.
			holder.del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popuwindow(temp);
				}
			});
			return convertView;
		}

	}

	@Override
	public void onReload(View v) {

	}
}
