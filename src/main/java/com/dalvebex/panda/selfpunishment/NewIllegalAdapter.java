/*
 * Turns one vehicle's IllegalAllData into list rows, one per IllegalEntity, and caches each row's
 * views in a holder kept as the row's tag. getView fills the plate fields from the vehicle and the
 * remaining fields from the record, then branches on clbj. Processed records ("1") get a pay
 * button that opens PublishPayActivity; the others get a process button whose state comes from
 * sfkcl. The process click runs through lock, driving-licence and ownership checks, depending on
 * ClassType, before judgeIsDoFinishTopic may open CommisionAgreement and store the record's xh and
 * ClassType in shared preferences.
 */
package com.dalvebex.panda.selfpunishment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.DriverOutcome;
import com.dalvebex.panda.helper.CarIllegalUtils;
import com.dalvebex.panda.helper.IllegalAddressAndBehavior;
import com.dalvebex.panda.selfpunishment.bean.IllegalAllData;
import com.dalvebex.panda.selfpunishment.bean.IllegalEntity;
import com.dalvebex.panda.utils.ClassNameUtil;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.IllegalSubmitUtils;
import com.dalvebex.panda.utils.Tools;

public class NewIllegalAdapter extends BaseAdapter {

	/**
	 * Row count and items come from its getIllegal() list, while plate number and plate type come
	 * from the vehicle itself.
	 */
	private IllegalAllData illegalAllData;
	private Context context;
	/**
	 * Caller marker compared with Config.MY_BREACH_ACTIVITY and Config.NEW_ONE_STEP_OUT_COME to
	 * choose the process checks, and saved under LINK_ACTIVITY.
	 */
	private String ClassType;
	/**
	 * Lock flag handed to IllegalSubmitUtils.isLock before any processing starts.
	 */
	private String islock;

	/**
	 * context must be an Activity, because the pay click casts it to call
	 * overridePendingTransition.
	 */
	public NewIllegalAdapter(Context context, IllegalAllData illegalAllData,
			String ClassType, String islock) {
		this.context = context;
		this.illegalAllData = illegalAllData;
		this.ClassType = ClassType;
		this.islock = islock;
	}

	@Override
	public int getCount() {
		return illegalAllData.getIllegal().size();
	}

	@Override
	public Object getItem(int position) {
		return illegalAllData.getIllegal().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NewIllegalHolder mHolder = null;
		// If the ViewHolder has already been created, reference it directly;
		// otherwise, inflate the needed views and store a reference to them in
		// the ViewHolder's fields.
		if (convertView == null) {
			mHolder = new NewIllegalHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.query_outcome_item, null);
			mHolder.illegalTime = (TextView) convertView
					.findViewById(R.id.illegal_time);
			mHolder.process = (TextView) convertView.findViewById(R.id.process);
			mHolder.licensePlateNumber = (TextView) convertView
					.findViewById(R.id.license_plate_number);
			mHolder.plateTypes = (TextView) convertView
					.findViewById(R.id.plate_types);
			mHolder.illegalSites = (TextView) convertView
					.findViewById(R.id.illegal_sites);
			mHolder.violations = (TextView) convertView
					.findViewById(R.id.violations);
			mHolder.treatmentAgencies = (TextView) convertView
					.findViewById(R.id.onestep_treatment_agencies);
			mHolder.fined = (TextView) convertView.findViewById(R.id.fined);
			mHolder.deduction = (TextView) convertView
					.findViewById(R.id.deduction);

			mHolder.id_wftudz_view = convertView
					.findViewById(R.id.id_wftudz_view);

			mHolder.decision_number_content = (TextView) convertView
					.findViewById(R.id.decision_number_content);
			mHolder.linear_decidion_number = convertView
					.findViewById(R.id.linear_decidion_number);

			mHolder.id_subscribe_tv = (TextView) convertView
					.findViewById(R.id.id_subscribe_tv);
			mHolder.tv_cnj = (TextView) convertView.findViewById(R.id.tv_cnj);
			mHolder.id_text_look_pic = (TextView) convertView
					.findViewById(R.id.id_text_look_pic);

			convertView.setTag(mHolder);
		} else {
			mHolder = (NewIllegalHolder) convertView.getTag();
		}
		// Bind the data efficiently with the holder.
		final IllegalEntity item = illegalAllData.getIllegal()
				.get(position);



		mHolder.illegalTime.setText(item.getWfsj());
		// Plate number and type are the same on every row, since they come from illegalAllData
		// rather than from the record.
		mHolder.licensePlateNumber.setText(Tools.lowToUpperCase((illegalAllData
				.getHphm())));
		mHolder.plateTypes.setText(new PlateMap().getValue(illegalAllData
				.getHpzl()));
		mHolder.illegalSites.setText(item.getWfdz());
		mHolder.violations.setText(item.getWfxw());
		mHolder.treatmentAgencies.setText(item.getCjjgmc());

		String sfkcl = item.getSfkcl();

		// The info entity and the record's JSON go to CarIllegalUtils.setWftpdz together with the
		// picture address and message, which drive the picture area and the look-picture text.
		IllegalInfoEntity infoEntity = getIllegalInfoEntity(item);

		CarIllegalUtils.setWftpdz(context, mHolder.id_wftudz_view,
				item.getWztpdz(), infoEntity, JSON.toJSONString(item),
				mHolder.id_text_look_pic, item.getWztpmsg());

		// A clbj of "1" takes the payment branch, and any other value takes the unprocessed branch
		// with sfkcl. getClbj() must not return null, because equals is called on it.
		if (item.getClbj().equals("1")) {
			haveProcessed(mHolder, item);
		} else {

			noProcessed(mHolder, item, sfkcl);
		}

		// FKJE
		String fkje = item.getFkje();
		// An empty fine string is shown as "0".
		if ("".equals(fkje)) {
			mHolder.fined.setText("0");
		} else {
			mHolder.fined.setText(fkje);
		}

		// Runs after the site and behavior texts are set above, so anything setTextViewContent
		// writes to those two views replaces them.
		IllegalAddressAndBehavior andBehavior = new IllegalAddressAndBehavior();
		andBehavior.setTextViewContent(context, mHolder.illegalSites,
				mHolder.violations, item.getWztpdz(), item.getIs_publish_illegal_img_switch(), JSON.toJSONString(item));

		CarIllegalUtils.setSubscribeOperation(context, mHolder.id_subscribe_tv,
				item.getSubscribe_button_name(), item.getSubscribe_wap_url());
		return convertView;
	}

	/**
	 * Copies place, time, behavior, fine, points and xh from the record into the entity passed to
	 * setWftpdz.
	 */
	private IllegalInfoEntity getIllegalInfoEntity(IllegalEntity item) {
		IllegalInfoEntity infoEntity = new IllegalInfoEntity();

		infoEntity.setWzdd(item.getWfdz());
		infoEntity.setWzsj(item.getWfsj());
		infoEntity.setWzxw(item.getWfxw());
		infoEntity.setFkje(item.getFkje());
		infoEntity.setJf(item.getJf());
		infoEntity.setXh(item.getXh());
		return infoEntity;
	}

	private void haveProcessed(final NewIllegalHolder mHolder,
			final IllegalEntity item) {
		// For processed rows the deduction view holds znj rather than points, under the
		// money_overdue1 label. Both branches set the decision-number row's visibility explicitly,
		// which recycled rows need.
		mHolder.tv_cnj.setText(context.getResources().getString(
				R.string.money_overdue1));
		mHolder.linear_decidion_number.setVisibility(View.VISIBLE);
		mHolder.process.setVisibility(View.VISIBLE);
		mHolder.process.setText("缴费");
		mHolder.process.setTextColor(context.getResources().getColor(
				R.color.orange));

		mHolder.decision_number_content.setText(item.getJdsbh());
		String znj = item.getZnj();
		if ("".equals(znj)) {
			mHolder.deduction.setText("0");
		} else {
			mHolder.deduction.setText(znj);
		}

		mHolder.process.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClassNameUtil.judgeClassNameForAdapterJF(context);
				// Stores ClassType under LINK_ACTIVITY, then copies the record's decision number,
				// agency, time, place, points and behavior into a DriverOutcome extra for the pay
				// screen.
				SharedPreferencesUtil.saveString("LINK_ACTIVITY", ClassType);
				Intent intent = new Intent();
				DriverOutcome pay = new DriverOutcome();
				pay.setJdsbh(item.getJdsbh());
				pay.setCljgmc(item.getCljgmc());
				pay.setClsj(item.getClsj());
				pay.setWfdd(item.getWfdz());
				pay.setWfjfs(item.getJf());
				pay.setWfxw(item.getWfxw());
				intent.putExtra("pay", pay);
				intent.putExtra("title", "交通处罚缴款");
				intent.setClass(context, PublishPayActivity.class);
				// The cast requires an Activity context; the slide-in animation replaces the
				// default transition.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.in_from_right, R.anim.remain);
			}
		});
	}

	private void noProcessed(final NewIllegalHolder mHolder,
			final IllegalEntity item, String sfkcl)
			throws Resources.NotFoundException {
		// Hides the decision-number row that a recycled processed row may have shown; the
		// deduction view here holds the points jf, or "0" when that is empty.
		mHolder.linear_decidion_number.setVisibility(View.GONE);

		// WFJFS
		String wfjfs = item.getJf();
		if ("".equals(wfjfs)) {
			mHolder.deduction.setText("0");
		} else {
			mHolder.deduction.setText(wfjfs);
		}
		mHolder.tv_cnj.setText(context.getResources()
				.getString(R.string.deduction));

		String is_my = item.getIs_my();

		// An sfkcl of "1" activates the button; "0" greys it out and removes its listener; any
		// other value leaves the process button untouched.
		if ("1".equals(sfkcl)) {
			processStart(mHolder, item, is_my);
		} else if ("0".equals(sfkcl)) {
			mHolder.process.setTextColor(context.getResources().getColor(
					R.color.light_gray_color));
			mHolder.process.setText(context.getString(R.string.can_not_process));
			mHolder.process.setOnClickListener(null);
		}
	}

	private void processStart(final NewIllegalHolder mHolder,
			final IllegalEntity item, final String is_my)
			throws Resources.NotFoundException {
		mHolder.process.setText(context.getString(R.string.process));
		L.i("", "--->>>illegalEntity.getJf:" + item.getJf());
		mHolder.decision_number_content.setText(item.getJf());
		mHolder.process.setTextColor(context.getResources().getColor(
				R.color.number_color));
		mHolder.process.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 配置无痕埋点事件
				ClassNameUtil.judgeClassNameForAdapterCL(context);
				// A locked state stops here, after the tracking call.
				if (IllegalSubmitUtils.isLock(context, islock)) {
					return;
				}
				// From MyBreachActivity the user needs a bound driving licence and a record not
				// marked is_my "0". From NEW_ONE_STEP_OUT_COME the record goes straight to
				// judgeIsDoFinishTopic. Any other ClassType does nothing.
				if (ClassType.equals(Config.MY_BREACH_ACTIVITY)) {
					Context context2 = context;
					if (!Util.isBindDrivingLicence(context2)) {
						CommonDialogEntity entity = new CommonDialogEntity();
						entity.setContext(context2);
						entity.setTitleStr("提示");
						entity.setContentStr(context2.getResources().getString(
								R.string.go_bind_driving_license));
						// Confirming opens MainActivity with IS_WHO=IS_BIND_DRIVING; cancel runs
						// no code here.
						entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
							@Override
							public void confirmClick() {
								Intent intent = new Intent(context,
										MainActivity.class);
								intent.putExtra("IS_WHO", "IS_BIND_DRIVING");
								context.startActivity(intent);
							}

							@Override
							public void cancelClick() {
							}
						});

						AbsCommonDialog createDialog = new CommonDialogFactory(
								entity).createDialog();

						createDialog.show();

					} else {
						L.i("", "--->>>is_my:" + is_my);
						// is_my must not be null, because equals is called on it; "0" shows a
						// toast saying only vehicles in the licence holder's own name can be
						// handled.
						if (is_my.equals("0")) {
							ToastUtil.makeText(
									context,
									"目前仅可处理驾驶证本人名下车辆",
									Toast.LENGTH_LONG).show();
						} else {
							judgeIsDoFinishTopic(item);
						}
					}

				} else if (ClassType.equals(Config.NEW_ONE_STEP_OUT_COME)) {
					judgeIsDoFinishTopic(item);

				}

			}
		});

	}

	/**
	 * CommisionAgreement opens with skip_captcha=1 only when CarIllegalUtils.isDoFinishTopic
	 * returns true for the record's sfzwt and zt_url; xh and LINK_ACTIVITY are saved either way.
	 */
	private void judgeIsDoFinishTopic(IllegalEntity illegalEntity) {
		if (CarIllegalUtils.isDoFinishTopic(context,
				illegalEntity.getSfzwt(), illegalEntity.getZt_url())) {
			// 答完题继续处理业务逻辑
			Intent intent = new Intent(context, CommisionAgreement.class);
			intent.putExtra("skip_captcha", "1");
			context.startActivity(intent);
		}
		SharedPreferencesUtil.saveString("xh", illegalEntity.getXh());
		SharedPreferencesUtil.saveString("LINK_ACTIVITY", ClassType);
	}

	/**
	 * Created once per inflated row and stored as its tag, so a recycled convertView skips the
	 * findViewById lookups.
	 */
	class NewIllegalHolder {
		// 违章时间
		TextView illegalTime;
		// 是否处理
		TextView process;
		// 车牌号
		TextView licensePlateNumber;
		// 车牌类型
		TextView plateTypes;
		// 违章地点
		TextView illegalSites;
		// 违章行为
		TextView violations;
		// 处理机构
		TextView treatmentAgencies;
		// 控制罚款金额和文字说明
		TextView fined;
		// 扣分
		TextView deduction;

		/**
		 * Picture area handed to CarIllegalUtils.setWftpdz.
		 */
		View id_wftudz_view;

		// 决定书编号
		TextView decision_number_content;

		/**
		 * Decision-number row, shown for processed records and hidden otherwise.
		 */
		View linear_decidion_number;

		/**
		 * Subscribe button, set up from the record's button name and wap url.
		 */
		TextView id_subscribe_tv;

		/**
		 * Label next to the deduction value: money_overdue1 for processed records, the deduction
		 * string otherwise.
		 */
		TextView tv_cnj;

		/**
		 * Look-picture text passed to setWftpdz along with the record's picture message.
		 */
		TextView id_text_look_pic;

	}

}
