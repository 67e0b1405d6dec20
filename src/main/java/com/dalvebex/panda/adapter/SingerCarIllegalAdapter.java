/*
 * Binds each traffic violation record (Outcome) into a list row and wires the row's button to
 * either the payment flow or the processing flow. getView inflates a row or reuses one through
 * OutcomeHolder, then branches on the record's clbj flag. The value "1" goes to haveProcessed,
 * which shows the decision number and a pay button that opens PublishPayActivity; other values go
 * to noProcessed, whose layout depends on is_my and sfkcl. The constructor values is_my,
 * skip_captcha, formClass and islock apply to every row, and processStart reads them when the
 * process button is tapped. The context must be an Activity, because the pay and re-login handlers
 * cast it to one.
 */
package com.dalvebex.panda.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceCommonJump;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceHelper;
import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.DriverOutcome;
import com.dalvebex.panda.entity.Outcome;
import com.dalvebex.panda.helper.CarIllegalUtils;
import com.dalvebex.panda.helper.IllegalAddressAndBehavior;
import com.dalvebex.panda.person.PersonCenterActivity;
import com.dalvebex.panda.selfpunishment.CommisionAgreement;
import com.dalvebex.panda.selfpunishment.PublishPayActivity;
import com.dalvebex.panda.utils.ClassNameUtil;
import com.dalvebex.panda.utils.IllegalSubmitUtils;
import com.dalvebex.panda.utils.Tools;

import java.util.List;

public class SingerCarIllegalAdapter extends BaseAdapter {
	
	protected static final String TAG = SingerCarIllegalAdapter.class
			.getSimpleName();
	
	/**
	 * May be null: getCount then reports 0, but getView and getItem index into it directly.
	 */
	List<Outcome> listData;
	
	Context context;
	
	/**
	 * Compared with equals in noProcessed and processStart. "0" shows the no-bind hint instead of
	 * the process button and leads to a toast; "1" allows the commission flow.
	 */
	private String is_my;
	
	/**
	 * Only passed on as the "skip_captcha" extra to CommisionAgreement.
	 */
	private String skip_captcha;
	
	/**
	 * Saved under LINK_ACTIVITY before both the pay flow and the process flow.
	 */
	private String formClass;
	
//	判断车辆是否锁定
	public String islock;
	
	/**
	 * Keeps the given list reference as is, so later changes to that list show up after
	 * notifyDataSetChanged.
	 */
	public SingerCarIllegalAdapter(Context context, List<Outcome> listData, String is_my, String skip, String className, String islock) {
		this.listData = listData;
		this.context = context;
		this.is_my = is_my;
		this.skip_captcha = skip;
		this.formClass = className;
		this.islock = islock;
	}
	
	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Rows are recycled, so the branches below set the visibility of process, id_no_bind_ll and
	 * linear_decidion_number themselves. Otherwise a reused row would keep the previous record's
	 * layout.
	 */
	@Override
	public View getView(int indexInAdapter, View view, ViewGroup arg2) {
		OutcomeHolder holder = null;
		if (view == null) {
			holder = new OutcomeHolder();
			// Inflated with a null parent, so the row's own layout root supplies its size.
			view = LayoutInflater.from(context).inflate(
					R.layout.query_outcome_item, null);
			holder.illegalTime = (TextView) view.findViewById(R.id.illegal_time);
			holder.process = (TextView) view.findViewById(R.id.process);
			holder.licensePlateNumber = (TextView) view.findViewById(R.id.license_plate_number);
			holder.plateTypes = (TextView) view.findViewById(R.id.plate_types);
			holder.illegalSites = (TextView) view.findViewById(R.id.illegal_sites);
			holder.violations = (TextView) view.findViewById(R.id.violations);
			holder.treatmentAgencies = (TextView) view.findViewById(R.id.onestep_treatment_agencies);
			holder.fined = (TextView) view.findViewById(R.id.fined);
			holder.decision_number_content = (TextView) view.findViewById(R.id.decision_number_content);
			holder.deduction = (TextView) view.findViewById(R.id.deduction);
			holder.id_wftudz_view = view.findViewById(R.id.id_wftudz_view);
			holder.linear_decidion_number = view.findViewById(R.id.linear_decidion_number);
			holder.tv_cnj = (TextView) view.findViewById(R.id.tv_cnj);
			holder.id_no_bind_ll = view.findViewById(R.id.id_no_bind_ll);
			holder.id_text_look_pic =  ((TextView) view.findViewById(R.id.id_text_look_pic));
			view.setTag(holder);
		} else {
			holder = (OutcomeHolder) view.getTag();
		}
		final Outcome item = listData.get(indexInAdapter);
		//违法时间
		holder.illegalTime.setText(item.getWfsj());
		//是否已处理
		if (item.getClbj().equals("1")) {
			haveProcessed(holder, item);
		} else {
			noProcessed(view, holder, item);
		}

		// Builds a flattened copy of the record's fields for setWftpdz, which also receives the
		// whole record as a JSON string.
		IllegalInfoEntity entity = getIllegalInfoEntity(item);


		String bind_content = item.getBind_content();

		CarIllegalUtils.setWftpdz(context, holder.id_wftudz_view, item.getWztpdz(), entity, JSON.toJSONString(item), holder.id_text_look_pic, item.getWztpmsg());


		//车牌号
		holder.licensePlateNumber.setText(Tools.lowToUpperCase(item.getHphm()));
		
		// The plate type text comes from a PlateMap lookup keyed by the record's hpzl value.
		holder.plateTypes.setText(new PlateMap().getValue(item.getHpzl()));
		// 违法地址
		holder.illegalSites.setText(item.getWfdz());

		// 违法行为
		holder.violations.setText(item.getWfxw());
		
		holder.treatmentAgencies.setText(item.getCjjgmc());
		
		// An empty fine amount is shown as "0": for example, "" gives "0" and "200" gives "200".
		String fkje = item.getFkje();
		if ("".equals(fkje)) {
			holder.fined.setText("0");
		} else {
			holder.fined.setText(fkje);
		}
		IllegalAddressAndBehavior addressAndBehavior = new IllegalAddressAndBehavior();
		// Runs after the plain address and behavior texts are set, so it receives views that are
		// already filled.
		addressAndBehavior.setTextViewContent(context, holder.illegalSites, holder.violations, item.getWztpdz(), item.getIs_publish_illegal_img_switch(), JSON.toJSONString(item));

		return view;
	}

	/**
	 * Maps Outcome field names onto IllegalInfoEntity names; for example, wfdz becomes wzdd and
	 * wfsj becomes wzsj.
	 */
	private IllegalInfoEntity getIllegalInfoEntity(Outcome item) {
		IllegalInfoEntity entity = new IllegalInfoEntity();
		entity.setWzdd(item.getWfdz());
		entity.setWzsj(item.getWfsj());
		entity.setWzxw(item.getWfxw());
		entity.setFkje(item.getFkje());
		entity.setJf(item.getJf());
		entity.setXh(item.getXh());
		return entity;
	}

	/**
	 * 未处理
	 */
	private void noProcessed(View view, OutcomeHolder holder, final Outcome item) throws Resources.NotFoundException {
		// Final copy so the click listener can hand the same button to processStart.
		final TextView temp_process = holder.process;
		// tv_cnj is shared by both branches: here it labels points deducted, and in haveProcessed
		// it labels the overdue fee.
		holder.tv_cnj.setText(context.getResources().getString(R.string.deduction));
		holder.linear_decidion_number.setVisibility(View.GONE);
		// For is_my "0", the row offers a help link instead of processing.
		if (is_my.equals("0")) {
			holder.process.setVisibility(View.GONE);
			holder.id_no_bind_ll.setVisibility(View.VISIBLE);
			holder.id_no_bind_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgentUtil.onEvent(context, "2_9_3_7");

					// Tries the configured assistant link first. If that call returns false or
					// throws, it falls back to the built-in FAQ web page.
					boolean isJumped = false;
					try {
						isJumped = ArtificialIntelligenceCommonJump
								.jumpSuccessTrafficArtificialIntelligence(context, null, ArtificialIntelligenceHelper.getInstance().getType_rgzn_wfcl_wbdwfcl().getWap_link());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!isJumped) {
						BaseWebViewUtils.startBaseWebViewActivity(context, "http://app.example/faq_wap.php?id=17", "常见问题", false, null);
					}
				}
			});
		} else {
			holder.id_no_bind_ll.setVisibility(View.GONE);
//			是否可处理
			if ("1".equals(item.getSfkcl())) {
				holder.process.setText("处理");
				holder.process.setEnabled(true);
				holder.process.setTextColor(context.getResources().getColor(R.color.light_orange));
				holder.process.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						processStart(item, temp_process);
					}
				});
			} else if ("0".equals(item.getSfkcl())){
//				不可以进入处理
				holder.process.setTextColor(context.getResources().getColor(R.color.light_gray_color));
				holder.process.setText("不可处理");
				// Clears any handler left from an earlier record shown in this recycled row.
				holder.process.setOnClickListener(null);
			}
		}
		// An empty points value is shown as "0", the same rule used for the fine amount.
		String jf = item.getJf();
		if ("".equals(jf)) {
			holder.deduction.setText("0");
		} else {
			holder.deduction.setText(jf);
		}
	}

	/**
	 * 缴费情况
	 */
	private void haveProcessed(OutcomeHolder holder, final Outcome item) {
		// The bind hint belongs only to unprocessed rows, so it is hidden here.
		holder.id_no_bind_ll.setVisibility(View.GONE);
		holder.tv_cnj.setText(context.getResources().getString(R.string.money_overdue1));
		// For paid records the deduction view holds the overdue fee (znj), not points.
		holder.deduction.setText(item.getZnj());

		holder.linear_decidion_number.setVisibility(View.VISIBLE);
		holder.process.setVisibility(View.VISIBLE);
		holder.process.setText("缴费");
		holder.process.setTextColor(context.getResources().getColor(R.color.orange));
		holder.decision_number_content.setText(item.getJdsbh());
		holder.process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				/**---------------跳转缴费需要保存当前类的名字---------*/
				ClassNameUtil.judgeClassNameForAdapterJF(context);
				SharedPreferencesUtil.saveString("LINK_ACTIVITY", formClass);
				Intent intent = new Intent();
				// Copies six fields into DriverOutcome under different names; for example, wfdz
				// becomes wfdd and jf becomes wfjfs.
				DriverOutcome outcome = new DriverOutcome();
				outcome.setJdsbh(item.getJdsbh());
				outcome.setCljgmc(item.getCljgmc());
				outcome.setClsj(item.getClsj());
				outcome.setWfdd(item.getWfdz());
				outcome.setWfjfs(item.getJf());
				outcome.setWfxw(item.getWfxw());
				intent.putExtra("pay", outcome);
				intent.putExtra("title", "交通处罚缴款");
				intent.setClass(context, PublishPayActivity.class);
				context.startActivity(intent);
				// Requires the adapter's context to be an Activity, or this cast throws.
				Activity activity = (Activity) context;
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.remain);
			}
		});
	}

	/**
	 * Caches the row's views so they are looked up once per inflated row.
	 */
	class OutcomeHolder {
		View id_wftudz_view;
		TextView illegalTime;
		TextView process;
		TextView licensePlateNumber;
		TextView plateTypes;
		TextView illegalSites;
		TextView violations;
		TextView treatmentAgencies;
		TextView fined;
		TextView decision_number_content;
		TextView deduction;
		TextView tv_cnj;
		View linear_decidion_number;
		View id_no_bind_ll;
		TextView id_text_look_pic;
	}
	
	/**
	 * Order: record the class name, stop early if the vehicle is locked, then disable the button.
	 * Next it checks the stored WEIBO_JSZH value: if empty, the bind dialog shows; otherwise is_my
	 * decides. "0" shows a toast, "1" may open CommisionAgreement, and other values do nothing.
	 * The button is enabled again at the end.
	 */
	private void processStart(Outcome outcome, TextView view) {
		/**
		 *
		 * 违法查询进来的车辆的类型
		 */
		ClassNameUtil.judgeClassNameForAdapterCL(context);

		//车辆锁定
		if (IllegalSubmitUtils.isLock(context, islock)) {
			return;
		}
		view.setEnabled(false);
		SharedPreferences preferences = context
				.getSharedPreferences("Panda_DATA",
						Context.MODE_PRIVATE);
		// A missing key and an empty value both read as "", so both lead to the bind dialog.
		if (preferences.getString("WEIBO_JSZH", "").equals("")) {
			BundCarPopWindow();
		} else if (is_my.equals("0")) {
			ToastUtil.makeText(context, "目前仅可处理驾驶证本人名下车辆", Toast.LENGTH_LONG).show();
		} else if (is_my.equals("1")) {
			if (CarIllegalUtils.isDoFinishTopic(context, outcome.getSfzwt(), outcome.getZt_url())) {
				Intent intent = new Intent(context,CommisionAgreement.class);
				intent.putExtra("skip_captcha", skip_captcha);
				context.startActivity(intent);
			}
			// Saved whether or not isDoFinishTopic allowed the agreement screen to open.
			SharedPreferencesUtil.saveString("xh", outcome.getXh());
			SharedPreferencesUtil.saveString("LINK_ACTIVITY", formClass);
		}
		view.setEnabled(true);
	}
	
	/**
	 * 完成认证弹框
	 */
	private void BundCarPopWindow() {
		// Confirm opens MainActivity; cancel only closes the dialog.
		CommonDialogEntity entity = new CommonDialogEntity();
		entity.setTitleStr("温馨提示");
		entity.setContext(context);
		entity.setContentStr(context.getResources().getString(R.string.bind_car_number));
		entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				Intent intent = new Intent(context, MainActivity.class);
				context.startActivity(intent);
			}

			@Override
			public void cancelClick() {

			}
		});
		CommonDialogFactory factory = new CommonDialogFactory(entity);
		factory.createDialog().show();
	}

	/**
	 * 重新登录熊猫驾信
	 */
	public void MyAlertDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.exit_dialog);

		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		TextView txt0 = (TextView) window.findViewById(R.id.txt0);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

		txt0.setText("温馨提示");
		txtinfo.setText("请登录“熊猫驾信”，在个人中心设置您的相关信息，否则部分功能无法正常使用！");

		btn_ok.setText("确定");
		btn_cancel.setText("取消");

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses, opens the person center, then finishes the hosting Activity.
				dialog.dismiss();
				Intent intent = new Intent(context, PersonCenterActivity.class);
				context.startActivity(intent);
				((Activity) context).finish();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
