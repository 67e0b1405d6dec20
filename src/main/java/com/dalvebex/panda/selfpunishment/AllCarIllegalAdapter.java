/*
 * Shows each traffic violation record in a list row and lets the user start handling records that
 * are marked as processable. getView reuses rows through a view holder and fills each row from one
 * IllegalEntity in the list passed to the constructor. When a record's sfkcl is "1", the "process"
 * label gets a click listener whose path depends on the ClassType given by the hosting screen.
 * From the breach screen, the user must have a bound driving licence and the vehicle must be
 * theirs before CommisionAgreement opens. From the one-step outcome screen, CommisionAgreement
 * opens directly, and both paths save the chosen record's xh and the originating screen's name in
 * shared preferences.
 */
package com.dalvebex.panda.selfpunishment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.selfpunishment.bean.IllegalEntity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Tools;

import java.util.ArrayList;
import android.widget.Toast;

public class AllCarIllegalAdapter extends BaseAdapter {

	protected static final String TAG = AllCarIllegalAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Compared in the click handler against Config.MY_BREACH_ACTIVITY and
	 * Config.NEW_ONE_STEP_OUT_COME, and equals is called on it, so it must be non-null. Any other
	 * value makes a click on a processable row do nothing.
	 */
	private String ClassType;
	/**
	 * Only the reference is kept, so getCount and getItem always read the caller's current list
	 * contents.
	 */
	private ArrayList<IllegalEntity> illegalAllEntity;


	public AllCarIllegalAdapter(Context context,
                                ArrayList<IllegalEntity> illegalAllEntity, String ClassType) {
		super();
		this.context = context;
		this.illegalAllEntity = illegalAllEntity;
		this.ClassType = ClassType;
	}

	@Override
	public int getCount() {
		return illegalAllEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return illegalAllEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NewIllegalHolder holder;
		// A fresh row is inflated only when there is no recycled view, and its child lookups are
		// cached in the tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new NewIllegalHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.query_outcome_item, null);
			holder.illegalTime = (TextView) convertView
					.findViewById(R.id.illegal_time);
			holder.process = (TextView) convertView.findViewById(R.id.process);
			holder.licensePlateNumber = (TextView) convertView
					.findViewById(R.id.license_plate_number);
			holder.plateTypes = (TextView) convertView
					.findViewById(R.id.plate_types);
			holder.illegalSites = (TextView) convertView
					.findViewById(R.id.illegal_sites);
			holder.violations = (TextView) convertView
					.findViewById(R.id.violations);
			holder.treatmentAgencies = (TextView) convertView
					.findViewById(R.id.onestep_treatment_agencies);
			holder.fined = (TextView) convertView.findViewById(R.id.fined);
			holder.deduction = (TextView) convertView
					.findViewById(R.id.deduction);
			convertView.setTag(holder);
		}
		// Read back in both cases, so the rest of the method works the same for new and recycled
		// rows.
		holder = (NewIllegalHolder) convertView.getTag();
		final IllegalEntity  illegalEntity = illegalAllEntity.get(position);
		holder.illegalTime.setText(illegalEntity.getWfsj());
		holder.licensePlateNumber.setText(Tools.lowToUpperCase(illegalEntity.getHphm()));
		// The plate type code is turned into display text by PlateMap rather than shown raw.
		holder.plateTypes.setText(new PlateMap().getValue(illegalEntity.getHpzl()));
		holder.illegalSites.setText(illegalEntity.getWfdz());
		holder.violations.setText(illegalEntity.getWfxw());
		holder.treatmentAgencies
				.setText(illegalEntity.getCjjgmc());
		final String sfkcl = illegalEntity.getSfkcl();
		final String is_my=illegalEntity.getIs_my();
        //1 可处理 0 不可处理
		if ("1".equals(sfkcl)) {
			holder.process.setText(context.getString(R.string.process));
			holder.process.setTextColor(context.getResources().getColor(R.color.number_color));
			// A "0" row clears this listener, so a recycled view that once showed a "1"
			// row no longer responds to clicks.
			holder.process.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// For the breach screen, two gates must pass before the agreement screen
					// opens: a bound driving licence, then ownership of the vehicle.
					if (ClassType.equals(Config.MY_BREACH_ACTIVITY)) {
						/**
						 * 查询未绑定驾驶证的 提示先绑定驾驶证
						 */
						if (!Util.isBindDrivingLicence(context)) {
							// The dialog's confirm button opens MainActivity with IS_WHO set to
							// IS_BIND_DRIVING so the user can bind a licence, and cancel only
							// closes it.
							CommonDialogEntity entity = new CommonDialogEntity();
							entity.setContext(context);
							entity.setTitleStr("提示");
							entity.setContentStr(context.getResources().getString(R.string.go_bind_driving_license));
							entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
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
							CommonDialogFactory factory = new CommonDialogFactory(entity);
							AbsCommonDialog dialog = factory.createDialog();
							dialog.show();
						}else{
							Log.d(TAG, "is_my:"+is_my);
								// Only an is_my of exactly "0" is blocked with a toast, and any
								// other value proceeds.
								if(is_my.equals("0")){
									ToastUtil.makeText(context,"目前仅可处理驾驶证本人名下车辆",Toast.LENGTH_LONG).show();
								}else{
								Intent intent = new Intent(context,
										CommisionAgreement.class);
								// Sent as the string "1", which CommisionAgreement parses to the
								// int 1 before passing it on.
								intent.putExtra("skip_captcha", "1");
								context.startActivity(intent);
								// The record number and the canonical name of the originating
								// screen go into shared preferences, not the intent, so each click
								// overwrites the previous selection globally.
								SharedPreferencesUtil.saveString("xh", illegalEntity.getXh());
								SharedPreferencesUtil.saveString("LINK_ACTIVITY", MyBreachActivity.class.getCanonicalName());}
						}
					}else if(ClassType.equals(Config.NEW_ONE_STEP_OUT_COME)){
						Intent intent = new Intent(context,
								CommisionAgreement.class);
						intent.putExtra("skip_captcha", "1");
						context.startActivity(intent);
						SharedPreferencesUtil.saveString("xh", illegalEntity.getXh());
						SharedPreferencesUtil.saveString("LINK_ACTIVITY", NewOneStepOutcome.class.getCanonicalName());
					}
				}

			});
		} else if("0".equals(sfkcl)){
			// A "0" record shows the greyed "cannot process" text.
			holder.process.setTextColor(context.getResources().getColor(R.color.light_gray_color));
			holder.process.setText(context.getString(R.string.can_not_process));
			holder.process.setOnClickListener(null);
		}


		String fkje = illegalEntity.getFkje();
		// An empty fine amount is shown as "0" so the row never shows a blank amount.
		if ("".equals(fkje)) {
			holder.fined.setText("0");
		} else {
			holder.fined.setText(fkje);
		}
		String jf = illegalEntity.getJf();
		// An empty point deduction is likewise shown as "0".
		if ("".equals(jf)) {
			holder.deduction.setText("0");
		} else {
			holder.deduction.setText(jf);
		}
		return convertView;
	}

	/**
	 * Holds the nine row views looked up once per inflated row.
	 */
	class NewIllegalHolder {
		TextView illegalTime, process, licensePlateNumber, plateTypes,
				illegalSites, violations, treatmentAgencies, deduction, fined;
	}
}
