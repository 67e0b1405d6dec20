/*
 * Binds a list of TalkInfo topic posts to rows of a list view. Each talk_item row is inflated
 * once, and its child views are cached in a TalkHoler stored as the row's tag. getView fills in
 * the author, time, counts and status icons, a media grid through showTalkPic, up to three reply
 * previews through showReply, and the channel strip through showOneChannal. Most click handlers
 * lead to startTalkContentActivity. The peek and praise handlers change the TalkInfo held in list
 * and then call notifyDataSetChanged so that visible rows bind again. Callers set pageId, pageinfo
 * and title before binding, and context must be an Activity because opening the detail page casts
 * it to one.
 */
package com.dj.zigonglanternfestival.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.TalkContentActivity;
import com.dj.zigonglanternfestival.VideoViewActivity;
import com.dj.zigonglanternfestival.common.ClickPraise;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.imageloader.ImageFileCache;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.info.PageInfo;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkPic;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.info.TalkUser;
import com.dj.zigonglanternfestival.info.TalkVideo;
import com.dj.zigonglanternfestival.info.TalkVoice;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PersonInfoViewSetUtils;
import com.dj.zigonglanternfestival.utils.PublishTalkContentColorSetOperation;
import com.dj.zigonglanternfestival.utils.RewardTitleImageUtil;
import com.dj.zigonglanternfestival.utils.RewardViewUtil;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.TalkActivityShowDialogUtil;
import com.dj.zigonglanternfestival.utils.TalkItemUtils;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @ClassName: TalkAdapter
 * @Description: 聊天信息的适配器
 */
public class TalkAdapter extends BaseAdapter {

	/**
	 * Tag used for the log lines written while binding rows.
	 */
	private final String TAG = "TalkAdapter";

	/**
	 * Backing data for every row. getCount treats null as empty, while getItem and getView index
	 * it directly. Callers who change it must call notifyDataSetChanged.
	 */
	public List<TalkInfo> list;
	/**
	 * Used for inflation, image loading, toasts and starting activities. startTalkContentActivity
	 * casts it to Activity.
	 */
	private Context context;
	/**
	 * Passed unchanged as the "title" extra to every detail page opened from this adapter.
	 */
	private String title;
	/**
	 * Compared with 16 in getView to choose which view receives the address text.
	 */
	private int pageId;
	/**
	 * May be null. When it is set, it supplies the user name color and is sent as the "pageinfo"
	 * extra.
	 */
	private PageInfo pageinfo;
	private ImageFileCache fileCache = new ImageFileCache();
	/**
	 * Scratch value shared by all rows. showTalkPic resets it before filling each row's grid and
	 * hands it to TalkIconAdapter.
	 */
	private int moreCount = 0;
	private Activity activity;
	private RelativeLayout reply_fragment;

	/**
	 * Keeps a reference to the caller's list rather than a copy. Praise and peek results therefore
	 * change the caller's TalkInfo objects in place.
	 */
	public TalkAdapter(List<TalkInfo> list, Context context, String title) {
		super();
		this.list = list;
		this.context = context;
		this.title = title;
	}

	public int getPageId() {
		return pageId;
	}

	/**
	 * Read during binding. Rows already on screen change only after notifyDataSetChanged.
	 */
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	/**
	 * Null is allowed. getView then keeps the layout's own name color.
	 */
	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 更新当前用户的头像
	 * 
	 * @param currentPicture
	 */
	private void refreshCurrentPicture(ImageView currentPicture, String head_url) {
		// Loads head_url as a circular image. It serves both the topic author's avatar and each
		// reply author's avatar. For a topic with no user, head_url is null.
		GlideImageLoaderUtils.circlePandaImageLoader(context, head_url,
				currentPicture);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view shows nothing instead of calling
		// list.size().
		return list == null ? 0 : list.size();

	}

	@Override
	public Object getItem(int position) {

		// No bounds check. position comes from the list view and stays below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids follow list order and change when items are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		TalkHoler holder;

		// The usual recycling pattern. The layout is inflated and searched only for a new row, and
		// later binds reuse the holder from the tag. Because rows are recycled, anything shown for
		// one topic stays until a later bind sets it again.
		if (convertView == null) {
			holder = new TalkHoler();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.talk_item, null);
			holder.user_head_pic = (ImageView) convertView
					.findViewById(R.id.userImageView);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.writeTime = (TextView) convertView
					.findViewById(R.id.writeTime);
			holder.content = (FaceTextView) convertView
					.findViewById(R.id.content);
			holder.replyNum = (TextView) convertView.findViewById(R.id.replyNum);
			holder.praiseNum = (TextView) convertView
					.findViewById(R.id.praiseNum);
			System.out.println(convertView.findViewById(R.id.channelTitle));
			holder.channelTitle = (FaceTextView) convertView
					.findViewById(R.id.channelTitle);
			holder.image_title = (ImageView) convertView
					.findViewById(R.id.image_title);
			holder.showPic = (GridView) convertView.findViewById(R.id.showPic);
			holder.replyLayOut = (LinearLayout) convertView
					.findViewById(R.id.replyLayOut);
			holder.TalkStatus = (ImageView) convertView
					.findViewById(R.id.TalkStatus);
			// The action areas are kept as plain Views because the adapter only changes their
			// visibility and attaches click listeners.
			holder.replyButtonLayout = convertView
					.findViewById(R.id.replyLayout);
			holder.answerLayout = convertView.findViewById(R.id.answerLayout);
			holder.answer_text = (TextView) convertView
					.findViewById(R.id.answer_text);

			holder.id_add_answer_layout = convertView
					.findViewById(R.id.id_add_answer_layout);

			holder.add_answer_text = (TextView) convertView
					.findViewById(R.id.add_answer_text);

			holder.peek = convertView.findViewById(R.id.peek);
			holder.peek_text = (TextView) convertView
					.findViewById(R.id.peek_text);
			holder.peek_free = convertView.findViewById(R.id.peek_free);
			holder.peek_free_text = (TextView) convertView
					.findViewById(R.id.peek_free_text);

			holder.shareImageView = (ImageView) convertView
					.findViewById(R.id.shareImageView);
			holder.praiseImageView = (ImageView) convertView
					.findViewById(R.id.praiseImageView);
			holder.addressLayout = convertView
					.findViewById(R.id.addressLayout);
			holder.top_content_out = (LinearLayout) convertView
					.findViewById(R.id.topic_content_top_layout);
			holder.vip_type_view = (ImageView) convertView
					.findViewById(R.id.id_vip_view);
			holder.user_type_view = (ImageView) convertView
					.findViewById(R.id.id_user_type_view);
			holder.tv_channel_service = (TextView) convertView
					.findViewById(R.id.tv_channel_service);
			holder.tv_topic_question_type = (TextView) convertView
					.findViewById(R.id.tv_topic_question_type);
			holder.tv_reward_state_content = (TextView) convertView
					.findViewById(R.id.tv_reward_state_content);
			holder.ll_id_channals_tv = (TextView) convertView
					.findViewById(R.id.ll_id_channals_tv);
			holder.ll_channel_hot_broadcast = (LinearLayout) convertView
					.findViewById(R.id.ll_channel_hot_broadcast);
			holder.ll_channel_hot_broadcast_iv = (ImageView) convertView
					.findViewById(R.id.ll_channel_hot_broadcast_iv);
			holder.addressLayout_new = convertView
					.findViewById(R.id.addressLayout_new);
			holder.addressLayout_new_content = (TextView) convertView
					.findViewById(R.id.addressLayout_new_content);
			holder.sixteen_content = (TextView) convertView
					.findViewById(R.id.sixteen_content);

			// Storing the holder lets the else branch skip findViewById on recycled rows.
			convertView.setTag(holder);

		} else {
			holder = (TalkHoler) convertView.getTag();
		}

		// Declared final so the anonymous click listeners below capture this row's TalkInfo and
		// not whichever topic the row shows later.
		final TalkInfo info = list.get(position);

		// The VIP icon, user-type icon and service/master label depend on the user. They are
		// updated only when the topic has one.
		if (info.getUser() != null) {
			// 根据用户类型设置是否展示vip
			VipViewUtils.setVipViewType(holder.vip_type_view, info
					.getUser().getVip_type());
			// 根据用户类型设置是否展示熊猫客服等图片
			PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(
					holder.user_type_view, context, info.getUser()
							.getUser_type());
			// 如果是熊猫客服或者大师，需要在头像下方显示“熊猫客服” ,“资深大师”字样
			PersonInfoViewSetUtils
					.setPandaServiceOrMasterTextViewVisible(
							holder.tv_channel_service, context, info
									.getUser().getIs_custom_service(), info
									.getUser().getUser_type());
		}
        // The gold count decides the state of image_title. The content view is passed in as well.
        RewardTitleImageUtil.setImageTitleState(info.getGold_count(),holder.image_title,holder.content);

		// 是否是悬赏或抢答
		RewardViewUtil.setQuestionView(info.getQuestion_type(),
				holder.tv_topic_question_type);

		// Like the block above, this line and userName below check getUser() for null.
		refreshCurrentPicture(holder.user_head_pic, info.getUser() != null ? info.getUser()
				.getTouxiang() : null);

		// 点击头像,跳转到用户的资料详情界面
		holder.user_head_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TalkUser tu = info.getUser();
				if (tu != null) {
					Utils.startPersonInformationActivity(context,
							tu.getUserid());
				}
			}
		});

		// The reward-state text is filled in but hidden on the next line, so it never shows in
		// this list.
		holder.tv_reward_state_content.setText(info.getText_left());

		// 悬赏和抢答布局的点击事件在后面，点击跳转到对应的问答详情界面
		holder.tv_reward_state_content.setVisibility(View.GONE);
		holder.userName.setText(info.getUser() != null ? info.getUser().getName() : null);// 用户名
		// A type_right of exactly "6" shows the peek end time. Any other value, null included,
		// shows the formatted creation time. The isEmpty test keeps equals from being called on
		// null.
		if (!TextUtils.isEmpty(info.getType_right())
				&& info.getType_right().equals("6")) {
			holder.writeTime.setText(info.getPeek_end_time());
			// 时间

		} else {
			// 时间
			holder.writeTime.setText(TimeUtils.convertDateStrToStr(info
					.getCreate_ts()));
		}

		// Putting the literal first keeps a null liked value from throwing. Null and any value
		// other than "1" get the plain praise icon.
		if ("1".equals(info.getLiked())) {
			holder.praiseImageView
					.setBackgroundResource(R.drawable.praise_ok);
		} else {
			holder.praiseImageView
					.setBackgroundResource(R.drawable.pride);
		}
		// Color.parseColor throws IllegalArgumentException for a malformed string. The empty catch
		// swallows it, and the name keeps its current color.
		if (pageinfo != null) {
			try {
				if (!TextUtils.isEmpty(pageinfo.getRole_name_color())) {
					holder.userName.setTextColor(Color.parseColor(pageinfo
							.getRole_name_color()));
				}
			} catch (Exception e) {
			}
		}

		// The spannable text prepared on the TalkInfo is added only when it is non-empty.
		if (!TextUtils.isEmpty(info.getContentSpannableString())) {
			holder.content.append(info.getContentSpannableString());
		}
		holder.addressLayout.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(info.getReplytotal())) {
			// parseInt throws NumberFormatException for non-numeric text, and nothing here catches
			// it. For example, "0" hides the count and "12" shows "12".
			int count = Integer.parseInt(info.getReplytotal());// 转换成评论数
			if (count > 0) {
				holder.replyNum.setVisibility(View.VISIBLE);
				holder.replyNum.setText("" + info.getReplytotal());

			} else {
				holder.replyNum.setVisibility(View.GONE);
			}
		} else {
			holder.replyNum.setVisibility(View.GONE);
		}
		// When an address is present, page 16 shows it in sixteen_content with the "地点:" prefix
		// and hides addressLayout_new_content. Other pages put the raw address into
		// addressLayout_new_content.
		if (info.getAddress() != null && !info.getAddress().equals("")) {
			Log.i("infos", "addressLayout_new-->  " + info.getPage_widgetid());
			if(pageId == 16)
			{
				holder.addressLayout_new.setVisibility(View.VISIBLE);
				holder.sixteen_content.setText("地点:"+info.getAddress());
				holder.sixteen_content.setVisibility(View.VISIBLE);
				holder.addressLayout_new_content.setVisibility(View.GONE);

				holder.addressLayout_new.setVisibility(View.GONE);
			}else {
				holder.addressLayout_new_content.setVisibility(View.VISIBLE);
				holder.addressLayout_new.setVisibility(View.VISIBLE);
                holder.addressLayout_new.setVisibility(View.GONE);
				holder.addressLayout_new_content.setText(info.getAddress());

			}
		}else {
			holder.addressLayout_new_content.setVisibility(View.GONE);
			holder.addressLayout_new.setVisibility(View.GONE);
			holder.sixteen_content.setVisibility(View.GONE);

		}

		// Follows the same rule as the reply count: non-numeric text throws, and zero or an empty
		// value hides the number.
		if (!TextUtils.isEmpty(info.getLikes_count())) {

            int count = Integer.parseInt(info.getLikes_count());// 转换成点赞数
            if (count > 0) {
                holder.praiseNum.setVisibility(View.VISIBLE);
                holder.praiseNum.setText(info.getLikes_count());
            } else {
                holder.praiseNum.setVisibility(View.GONE);
            }
		}else{
			holder.praiseNum.setVisibility(View.GONE);
		}

		// 频道标题
		holder.channelTitle.setText(info.getTitleSpannableStringBuilder());// 话题标题
		if (holder.channelTitle.getText().toString().equals("提问")){
			holder.channelTitle.setVisibility(View.GONE);
		}else{
			holder.channelTitle.setVisibility(View.VISIBLE);
		}

		// 图片
		showTalkPic(holder.showPic, info);

		// 回复信息
		showReply(holder.replyLayOut, info);

		// 话题状态图标，热门或者置顶，热门-1，置顶-2
		if (!TextUtils.isEmpty(info.getTop())) {
			if (info.getTop().equals("1")) {
				holder.TalkStatus.setVisibility(View.VISIBLE);
				holder.TalkStatus.setImageResource(R.drawable.talk_hot);
			} else if (info.getTop().equals("2")) {
				holder.TalkStatus.setVisibility(View.VISIBLE);
				holder.TalkStatus.setImageResource(R.drawable.talk_top);
			} else {
				holder.TalkStatus.setVisibility(View.GONE);
			}
		} else {
			holder.TalkStatus.setVisibility(View.GONE);
		}

		// One listener serves every area that opens this topic's detail page: the action buttons,
		// the header, the title, the content and the outer LinearLayout1.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startTalkContentActivity(info);

			}
		};

		holder.replyButtonLayout.setOnClickListener(clickListener);
		holder.answerLayout.setOnClickListener(clickListener);
		holder.id_add_answer_layout.setOnClickListener(clickListener);
		holder.peek_free.setOnClickListener(clickListener);
		holder.top_content_out.setOnClickListener(clickListener);
		holder.channelTitle.setOnClickListener(clickListener);
		holder.content.setOnClickListener(clickListener);
		// LinearLayout1 is not cached in the holder, so it is looked up again on every bind.
		convertView.findViewById(R.id.LinearLayout1).setOnClickListener(
				clickListener);
		// The first picture's icon becomes the share image when the topic has at least one
		// picture. Otherwise the image URL passed is null.
		holder.shareImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String imageUrl = null;
				if (info.getPic() != null && info.getPic().size() >= 1) {
					imageUrl = info.getPic().get(0).getIcon();
				}
				ShardSDKUtil.showShare(context, info.getTitle(),
						info.getContent(), imageUrl, info.getPage_widgetid());
			}
		});
		// A tap on peek asks for confirmation first. Only confirmClick goes on to peekTopic, and
		// cancelling does nothing.
		holder.peek.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// The dialog is built inside a Runnable posted to the view, so it is created after
				// the current click dispatch finishes on the UI thread.
				v.post(new Runnable() {

					@Override
					public void run() {
						CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
						commonDialogEntity.setContext(context);
						commonDialogEntity.setContentStr("确定花费10金币偷看?\n");
						commonDialogEntity.setNoStr("取消");
						commonDialogEntity.setYesStr("确定");
						commonDialogEntity
								.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

									@Override
									public void confirmClick() {
										peekTopic(v, info);

									}

									@Override
									public void cancelClick() {

									}
								});
						CommonDialogFactory commonDialogFactory = new CommonDialogFactory(
								commonDialogEntity);
						commonDialogFactory.createDialog().show();
					}
				});

			}
		});

		// Each tap creates a new ClickPraise bound to this row's topic. parseInt on page_widgetid
		// throws before any request if the id is not numeric.
		holder.praiseImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ClickPraise praise = new ClickPraise(context);
				ClickPraise.ClickPraiseListener listener = new ClickPraise.ClickPraiseListener() {

					@Override
					public void clickSuccesss(String msg) {
						ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT)
								.show();
						// An empty likes_count counts as zero. The count is raised locally by one
						// instead of being read back from the server.
						info.setLikes_count(String.valueOf(TextUtils.isEmpty(info.getLikes_count()) ? 1 : Integer.parseInt(info
								.getLikes_count()) + 1));
						// After liked is set to "1", notifyDataSetChanged rebinds the visible
						// rows. The "1".equals check then picks praise_ok and the raised count
						// shows in praiseNum.
						info.setLiked("1");

						notifyDataSetChanged();

					}

					@Override
					public void clickFail(String msg) {
						ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void clickNewError(String msg) {
						ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT)
								.show();
					}
				};
				praise.setListener(listener);
				praise.clickPraiseToTalk(Integer.parseInt(info
						.getPage_widgetid()));
			}
		});

		// answer_count and peek_count must be non-null, or equals throws. For example, "0" shows
		// only the label with its trailing space, and "3" shows "抢答 3".
		if (info.getAnswer_count().equals("0")) {
			holder.answer_text.setText("抢答 ");
		} else {
			holder.answer_text.setText("抢答 " + info.getAnswer_count());
		}

		if (info.getPeek_count().equals("0")) {
			holder.peek_text.setText("偷看 ");
			holder.peek_free_text.setText("限时免费偷看 ");

		} else {
			holder.peek_text.setText("偷看 " + info.getPeek_count());
			holder.peek_free_text.setText("限时免费偷看 "
					+ info.getPeek_count());
		}

		// Unlike the quick-answer label, the supplementary-answer label shows the count even when
		// it is "0".
		holder.add_answer_text.setText("补答 " + info.getAnswer_count());

		// The type_right value decides which of the action areas is visible. null fills the one
		// slot this list does not use.
		RewardViewUtil.setAnswerView(info.getType_right(),
				holder.replyButtonLayout, holder.answerLayout, holder.peek,
				null, holder.id_add_answer_layout, holder.peek_free);

		// Runs last, so the channel strip is set after every other part of the row.
		showOneChannal(holder, info);

		return convertView;
	}

	/**
	 * 偷看这条话题内容
	 * 
	 * @param v
	 * @param info
	 */
	private void peekTopic(final View v, final TalkInfo info) {
		// The only request parameter is the topic id, under the key "topicid".
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("topicid", info.getPage_widgetid()));
		final HttpGetFromServer httpGetFromServer = new HttpGetFromServer(
				context, ZiGongConfig.BASEURL + "/api40/faq/peek.php", true,
				list);
		// The listener is attached before execute runs below, so no response can arrive without a
		// handler.
		httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String json) {
				// State 1 carries a JSON body. State 2 shows the generic failure toast. Any other
				// state is ignored.
				switch (state) {
				case 1:
					try {
						JSONObject jo = new JSONObject(json);
						// getString throws JSONException when "state" is missing. The catch below
						// turns that into the generic failure toast.
						if (jo.getString("state").equals("true")) {
							// On success the TalkInfo is updated in place and the rows rebind. The
							// detail page then opens, and the server's msg is shown.
							TalkUtils.setTalkViewChange(info);
							notifyDataSetChanged();
							startTalkContentActivity(info);
							ToastUtil.makeText(context, jo.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} else {
							// When the server reports pay_gold as "true", a dialog offers to open
							// the gold web page. Any other failure only shows the server's msg.
							if (jo.has("pay_gold") && null != jo.getString("pay_gold") && jo.getString("pay_gold").equals("true")) {
								CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
								commonDialogEntity.setContext(context);
								commonDialogEntity.setContentStr("当前金币不足,请前往充值\n");
								commonDialogEntity.setNoStr("取消");
								commonDialogEntity.setYesStr("前往");
								commonDialogEntity
										.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

											@Override
											public void confirmClick() {
												BaseWebViewUtils
														.startBaseWebViewActivity(
																context,
																ZiGongConfig.BASEURL
																		+ "/wap/gold/index.php",
																"金币", false,
																null);

											}

											@Override
											public void cancelClick() {

											}
										});
								CommonDialogFactory commonDialogFactory = new CommonDialogFactory(
										commonDialogEntity);
								commonDialogFactory.createDialog().show();
							} else {
								ToastUtil.makeText(context,
										jo.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}

						}
					} catch (final Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context,
								context.getResources().getString(
										R.string.app_load_data_fail),
								Toast.LENGTH_SHORT).show();
					}

					break;
				// Shows the same load-failure string as the parse-error path.
				case 2:
					try {
						ToastUtil.makeText(context,
								context.getResources().getString(
										R.string.app_load_data_fail),
								Toast.LENGTH_SHORT).show();
					} catch (final Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context,
								context.getResources().getString(
										R.string.app_load_data_fail),
								Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}

			}
		});

		// The request starts from a Runnable posted to the tapped view, after the current UI work
		// completes.
		v.post(new Runnable() {

			@Override
			public void run() {
				httpGetFromServer.execute();
			}
		});

	}

	/**
	 * 显示话题频道列表图标
	 */
	private void showOneChannal(TalkHoler holder, TalkInfo info) {
		// A non-empty jumpchannels list lets the helper fill the channel text, layout and image.
		// An empty or null list hides the hot-broadcast layout, so a recycled row does not keep
		// another topic's channels.
		ArrayList<JumpChannels> channelses = info.getJumpchannels();
		if (channelses != null && channelses.size() > 0) {
			L.i(TAG, "--->>>111");
			// A new helper instance is created on every bind that has channels.
			TalkActivityShowDialogUtil talkDialogUtil = new TalkActivityShowDialogUtil();
			talkDialogUtil.showTalkDialog(holder.ll_id_channals_tv,
					holder.ll_channel_hot_broadcast,
					holder.ll_channel_hot_broadcast_iv, context, channelses);

		} else {
			L.i(TAG, "--->>>111222");
			holder.ll_channel_hot_broadcast.setVisibility(View.GONE);
		}

	}

	/**
	 * 点击进入话题详情界面
	 * 
	 * @param info
	 */
	private void startTalkContentActivity(TalkInfo info) {
		// page_widgetid must parse as an int, or parseInt throws before the page opens.
		Intent intent = new Intent(context, TalkContentActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("page_widgetid", Integer.parseInt(info.getPage_widgetid()));
		// The full TalkInfo goes to the detail page through the static TalkItemUtils.info field,
		// not as an extra. That field holds the topic opened most recently.
		TalkItemUtils.info = info;
		// This putExtra call compiles only because PageInfo is Serializable or Parcelable. A null
		// pageinfo is sent as a null extra.
		intent.putExtra("pageinfo", pageinfo);
		((Activity) context).startActivityForResult(intent, 1002);
	}

	/**
	 * Same as the one-argument form, but adds the tapped reply author's name as "user_name".
	 */
	private void startTalkContentActivity(TalkInfo info, String username) {
		Intent intent = new Intent(context, TalkContentActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("page_widgetid", Integer.parseInt(info.getPage_widgetid()));
		intent.putExtra("user_name", username);
		TalkItemUtils.info = info;
		intent.putExtra("pageinfo", pageinfo);
		((Activity) context).startActivityForResult(intent, 1002);
	}

	/**
	 * 显示图片
	 * 
	 * @param showPic
	 *            图片的容器
	 * @param info
	 *            内容数据来源
	 */
	private void showTalkPic(GridView showPic, final TalkInfo info) {
		// The grid holds at most three pictures. It adds every video first (showType 1), then
		// pictures (showType 0) in the slots left over, then every voice item (showType 2).
		List<ShowPicInfo> pics = new ArrayList<ShowPicInfo>();
		if (info == null) {
			showPic.setVisibility(View.GONE);
		} else {
			showPic.setVisibility(View.VISIBLE);
			Log.i(TAG, "showTalkPic");
			int videoCount = 0;
			// moreCount is zeroed here, so a topic without pictures never inherits the previous
			// row's value.
			moreCount = 0;
			boolean hasVideo = (info.getVideo() != null && info.getVideo()
					.size() >= 1);
			boolean hasPic = (info.getPic() != null && info.getPic().size() >= 1);
			boolean hasVoice = (info.getVoice() != null && info.getVoice()
					.size() >= 1);
			if (hasVideo || hasPic || hasVoice) {
				showPic.setVisibility(View.VISIBLE);

				if (hasVideo) {
					for (TalkVideo pic : info.getVideo()) {
						ShowPicInfo in = new ShowPicInfo();
						in.setShowType(1);
						in.setUrl(pic.getIcon());
						in.setBigUrl(pic.getUrl());
						pics.add(in);
						Log.i(TAG, "videopic==" + pic.getIcon() + "videourl"
								+ pic.getUrl());
						videoCount++;
					}
				}

				// With four videos, 3 - videoCount is -1. The first picture index already fails
				// the test, moreCount becomes the picture count, and no picture is added.
				if (hasPic) {
					for (int i = 0; i < info.getPic().size(); i++) {
						// Videos fill the three preview slots first, and pictures take what is
						// left. For example, with 1 video and 5 pictures there are 3 - 1 = 2
						// picture slots. Pictures 0 and 1 are added, then at i = 2 moreCount
						// becomes 5 and the loop stops. moreCount is an adapter field, reset for
						// each row before the grid is filled.
						if (i < 3 - videoCount) {
							moreCount = 0;
							ShowPicInfo in = new ShowPicInfo();
							in.setShowType(0);
							in.setUrl(info.getPic().get(i).getIcon());
							in.setBigUrl(info.getPic().get(i).getUrl());
							pics.add(in);
						} else {
							moreCount = info.getPic().size();
							break;
						}
					}
				}

				if (hasVoice) {
					for (TalkVoice pic : info.getVoice()) {
						ShowPicInfo in = new ShowPicInfo();
						in.setShowType(2);
						in.setUrl(pic.getIcon());
						in.setBigUrl(pic.getUrl());
						pics.add(in);
						Log.i(TAG, "pic==" + in.getUrl());
					}
				}

				// A new grid adapter is built on every bind from this row's list and moreCount.
				TalkIconAdapter adapter = new TalkIconAdapter(pics, context,
						moreCount);
				showPic.setAdapter(adapter);
				showPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						L.i(TAG, "--->>>image click position:" + position);
						// When the grid adapter returns null for a tapped position, the tap opens
						// the topic's detail page instead of a preview.
						Object object = parent.getItemAtPosition(position);

						if (object != null) {
							ShowPicInfo picInfo = (ShowPicInfo) parent
									.getItemAtPosition(position);
							// Videos go to the video player. Pictures and voice items both go to
							// priview, which acts only on pictures.
							if (picInfo.getShowType() == 1) {

								previewVedio(picInfo, info.getVideo());

							} else {
								// 预览图片
								priview(picInfo, info.getPic());
							}

						} else {
							startTalkContentActivity(info);

						}

					}

				});

			} else {
				showPic.setVisibility(View.GONE);
			}
		}

	}

	private void previewVedio(ShowPicInfo picInfo,
			ArrayList<TalkVideo> video) {
		// bigUrl comes from TalkVideo.getUrl, so the player receives the video address as the
		// "address" extra.
		Intent intent = new Intent(context, VideoViewActivity.class);
		intent.putExtra("address", picInfo.getBigUrl());
		context.startActivity(intent);
	}

	private void priview(ShowPicInfo picInfo, List<TalkPic> piclist) {

		// Voice items (showType 2) also reach this method and start nothing.
		if (picInfo.getShowType() == 0) {
			Bundle bundle = new Bundle();
			ArrayList<PhotoModel> models = new ArrayList<PhotoModel>();
			int currentPage = 0;
			// The preview gets every picture in the topic, not only the ones in the grid. For
			// example, tapping the second of five pictures sets currentPage to 1. If two pictures
			// share a URL, the later index wins, and if none matches, currentPage stays 0.
			for (int i = 0; i < piclist.size(); i++) {
				TalkPic pic = piclist.get(i);
				PhotoModel model = new PhotoModel(pic.getUrl(), true);
				model.setSmalllPath(pic.getUrl());
				models.add(model);
				if (picInfo.getBigUrl().equals(pic.getUrl())) {
					currentPage = i;
				}
			}
			bundle.putSerializable("PHOTORESULT", models);
			Intent intent = new Intent(context, PhotoPreviewActivity.class);
			intent.putExtras(bundle);
			intent.putExtra("CURRENTPAGE", currentPage);

			// Starts the preview without the usual activity transition animation.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			context.startActivity(intent);
		}

	}

	public RelativeLayout getReply_fragment() {
		return reply_fragment;
	}

	public void setReply_fragment(RelativeLayout reply_fragment) {
		this.reply_fragment = reply_fragment;
	}

	/**
	 * 判断此条数据是否是打赏贴
	 * 
	 * @param info
	 * @return true：是打赏贴
	 */
	private boolean isReward(TalkInfo info) {
        // Any non-empty question_type marks the post as a reward or question post, and showReply
        // then hides its reply previews.
        String question_type = info.getQuestion_type();
		L.i(TAG, "--->>>question_type:" + question_type);
		return !TextUtils.isEmpty(question_type);
	}

	/**
	 * 显示评论内容
	 * 
	 * @param replyLayOut
	 *            评论的容器
	 * @param info
	 *            话题的数据源
	 */
	private void showReply(final LinearLayout replyLayOut,
			final TalkInfo info) {

		// Reward posts hide the reply area before anything in the reply list is examined.
		if (isReward(info)) {
			replyLayOut.setVisibility(View.GONE);
		} else {
			/** 根据返回参数新增逻辑：删除精彩回答 */
			removeReporyTextViewItem(info);

			// comments_count must be numeric, or parseInt throws. Visibility follows this server
			// count, not the size of the reply list.
			if (Integer.parseInt(info.getComments_count()) <= 0) {
				replyLayOut.setVisibility(View.GONE);
			} else {
				replyLayOut.setVisibility(View.VISIBLE);
			}

			// Clears the reply views left from the topic this recycled row showed before.
			replyLayOut.removeAllViews();
			if (info != null && info.getReply() != null
					&& info.getReply().size() > 0) {
				for (int i = 0; i < info.getReply().size(); i++) {
					// Stops after three replies. For example, with five replies, indexes 0, 1 and
					// 2 are shown.
					if (i == 3) {
						break;
					}
					TalkReply reply = info.getReply().get(i);
					// Captured for the click listener, which opens the detail page with this reply
					// author's name.
					final String name = reply.getName();
					L.i(TAG, "--->>>reply content:" + reply.getContent()
							+ ",name:" + name);
					View view = LayoutInflater.from(context).inflate(
							R.layout.talk_reply_item, null);
					LinearLayout linearLayout = (LinearLayout) view
							.findViewById(R.id.LinearLayout_msg);
					ImageView head_pic = (ImageView) view
							.findViewById(R.id.replyImageView);// 头像
					TextView replyContent = (TextView) view
							.findViewById(R.id.replyContent);
					refreshCurrentPicture(head_pic, reply.getTouxiang());
					linearLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startTalkContentActivity(info, name);
						}
					});
					// Text is set only when the reply has a name. A nameless reply row keeps the
					// text from its talk_reply_item layout.
					if (reply.getName() != null && !reply.getName().equals("")) {
						SpannableStringBuilder builder = new SpannableStringBuilder();
						SpannableStringBuilder replySpannableStringBuilder = new SpannableStringBuilder(
								reply.getContent());
						// The orange color helper receives the reply text together with the name
						// and colon from getAppendSendName. Face codes in the result are then
						// turned into images by FaceConversionUtil.
						PublishTalkContentColorSetOperation.getInstance(
								context.getResources()
										.getColor(R.color.orange))
								.parsePublishTalkName(
										replySpannableStringBuilder,
										getAppendSendName(reply));
						SpannableStringBuilder spannableString = FaceConversionUtil
								.getInstace().getExpressionString(
										context,
										replySpannableStringBuilder,
										"2");

						builder.append(spannableString);

						// Media in a reply appears as text markers after the content. For example,
						// a reply with one picture and one voice ends in "[图片][语音]".
						List<TalkPic> pics = reply.getPic();
						if (pics != null && pics.size() > 0) {// 有图片
							builder.append("[图片]");
						}
						ArrayList<TalkVoice> vioces = reply.getVoice();
						if (vioces != null && vioces.size() > 0) {// 有语音
							builder.append("[语音]");
						}
						ArrayList<TalkVideo> videos = reply.getVideo();
						if (videos != null && videos.size() > 0) {// 有视频
							builder.append("[视频]");
						}
						replyContent.setText(builder);
					}

					replyLayOut.addView(view);
				}
				// The "see more" footer depends only on comments_count. For example, a count of 4
				// adds the footer even when fewer replies are in the list.
				if (Integer.parseInt(info.getComments_count()) > 3) {
					View more = LayoutInflater.from(context).inflate(
							R.layout.talk_scan_more, null);
					replyLayOut.addView(more);// 添加“点击查看更多”
					more.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 跳转到详情
							startTalkContentActivity(info);
						}
					});
				}

			}
		}

	}

	/**
	 * 解析数据，判断数据是否有相关tag，有需要删除
	 * 
	 * @param info
	 */
	private void removeReporyTextViewItem(TalkInfo info) {
		// A null topic, a null reply list or an empty reply list leaves everything unchanged.
		if (info == null || info.getReply() == null
				|| info.getReply().size() <= 0) {
		} else {
			int position = 0;
			boolean canRemove = false;
			Log.i(TAG, "--->>>showReply getReply size1:" + info.getReply().size());
			// Finds the first reply whose custom_segmentation_type is "2" and removes only that
			// one. The removal changes the list inside the shared TalkInfo, so it persists after
			// this bind.
			for (int i = 0; i < info.getReply().size(); i++) {
				TalkReply talkReply = info.getReply().get(i);
				if (talkReply != null) {
					String sType = talkReply.getCustom_segmentation_type();
					if (!TextUtils.isEmpty(sType) && sType.equals("2")) {
						position = i;
						canRemove = true;
						break;
					}
				}
			}
			if (canRemove) {
                info.getReply().remove(position);
			}
			Log.i(TAG, "--->>>showReply getReply size2:" + info.getReply().size()
					+ ",canRemove:" + canRemove);
		}

	}

	/**
	 * 获取评论人的昵称并追加冒号
	 * 
	 * @param reply
	 * @return
	 */
	private String getAppendSendName(TalkReply reply) {
		// Adds a full-width colon. showReply calls this only for replies with a non-empty name, so
		// "null：" is never produced there.
		return reply.getName() + "：";
	}

	/**
	 * Holds the child views of one inflated talk_item row. getView looks them up once and reuses
	 * them for every later topic bound to that row.
	 */
	private class TalkHoler {
		public ImageView user_head_pic;
		public TextView userName;
		public TextView writeTime;
		public FaceTextView channelTitle;
		public FaceTextView content;
		public TextView replyNum;
		public TextView praiseNum;
		public GridView showPic;
		public LinearLayout replyLayOut;
		public ImageView TalkStatus;
		public View replyButtonLayout;
		public ImageView image_title;

		public View answerLayout;
		public TextView answer_text;

		public View id_add_answer_layout;

		public TextView add_answer_text;

		public View peek_free;

		public View peek;
		public TextView peek_text;
		public ImageView praiseImageView;
		public ImageView shareImageView;// 分享
		public View addressLayout;
		public LinearLayout top_content_out;
		public TextView peek_free_text;
		// 根据用户权限显示的用户头像
		public ImageView vip_type_view;
		public ImageView user_type_view;
		// 如果是熊猫客服或者大师相關，需要在头像的下方显示“熊猫客服” ,“资深大师”字样
		public TextView tv_channel_service;
		// 显示“悬赏” 还是“抢答”等信息
		public TextView tv_topic_question_type;
		public TextView tv_reward_state_content;
		/** 频道图标切换 */
		public TextView ll_id_channals_tv;
		// 频道热播布局
		public LinearLayout ll_channel_hot_broadcast;
		public ImageView ll_channel_hot_broadcast_iv;
		public View addressLayout_new;
		public TextView addressLayout_new_content;
		public TextView sixteen_content;
	}

}
