/*
 * Builds one list row for each CarAndDriverLicenseIllegal record taken from a
 * CarAndDriverLicenseIllegals result, and wires the row's action button. getView fills the shared
 * text fields, then branches on the record type. Type "1" rows go through processStart to lock,
 * binding and agreement checks. Other rows get a payment button whose tap calls accessNetwork
 * against the check_vip.php endpoint, then opens PublishPayActivity or OpenMember. The stored
 * userName, passWord and clazz feed that request and the LINK_ACTIVITY preference.
 * startCoverToRight needs the context to be an Activity.
 */
package com.dalvebex.panda.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.utils.Log;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.CarAndDriverLicenseIllegal;
import com.dalvebex.panda.entity.CarAndDriverLicenseIllegals;
import com.dalvebex.panda.entity.DriverOutcome;
import com.dalvebex.panda.helper.CarIllegalUtils;
import com.dalvebex.panda.helper.IllegalAddressAndBehavior;
import com.dalvebex.panda.selfpunishment.CommisionAgreement;
import com.dalvebex.panda.selfpunishment.OpenMember;
import com.dalvebex.panda.selfpunishment.PublishPayActivity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.IllegalSubmitUtils;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CarAndDriverLicenseIllegalAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CarAndDriverLicenseIllegal> data;
	/**
	 * Its canonical name is saved under LINK_ACTIVITY before leaving for processing or payment
	 * screens.
	 */
	private Class clazz;
	private String userName;
	private String passWord;

	private CarAndDriverLicenseIllegals clis;
	/**
	 * The row list comes from clis.getData() and is held by reference. clis is also kept because
	 * processStart reads its islock value when a row is tapped.
	 */
	public CarAndDriverLicenseIllegalAdapter(Context context, Class clazz,CarAndDriverLicenseIllegals clis,
			String userName, String passWord) {
		this.data = clis.getData();
		this.clazz = clazz;
		this.context = context;
		this.userName = userName;
		this.passWord = passWord;
		this.clis = clis;
	}

	@Override
	public int getCount() {
		// A null data list gives zero rows, so getItem's null branch is only reached if the
		// adapter is asked anyway.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The record is final because the click listeners created below read it after getView
		// returns.
		final CarAndDriverLicenseIllegal cdli = data.get(position);
		Log.i("infos", "zzz --->  "+cdli.getWztpdz());
		String type = cdli.getType();
			// Every call inflates a fresh row and holder and ignores convertView, so no text or
			// listener from an earlier row carries over.
			final ViewHolder holder = new ViewHolder();

			convertView = ViewGroup.inflate(context,
					R.layout.query_outcome_item_new, null);
			holder.cphm_tv = (TextView) convertView.findViewById(R.id.cphm_tv);
			holder.process_tv = (TextView) convertView.findViewById(R.id.process_tv);
			holder.jdsh_ll = (LinearLayout) convertView.findViewById(R.id.jdsh_ll);
			holder.jdsh_tv = (TextView) convertView.findViewById(R.id.jdsh_tv);
			holder.illegal_sites = (TextView) convertView.findViewById(R.id.illegal_sites);
			holder.violations = (TextView) convertView.findViewById(R.id.violations);
			holder.id_subscribe_tv = (TextView) convertView.findViewById(R.id.id_subscribe_tv);
			holder.wfsj_ll = (LinearLayout) convertView.findViewById(R.id.wfsj_ll);
			holder.wfsj_tv = (TextView) convertView.findViewById(R.id.wfsj_tv);
			holder.cljs_ll = (LinearLayout) convertView.findViewById(R.id.cljs_ll);
			holder.cljs_tv = (TextView) convertView.findViewById(R.id.cljs_tv);
			holder.fined_tv = (TextView) convertView
					.findViewById(R.id.fined_tv);
			holder.deduction_title_tv = (TextView) convertView.findViewById(R.id.deduction_title_tv);
			holder.deduction_content_tv = (TextView) convertView.findViewById(R.id.deduction_content_tv);
			holder.id_wftudz_view = convertView.findViewById(R.id.id_wftudz_view);
			holder.id_text_look_pic = (TextView) convertView.findViewById(R.id.id_text_look_pic);
			convertView.setTag(holder);

			String cphm = cdli.getHphm();
			if (!TextUtils.isEmpty(cphm)) {
				holder.cphm_tv.setText(cphm.toUpperCase());
			}

			// The subscribe view is set up from the record's button name and wap URL, whatever the
			// record type.
			CarIllegalUtils.setSubscribeOperation(context, holder.id_subscribe_tv, cdli.getSubscribe_button_name(), cdli.getSubscribe_wap_url());
			//违法图片地址
			IllegalInfoEntity illegalInfoEntity = getIllegalInfoEntity(cdli);

			// Type "1" rows show the wfsj time and the jf value under the deduction title, and
			// hide the jdsh and cljs blocks. Every other type takes the else branch.
			if (type.equals("1")) {
				String sfkcl = cdli.getSfkcl();
				// "1" makes the button active through processStart, and "0" greys it out with the
				// can_not_process text. Any other value leaves process_tv as the layout inflated
				// it.
				if ("1".equals(sfkcl)) {
					processStart(cdli, holder);
				} else if ("0".equals(sfkcl)) {
					holder.process_tv.setTextColor(context.getResources().getColor(R.color.light_gray_color));
					holder.process_tv.setText(context.getString(R.string.can_not_process));
				}
				holder.jdsh_ll.setVisibility(View.GONE);
				CarIllegalUtils.setWftpdz(context, holder.id_wftudz_view, cdli.getWztpdz(), illegalInfoEntity, JSON.toJSONString(cdli), holder.id_text_look_pic, cdli.getWztpmsg());

				holder.wfsj_ll.setVisibility(View.VISIBLE);
				holder.wfsj_tv.setText(cdli.getWfsj());

				holder.cljs_ll.setVisibility(View.GONE);
				holder.deduction_title_tv.setText(context.getResources().getString(R.string.deduction));
				holder.deduction_content_tv.setText(cdli.getJf());
			} else {

				// Built before the click listener so the tap can pass this DriverOutcome as the
				// "pay" extra.
				final DriverOutcome item = getDriverOutcome(cdli);
				CarIllegalUtils.setWftpdz(context, holder.id_wftudz_view, cdli.getWztpdz(), illegalInfoEntity, JSON.toJSONString(cdli), holder.id_text_look_pic, cdli.getWztpmsg());
				// Only "0" gets an active payment action. "1" and "2" show grey status text with a
				// listener that does nothing, which replaces any earlier click behaviour. Other
				// values leave the button as inflated.
				if (cdli.getJkbj().equals("0")) {
					holder.process_tv.setText("缴费");
					holder.process_tv.setEnabled(true);
					holder.process_tv.setTextColor(context.getResources()
							.getColor(R.color.head_color));
					final TextView temp_process = holder.process_tv;
					holder.process_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// The button is disabled while the request is in flight so repeated
							// taps cannot start parallel requests; both the success and the
							// failure callbacks enable it again.
							temp_process.setEnabled(false);
							String url = Config.BASEURL + "/panda_api_new/check_vip.php?phone=" + userName + "&pass=" + passWord;
							accessNetwork(url, userName, passWord, new AjaxCallBack<String>() {
								@Override
								public void onSuccess(String t) {
									try {
										JSONObject jsob = new JSONObject(t);
										String state = jsob.getString("state");
										String msg = jsob.getString("msg");
										// The response must be a JSON object with "state" and
										// "msg". A missing key throws JSONException, which is
										// printed, and no screen opens in that case.
										if ("true".equals(state)) {

											Intent intent = new Intent(
													context,
													PublishPayActivity.class);
											intent.putExtra("pay", item);
											intent.putExtra("title", "交通处罚缴款");
											// Saved before starting PublishPayActivity so the
											// class recorded in clazz is available to whatever
											// reads LINK_ACTIVITY later.
											SharedPreferencesUtil.saveString("LINK_ACTIVITY", clazz.getCanonicalName());
											context.startActivity(intent);
											startCoverToRight();
										} else {
											ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();

											Intent intent = new Intent();
											intent.setClass(context, OpenMember.class);
											context.startActivity(intent);
											startCoverToRight();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Runs whether or not the JSON could be parsed, so the button
									// never stays disabled after a response arrives.
									temp_process.setEnabled(true);
									super.onSuccess(t);
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									temp_process.setEnabled(true);
									ToastUtil.makeText(context, context.getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
									super.onFailure(t, errorNo, strMsg);
								}

							});

							// Stored as soon as the request is started, before any response, so
							// jdsbh holds this row's value even when the request fails.
							SharedPreferencesUtil.saveString("jdsbh", cdli.getJdsbh());
						}
					});
				} else if (cdli.getJkbj().equals("1")) {
					holder.process_tv.setText("已缴费");
					holder.process_tv.setTextColor(context.getResources()
							.getColor(R.color.color_gray_8));
					holder.process_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
						}
					});
				} else if (cdli.getJkbj().equals("2")) {
					holder.process_tv.setText("核销中");
					holder.process_tv.setTextColor(context.getResources()
							.getColor(R.color.color_gray_8));
					holder.process_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
						}
					});
				}

				holder.jdsh_ll.setVisibility(View.VISIBLE);
				holder.jdsh_tv.setText(cdli.getJdsbh());

				holder.cljs_ll.setVisibility(View.VISIBLE);
				holder.wfsj_ll.setVisibility(View.GONE);
				holder.cljs_tv.setText(cdli.getClsj());
				holder.deduction_title_tv.setText(context.getResources().getString(R.string.money_overdue1));
				holder.deduction_content_tv.setText(cdli.getZnj());
			}

			// The location, behaviour and fine fields are only set when non-empty, so empty values
			// leave the layout's default text.
			String wfdd = cdli.getWfdd();
			if ((wfdd != null) && (!wfdd.equals(""))) {
				holder.illegal_sites.setText(wfdd);
			}
			String wfxw = cdli.getWfxw();
			if ((wfxw != null) && (!wfxw.equals(""))) {
				holder.violations.setText(wfxw);
			}
			String fkje = cdli.getFkje();
			if ((fkje != null) && (!fkje.equals(""))) {
				holder.fined_tv.setText(fkje);
			}
			// Runs after the plain text has been set, so it can rework the location and behaviour
			// views using the picture address, the publish switch and the record's fastjson
			// serialization.
			new IllegalAddressAndBehavior().setTextViewContent(context, holder.illegal_sites, holder.violations, cdli.getWztpdz(), cdli.getIs_publish_illegal_img_switch(), JSON.toJSONString(cdli));

		return convertView;
	}

	/**
	 * Copies the location, time, behaviour, fine, jf and xh fields into an IllegalInfoEntity,
	 * which setWftpdz takes for both row types.
	 */
	private IllegalInfoEntity getIllegalInfoEntity(CarAndDriverLicenseIllegal cdli) {
		IllegalInfoEntity illegalInfoEntity = new IllegalInfoEntity();
		illegalInfoEntity.setWzdd(cdli.getWfdd());
		illegalInfoEntity.setWzsj(cdli.getWfsj());
		illegalInfoEntity.setWzxw(cdli.getWfxw());
		illegalInfoEntity.setFkje(cdli.getFkje());
		illegalInfoEntity.setJf(cdli.getJf());
		illegalInfoEntity.setXh(cdli.getXh());
		return illegalInfoEntity;
	}

	/**
	 * Turns process_tv into the active process button. A tap first records event "2_7_2" and
	 * returns if IllegalSubmitUtils reports the clis lock. Otherwise it either asks the user to
	 * bind a driving licence or moves on to the agreement step.
	 */
	private void processStart(final CarAndDriverLicenseIllegal cdli, final ViewHolder holder) throws Resources.NotFoundException {
		holder.process_tv.setText(context.getString(R.string.process));
		holder.process_tv.setTextColor(context.getResources().getColor(
				R.color.number_color));
		holder.process_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MobclickAgentUtil.onEvent(context, "2_7_2");

				if (IllegalSubmitUtils.isLock(context, clis.getIslock())) {
					return;
				}
				// 判断是否绑定行驶证
				if (!Util.isBindDrivingLicence(context)) {
					showBindDrivingLicenceDialog();
				} else {
					// CommisionAgreement opens only when isDoFinishTopic returns true for the
					// row's sfzwt and zt_url. The xh and LINK_ACTIVITY values are saved in both
					// cases.
					if (CarIllegalUtils.isDoFinishTopic(context, cdli.getSfzwt(), cdli.getZt_url())) {
						Intent intent = new Intent(context, CommisionAgreement.class);
						intent.putExtra("skip_captcha", "1");
						context.startActivity(intent);
					}
					SharedPreferencesUtil.saveString("xh", cdli.getXh());
					SharedPreferencesUtil.saveString("LINK_ACTIVITY", clazz.getCanonicalName());

				}
			}

			// Builds a dialog through CommonDialogFactory. Confirming opens MainActivity with
			// IS_WHO set to IS_BIND_DRIVING, and cancelling does nothing.
			private void showBindDrivingLicenceDialog() {
				CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
				commonDialogEntity.setContext(context);
				commonDialogEntity.setContentStr(CarAndDriverLicenseIllegalAdapter.this.context.getResources().getString(R.string.go_bind_driving_license));
				commonDialogEntity.setTitleStr("提示");
				commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
					@Override
					public void confirmClick() {
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra("IS_WHO", "IS_BIND_DRIVING");
						context.startActivity(intent);
					}

					@Override
					public void cancelClick() {

					}
				});
				CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
				AbsCommonDialog absCommonDialog = commonDialogFactory.createDialog();
				absCommonDialog.show();
			}
		});
	}

	/**
	 * Maps the record onto the DriverOutcome that PublishPayActivity receives. The jf value is
	 * stored as wfjfs.
	 */
	private DriverOutcome getDriverOutcome(
			CarAndDriverLicenseIllegal cdli) {
		DriverOutcome item = new DriverOutcome();
		item.setClsj(cdli.getClsj());
		item.setJdsbh(cdli.getJdsbh());
		item.setWfdd(cdli.getWfdd());
		item.setWfxw(cdli.getWfxw());
		item.setZnj(cdli.getZnj());
		item.setFkje(cdli.getFkje());
		item.setWfjfs(cdli.getJf());
		item.setJkbj(cdli.getJkbj());
		item.setCljgmc(cdli.getCljgmc());
		return item;
	}

	private class ViewHolder {
		private TextView cphm_tv;
		private TextView process_tv;
		private LinearLayout jdsh_ll;
		private TextView jdsh_tv;
		private TextView illegal_sites;
		private TextView violations;
		private TextView id_subscribe_tv;
		private LinearLayout wfsj_ll;
		private TextView wfsj_tv;
		private LinearLayout cljs_ll;
		private TextView cljs_tv;
		private TextView fined_tv;
		private TextView deduction_title_tv;
		private TextView deduction_content_tv;
		private TextView id_text_look_pic;

		private View id_wftudz_view;
	}

	/*
	 * 网络请求
	 */
	public void accessNetwork(String url, String account, String psw,
			final AjaxCallBack<String> callBack) {
		// onStart is called synchronously, before the request object exists, so the callback sees
		// the start even if execution fails later.
		callBack.onStart();
		HttpPostFromServer server = new HttpPostFromServer(context, url, false,
				null);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int what, String result) {
				// State 1 is passed to onSuccess with the raw result, and state 2 to onFailure
				// with a null throwable, code 0 and the result as the message. Any other state is
				// ignored.
				switch (what) {
				case 1:
					try {
						// An exception thrown by the callback is caught here and shown as the
						// app_load_data_fail toast, so it does not escape into HttpPostFromServer.
						callBack.onSuccess(result);
					} catch (Exception e) {
						ToastUtil.makeText(
								context,
								context.getResources().getString(
										R.string.app_load_data_fail),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						callBack.onFailure(null, 0, result);
					} catch (Exception e) {
						ToastUtil.makeText(
								context,
								context.getResources().getString(
										R.string.app_load_data_fail),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					break;
				}
			}
		});
		// The listener must be attached before execute so that no state report is missed.
		server.execute();
	}
	/**
	 * Casts the context to Activity to apply the in_from_right and remain transition to the
	 * activity just started. An adapter built with a non-Activity context throws
	 * ClassCastException here.
	 */
	public void startCoverToRight() {
		((Activity) context).overridePendingTransition(R.anim.in_from_right,
				R.anim.remain);
	}

}
