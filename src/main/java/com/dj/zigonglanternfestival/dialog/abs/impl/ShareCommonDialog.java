/*
 * Shows five share targets in a grid inside the common dialog. On a tap it closes the dialog and
 * hands the share data to ShardSDKUtil for the chosen platform. All share fields are read once
 * from the ShareCommonDialogEntity during construction. The grid index picks the platform, so the
 * order of entries in shares must match the cases in shareOperation. After sharing, the current
 * activity is also finished when the entity asks for it.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.custom.MyGridView;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareCommonDialogEntity;
import com.dj.zigonglanternfestival.info.ShareInfoEntity;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

public class ShareCommonDialog extends CommonDialog implements AdapterView.OnItemClickListener {


	private String						TAG				= ShareNoCancleButtomDialog.class.getSimpleName();

	private MyGridView					myGridView;
	private ArrayList<ShareInfoEntity>	shares;
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl;
	private String shareWapLink;
	private String topicId;
	private ShareCommonDialogEntity		    nEntify;
	private LinearLayout id_common_need_add_view_ll;
	private OnekeyShare.OnProceedShareOperation         oShareOperation;

	String						content			= "分享成功后，可以到钱包->赚取积分->每日任务中领取积分！";


	/**
	 * Order matters: initData needs nEntify and fills shares, initView creates the grid, and
	 * setAdapter needs both; setShareStyle runs last, once the content is in place.
	 */
	public ShareCommonDialog(Context context, CommonDialogShowContentEntity nContent, AbsCommonDialog.AbsCommonDialogClick nclick, ShareCommonDialogEntity nEntify) {
		super(context, nContent, nclick);
		this.nEntify=nEntify;
		initData();
		initView();
		setAdapter();
		setShareStyle();
	}

	private void initData() {
		getShareData();
		shares = new ArrayList<ShareInfoEntity>();
		// The order here fixes grid positions 0 to 4, which shareOperation maps to Wechat,
		// WechatMoments, QQ, QZone and SinaWeibo.
		shares.add(new ShareInfoEntity(R.drawable.wechats, "微信"));
		shares.add(new ShareInfoEntity(R.drawable.friend_circles, "朋友圈"));
		shares.add(new ShareInfoEntity(R.drawable.qqs, "QQ"));
		shares.add(new ShareInfoEntity(R.drawable.qq_zones, "空间"));
		shares.add(new ShareInfoEntity(R.drawable.microblogs, "微博"));
	}

	/**
	 * Each value is read once into a field, so assigning a new value on nEntify later does not
	 * reach this dialog.
	 */
	private void getShareData() {
		shareTitle=nEntify.getShareTitle();
		shareContent=nEntify.getShareContent();
		shareImageUrl=nEntify.getShareImageUrl();
		shareWapLink=nEntify.getShareWapLink();
		topicId=nEntify.getTopicId();
		oShareOperation=nEntify.getoShareOperation();
	}


	private void initView() {
		id_common_need_add_view_ll = (LinearLayout) findViewById(R.id.id_common_need_add_view_ll);
		id_common_need_add_view_ll.setVisibility(View.VISIBLE);
		LayoutInflater nFlater = this.getLayoutInflater();
		View view = nFlater.inflate(R.layout.layout_share, null);
		myGridView = (MyGridView) view.findViewById(R.id.id_share_gv);
		id_common_need_add_view_ll.addView(view);
	}

	private void setAdapter() {
		QuickAdapter<ShareInfoEntity> quickAdapter = new QuickAdapter<ShareInfoEntity>(context, R.layout.item_share, shares) {
			@Override
			protected void convert(BaseAdapterHelper helper, ShareInfoEntity nE) {
				ImageView mheadIv = (ImageView) helper.getView(R.id.id_head_iv);
				TextView mheadTv = (TextView) helper.getView(R.id.id_content_tv);
				// The icon is set as the view's background from a resource id, and the label comes
				// from the entry's title.
				mheadIv.setBackgroundResource(nE.getImageResId());
				mheadTv.setText(nE.getTitle());
			}
		};
		myGridView.setAdapter(quickAdapter);
		myGridView.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed first, then the share call runs, then the optional finish; all
		// three use the same context.
		dismiss();
		shareOperation(position);
		isFinishActivity();
	}
	
	/**
	 * 如果配置过item点击后是否将当前Activity销毁，则执行判断当前Activity状态后再进行销毁
	 */
	private void isFinishActivity(){
		// When this flag is set, context must be an Activity for the cast; the activity is
		// finished only if activityIsFinish reports it is not already finishing.
		if(nEntify.isItemClickIsFinishActivity()){
			if(!ActivityUtils.activityIsFinish(context)){
				((Activity) context).finish();
			}
		}
	}

	/**
	 * 分享的具体操作
	 * @param position
	 */
	private void shareOperation(int position) {
		switch (position) {
			case 0:
				// Cases 0, 1 and 4 go through the static showShare, while the QQ and QZone cases
				// call customShareQQAndQzon on the ShardSDKUtil instance; each case passes
				// oShareOperation along.
				ShardSDKUtil.showShare(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink,Wechat.NAME,oShareOperation);
				break;
			case 1:
				ShardSDKUtil.showShare(context, shareContent, shareTitle, shareImageUrl,topicId, shareWapLink,WechatMoments.NAME,oShareOperation);
				break;
			case 2:
				ShardSDKUtil.getInstance().customShareQQAndQzon(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink, QQ.NAME,oShareOperation);
				break;
			case 3:
				ShardSDKUtil.getInstance().customShareQQAndQzon(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink, QZone.NAME,oShareOperation);
				break;
			case 4:
				ShardSDKUtil.showShare(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink,SinaWeibo.NAME,oShareOperation);
				break;
			// A position beyond 4 shares nothing, although onItemClick has already dismissed the
			// dialog by then.
			default:
				break;
		}
	}
}
