/*
 * Backs a list view of transaction records with two row layouts, picked by each record's type
 * code. Code "1" gives a processing row, code "2" gives a payment row, and any other code falls
 * back to the processing layout. getView inflates or reuses a row, caches its child views in
 * ViewHolder1 or ViewHolder2 through the view tag, fills them from the record and wires two
 * buttons. The progress button opens TrafficIllegalRecordActivity with the record. The delete
 * button asks for confirmation, then posts the stored credentials with the record's type and id,
 * and only a success flag of 1 removes the record from the shared list and refreshes the rows.
 */
package com.dalvebex.panda.transaction.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.traffic.punish.utils.Log;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.TransactionRecord;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TransactionRecordAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference rather than copied, so a successful delete also shrinks the caller's list,
	 * and getCount reads its size directly.
	 */
	private ArrayList<TransactionRecord> data;
	/**
	 * Filled only by dataSort; nothing in this adapter reads it or payData when building rows.
	 */
	private ArrayList<TransactionRecord> proceData = new ArrayList<TransactionRecord>();
	private ArrayList<TransactionRecord> payData = new ArrayList<TransactionRecord>(); 
	/**
	 * A single Intent is reused for every progress click; each click resets its target class and
	 * overwrites the "info" extra before starting the activity.
	 */
	private Intent intent = new Intent();
	private static final int TYPE_PROCESS = 0;
	private String userName ;
	private String passWord ;
	//删除记录的url
	private String url = Config.BASEURL + "/user_api/api1/delete_operate_history.php";

	/**
	 * View type values must stay in the range 0 to TYPE_COUNT - 1, because the list recycles views
	 * per type and rejects values at or above getViewTypeCount.
	 */
	private static final int TYPE_PAY = 1;
	/**
	 * item的类型数量
	 */
	private static final int TYPE_COUNT = 2;
	protected static final String TAG = "TransactionRecordAdapter";
	
	/**
	 * userName and passWord are kept only to be sent as the "phone" and "pass" fields of the
	 * delete request.
	 */
	public TransactionRecordAdapter(Context context,
			ArrayList<TransactionRecord> data, String userName, String passWord) {
		this.context = context;
		this.data = data;
		this.userName = userName;
		this.passWord = passWord;
	}

	/**
	 * Splits records into the two side lists by type code, "1" to proceData and "2" to payData,
	 * appending on each call; other codes go to neither list.
	 */
	private void dataSort() {
		for (TransactionRecord bean : data) {
			if (bean.getType().equals("1")) {
				proceData.add(bean);
			} else if (bean.getType().equals("2")) {
				payData.add(bean);
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// The type code is compared with equals, so a record whose type is null throws
		// NullPointerException here.
		String type = data.get(position).getType();
		if (type.equals("1")) {
			return TYPE_PROCESS;
		} else if (type.equals("2")) {
			return TYPE_PAY;
		}
		// Unknown codes, such as "3", are drawn with the processing layout.
		return TYPE_PROCESS ;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TransactionRecord info = data.get(position);
		int type = getItemViewType(position) ;
		Log.d(TAG, "-->type:"+type);
		Log.d(TAG, "-->getCreat_time:"+info.getCreat_time());
		ViewHolder1 holder1 = null ;
		ViewHolder2 holder2 = null ; 
		// A recycled convertView always comes from a row of the same view type, so the tag cast
		// below matches the holder class chosen for this type.
		if(null==convertView){
			if (type == TYPE_PROCESS) {
				holder1 = new ViewHolder1();
				// Inflated without a parent, so the list view attaches the row itself.
				convertView = ViewGroup.inflate(context, R.layout.item_traffic_illegal_dispose, null) ; 
	        	holder1.traffic_illegal_recoed_create_time_tv = (TextView) convertView.findViewById(R.id.traffic_illegal_recoed_create_time_tv);// 创建时间
	        	holder1.traffic_illegal_recoed_create_state_tv = (TextView) convertView.findViewById(R.id.traffic_illegal_recoed_create_state_tv);// 创建状态
	        	holder1.traffic_illegal_dispose_plate_number_tv = (TextView) convertView.findViewById(R.id.traffic_illegal_dispose_plate_number_tv);// 车牌号
	        	holder1.traffic_illegal_time_tv = (TextView) convertView.findViewById(R.id.traffic_illegal_time_tv);// 违法时间
	        	holder1.traffic_illegal_sites_tv = (TextView) convertView.findViewById(R.id.traffic_illegal_sites_tv);// 违法地点
	        	holder1.traffic_illegal_behavior_tv = (TextView) convertView.findViewById(R.id.traffic_illegal_behavior_tv);// 违法行为
	        	holder1.traffic_illegal_number_tv = (TextView) convertView.findViewById(R.id.traffic_illegal_number_tv);// 决定书编号
	        	holder1.traffic_illegal_penalty_tv = (TextView) convertView.findViewById(R.id.traffic_illegal_penalty_tv);// 处罚信息
	        	holder1.traffic_illegal_penalty_ll = (LinearLayout) convertView.findViewById(R.id.traffic_illegal_penalty_ll) ;
	        	holder1.traffic_illegal_progress_tv = (TextView) convertView.findViewById(R.id.traffic_illegal_progress_tv);// 点击进度
	        	holder1.traffic_illegal_delete_recoed_tv = (TextView) convertView.findViewById(R.id.traffic_illegal_delete_recoed_tv);// 删除记录
				convertView.setTag(holder1);
			} else if(type == TYPE_PAY){
				holder2 = new ViewHolder2();
				convertView = ViewGroup.inflate(context, R.layout.item_traffic_illegal_pay, null) ; 

				holder2.traffic_illegal_play_create_time_tv=(TextView) convertView.findViewById(R.id.traffic_illegal_play_create_time_tv);//创建时间
				holder2.traffic_illegal_play_process_tv=(TextView) convertView.findViewById(R.id.traffic_illegal_play_process_tv);//处理状态
				holder2.traffic_illegal_play_number_tv=(TextView) convertView.findViewById(R.id.traffic_illegal_play_number_tv);// 决定书编号
				holder2.traffic_illegal_play_watercourse_number_tv=(TextView) convertView.findViewById(R.id.traffic_illegal_play_watercourse_number_tv);// 流水号
				holder2.traffic_illegal_play_dispose_time_tv =(TextView) convertView.findViewById(R.id.traffic_illegal_play_dispose_time_tv);// 处理时间
				holder2.traffic_illegal_play_penalty_money_tv=(TextView) convertView.findViewById(R.id.traffic_illegal_play_penalty_money_tv);//  本金
				holder2.traffic_illegal_play_overdue_tv=(TextView) convertView.findViewById(R.id.traffic_illegal_play_overdue_tv);// 违约金
				holder2.traffic_illegal_play_progress_tv=(TextView) convertView.findViewById(R.id.traffic_illegal_play_progress_tv);//点击进度
				holder2.traffic_illegal_play_delete_recoed_tv=(TextView) convertView.findViewById(R.id.traffic_illegal_play_delete_recoed_tv);//删除记录
				convertView.setTag(holder2);
			}
			
		}else{
			if (type == TYPE_PROCESS) {
				holder1 = (ViewHolder1) convertView.getTag();
			}else if (type == TYPE_PAY) {
				holder2 = (ViewHolder2) convertView.getTag();
			}
		}
		
		// Listeners are set again on every bind because a recycled row may have shown a different
		// record; each listener captures the final info of this position.
		if (type == TYPE_PROCESS) { //办理记录
			holder1.traffic_illegal_progress_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(context, TrafficIllegalRecordActivity.class);
					intent.putExtra("info", info);
					context.startActivity(intent);
					// Called right after startActivity so the slide-in transition applies to that
					// launch; it casts the context to Activity.
					startCoverToRight();
				}
			});
			//删除记录
			holder1.traffic_illegal_delete_recoed_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteRecord(info);
				}
			});
			
			holder1.traffic_illegal_recoed_create_time_tv.setText(info.getCreat_time());
			String jdsbh = info.getJdsbh() ; 
			// A non-empty decision number counts as processed: it selects the success label here
			// and shows the penalty block below. A null or empty value selects the failure label
			// and hides the block.
			if(null!=jdsbh&&!jdsbh.equals("")){
				holder1.traffic_illegal_recoed_create_state_tv.setText(context.getResources().getString(R.string.process_success));
			}else{
				holder1.traffic_illegal_recoed_create_state_tv.setText(context.getResources().getString(R.string.process_fail));
			}
			// The plate number is shown with a fixed one-character prefix in front of the stored
			// value.
			holder1.traffic_illegal_dispose_plate_number_tv.setText("川"+info.getHphm()) ;
			holder1.traffic_illegal_time_tv.setText(info.getWfsj());
			holder1.traffic_illegal_sites_tv.setText(info.getWfdz());
			holder1.traffic_illegal_behavior_tv.setText(info.getWfxw());
			holder1.traffic_illegal_number_tv.setText(info.getJdsbh()) ;
			if (null!=jdsbh&&!jdsbh.equals("")) {
				holder1.traffic_illegal_penalty_ll.setVisibility(View.VISIBLE);
				// Joins three string resources around the points value (getWfjf) and the fine
				// amount (getFkje), for example part1 + "3" + part2 + "200" + part3.
				holder1.traffic_illegal_penalty_tv.setText(
						context.getResources().getString(R.string.illegal_marking_1)+
						info.getWfjf()+context.getResources().getString(R.string.illegal_marking_2)+
						info.getFkje()+context.getResources().getString(R.string.illegal_marking_3)
						);
			}else{
				holder1.traffic_illegal_penalty_ll.setVisibility(View.GONE);
			}
			
		} else if (type == TYPE_PAY) { // 缴费记录
			
			holder2.traffic_illegal_play_progress_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(context, TrafficIllegalRecordActivity.class);
					intent.putExtra("info", info);
					context.startActivity(intent);
					startCoverToRight();
				}
			});
			//删除记录
			holder2.traffic_illegal_play_delete_recoed_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteRecord(info);
				}
			});
			holder2.traffic_illegal_play_create_time_tv.setText(info.getCreat_time());
			String pay_success = info.getPay_success() ; 
			String really_success = info.getReally_success() ; 
			// Status mapping: pay "0" gives really_marking_1, pay "1" with really "0" gives
			// really_marking_2, and pay "1" with really "1" gives really_marking_3. Any other
			// combination sets no text.
			if (info.getPay_success().equals("0")) {
				holder2.traffic_illegal_play_process_tv.setText(context.getResources().getString(R.string.really_marking_1));
			}else if (pay_success.equals("1")&&really_success.equals("0")) {
				holder2.traffic_illegal_play_process_tv.setText(context.getResources().getString(R.string.really_marking_2));
			}else if (pay_success.equals("1")&&really_success.equals("1")) {
				holder2.traffic_illegal_play_process_tv.setText(context.getResources().getString(R.string.really_marking_3));
			}
			holder2.traffic_illegal_play_number_tv.setText(info.getJdsbh());
			holder2.traffic_illegal_play_watercourse_number_tv.setText(info.getTn());
			// The handling-time field is filled from the same creation time as the first field.
			holder2.traffic_illegal_play_dispose_time_tv.setText(info.getCreat_time());
			holder2.traffic_illegal_play_penalty_money_tv.setText(info.getFkje());
			holder2.traffic_illegal_play_overdue_tv.setText(info.getZnj()); 
		} 
		return convertView;
	}

	/**
	 * 删除记录
	 */
	private boolean deleteRecord(TransactionRecord info) {
		showDeleteRecord(info);
		return true ;
	}

	/**
	 * 删除记录时的提示
	 */
	private void showDeleteRecord(final TransactionRecord info) {
		CommonDialogEntity entity = new CommonDialogEntity() ; 
		entity.setTitleStr("提示");
		entity.setContentStr("确认要删除记录吗？");
		entity.setContext(context);
		entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				// The request carries the account credentials plus the record's type code and id,
				// which together identify the record to delete on the server.
				List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("phone", userName));
				params.add(new BasicNameValuePair("pass", passWord));
				params.add(new BasicNameValuePair("type", info.getType()));
				params.add(new BasicNameValuePair("id", info.getId()));
				// The string resource passed here is the loading text shown while the request
				// runs.
				HttpPostFromServer httpPostFromServer=new HttpPostFromServer(context, url, true, context.getResources().getString(R.string.loading),params);
				httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
					@Override
					public void state(int flat, String msg) {
						// Only flag 1 changes the list; any other flag leaves the rows untouched
						// here.
						if (flat == 1) {// 删除成功
							try {
								// Removes the record object captured by this row, then
								// notifyDataSetChanged makes the list query getCount and getView
								// again with the shorter data. A failure shows a short
								// load-failure toast.
								data.remove(info);
								notifyDataSetChanged();
							} catch (Exception e) {
								ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}
				});
				// Started only after the state listener is attached, so the result callback is in
				// place before the request can finish.
				httpPostFromServer.execute();
			}

			@Override
			public void cancelClick() {
			}
		});
		
		// The entity holds the title, the message, the context and both click handlers; the
		// factory builds the dialog from it, and cancel does nothing.
		CommonDialogFactory dialogFactory = new CommonDialogFactory(entity) ; 
		AbsCommonDialog build = dialogFactory.createDialog();
		build.show();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id, so ids shift after a deletion.
		return position;
	}

	// 从右侧覆盖进去
	public void startCoverToRight() {
		((Activity) context).overridePendingTransition(R.anim.in_from_right,
				R.anim.remain);
	}

	/**
	 * Caches the child views of the processing layout so recycled rows skip findViewById.
	 */
	private class ViewHolder1 {
		private TextView traffic_illegal_progress_tv;// 点击进度
		private TextView traffic_illegal_recoed_create_time_tv;
		private TextView traffic_illegal_recoed_create_state_tv;

		private TextView traffic_illegal_dispose_plate_number_tv;
		private TextView traffic_illegal_time_tv;
		private TextView traffic_illegal_sites_tv;
		private TextView traffic_illegal_behavior_tv;
		private TextView traffic_illegal_number_tv;
		private TextView traffic_illegal_penalty_tv;
		private TextView traffic_illegal_delete_recoed_tv;
		private LinearLayout traffic_illegal_penalty_ll ;
	}
	
	/**
	 * Caches the child views of the payment layout, including its progress and delete buttons.
	 */
	private class ViewHolder2 {
		private TextView traffic_illegal_play_progress_tv;

		private TextView traffic_illegal_play_create_time_tv;
		private TextView traffic_illegal_play_process_tv;
		private TextView traffic_illegal_play_penalty_money_tv;
		private TextView traffic_illegal_play_dispose_time_tv;
		private TextView traffic_illegal_play_watercourse_number_tv;
		private TextView traffic_illegal_play_number_tv;
		private TextView traffic_illegal_play_overdue_tv;
		private TextView traffic_illegal_play_delete_recoed_tv;
	}
}
