/*
 * Turns the location text and the behaviour text into lines that end in a tappable icon:
 * setTextViewContent appends three spaces and an X to each view and builds one scaled icon span,
 * and each operation method then swaps the trailing X for that icon and attaches a click handler.
 * A tap records the item in the shared static ZiGongConfig.rewardJsonDataEntity and tries the AI
 * jump with the matching wap link. It opens the publish-reward-talk screen when that jump returns
 * false or throws. The field is_publish_illegal_img_switch is written on each setTextViewContent
 * call and read when a tap happens.
 */
package com.dalvebex.panda.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceCommonJump;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceHelper;
import com.dj.zigonglanternfestival.info.RewardJsonDataEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.ClassNameUtil;

public class IllegalAddressAndBehavior {

	public static final int BITMAP_SIZE = 15;
	/**
	 * Set by setTextViewContent and read at tap time, so a later call on the same instance changes
	 * what icons built earlier pass on.
	 */
	private String is_publish_illegal_img_switch;

	/**
	 * Both texts are read before the suffix is added, so a tap hands on the plain text rather than
	 * the one ending in X. The location uses tag type 2 and the behaviour uses type 1.
	 */
	public void setTextViewContent(final Context context, TextView tv_location_address, final TextView tv_behavior, final String item, String is_publish_illegal_img_switch, final String jsonStr) {
		this.is_publish_illegal_img_switch = is_publish_illegal_img_switch;
		final String item_location_address = tv_location_address.getText().toString();
		final String item_behavior = tv_behavior.getText().toString();

		if (!(tv_location_address == null && tv_behavior == null)) {
			tv_location_address.setText(tv_location_address.getText().toString() + "   X");
			tv_behavior.setText(tv_behavior.getText().toString() + "   X");

			ImageSpan imgSpan = getImageSpan(context);

			//处理要开的点
			IllegalAddressOperation(context, tv_location_address, item_location_address, imgSpan, 2, item, jsonStr);
			IllegalBehaviorOperation(context, tv_behavior, item_behavior, imgSpan, 1, item, jsonStr);
		}
	}

	/**
	 * 获取要处理的图片
	 */
	private ImageSpan getImageSpan(Context context) {
		// The same pixel value is used for width and height, so the icon comes out square whatever
		// the shape of the drawable.
		int bitmapSize = AndroidUtil.dip2px(context, BITMAP_SIZE);
		Bitmap map = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_jump_talk);

		Bitmap scaleBitmap = Bitmap.createScaledBitmap(map, bitmapSize, bitmapSize, true);
		// 插入图片
		return new ImageSpan(context, scaleBitmap);
	}

	/**
	 * 不文明地点
	 */
	private void IllegalAddressOperation(final Context context, TextView item_location_address, final String item_location_address_content, ImageSpan imgSpan, final int type, final String wztpdz, final String jsonStr) {
		String tv = item_location_address.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(tv);
		// The span covers only the last character, the X added by setTextViewContent: "Main St"
		// becomes "Main St   X", length 11, so the icon sits over index 10 to 11.
		builder.setSpan(imgSpan, item_location_address.getText().length() - 1, item_location_address.getText().length(), 0);
		// 为了方便，这里我们使用ImageSpan
		ImageSpan[] imageSpans = builder.getSpans(0, builder.length(), ImageSpan.class);//找出里面所有的ImageSpan
		// The builder starts from a plain String, so the only ImageSpan found is the one just set
		// and the loop runs once.
		for (ImageSpan imgSpanTemp : imageSpans) {
			int start = builder.getSpanStart(imgSpanTemp);//获得起始位置
			int end = builder.getSpanEnd(imgSpanTemp);//获取结束位置
			ClickableSpan clickableSpan = new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					ClassNameUtil.judgeClassNameForAdapterWFDFTW(context);

					// The reward record is rewritten before either jump is attempted.
					createLocalRewardJsonData(wztpdz, item_location_address_content, type);
					boolean isJump = false;
					try {
						// isJump stays false when this call throws, which sends the tap to the
						// fallback screen.
						isJump = ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, jsonStr, ArtificialIntelligenceHelper.getInstance().getType_rgzn_wfdd().getWap_link());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!isJump) {
						JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, item_location_address_content, type, wztpdz, is_publish_illegal_img_switch);
					}
				}
			};
			//这个方法呢，官方说是只想让返回ClickableSpan对象,实际上可以删掉之前添加的所有ClickableSpan对象
			ClickableSpan[] clickableSpans = builder.getSpans(start, end, ClickableSpan.class);
			if (clickableSpans.length != 0) {
				for (ClickableSpan clsSpan : clickableSpans) {
					builder.removeSpan(clsSpan);
				}
			}

			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the clickable area from growing if text is later
			// inserted at its edges.
			builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		// Clearing and then appending the builder leaves the view holding the spanned text, with
		// the icon in place of the X.
		item_location_address.setText("");
		item_location_address.append(builder);
		//必须要setMovementMethod方法，否则点击无反应
		item_location_address.setMovementMethod(LinkMovementMethod.getInstance());
	}


	/**
	 * 不文明行为
	 */
	private void IllegalBehaviorOperation(final Context context, TextView item_behavior, final String item_behavior_content, ImageSpan imgSpan, final int type, final String wztpdz, final String jsonStr) {
		// Same steps as the location method, but with the behaviour text, the WFXWTW class-name
		// check and the wfxw wap link.
		String tv = item_behavior.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(tv);
		builder.setSpan(imgSpan, item_behavior.getText().length() - 1, item_behavior.getText().length(), 0);
		// 为了方便，这里我们使用ImageSpan
		ImageSpan[] imageSpans = builder.getSpans(0, builder.length(), ImageSpan.class);//找出里面所有的ImageSpan
		for (ImageSpan imgSpanTemp : imageSpans) {
			int start = builder.getSpanStart(imgSpanTemp);//获得起始位置
			int end = builder.getSpanEnd(imgSpanTemp);//获取结束位置
			ClickableSpan clickableSpan = new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					ClassNameUtil.judgeClassNameForAdapterWFXWTW(context);

					createLocalRewardJsonData(wztpdz, item_behavior_content, type);
					boolean isJump = false;
					try {
						isJump = ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, jsonStr, ArtificialIntelligenceHelper.getInstance().getType_rgzn_wfxw().getWap_link());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!isJump) {
						JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, item_behavior_content, type, wztpdz, is_publish_illegal_img_switch );

					}
				}
			};
			//这个方法呢，官方说是只想让返回ClickableSpan对象,实际上可以删掉之前添加的所有ClickableSpan对象
			ClickableSpan[] clickableSpans = builder.getSpans(start, end, ClickableSpan.class);
			if (clickableSpans.length != 0) {
				for (ClickableSpan clsSpan : clickableSpans) {
					builder.removeSpan(clsSpan);
				}
			}

			builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		item_behavior.setText("");
		item_behavior.append(builder);
		item_behavior.setMovementMethod(LinkMovementMethod.getInstance());
	}


	/**
	 * Replaces the global reward entity on every tap instead of updating it, and marks it with
	 * is_questions_reward "1". The tag type is the int as a string, e.g. "2" for a location tap.
	 */
	private void createLocalRewardJsonData(String wztpdz, String item_illegal_common_content, int type) {
		ZiGongConfig.rewardJsonDataEntity = new RewardJsonDataEntity();
		ZiGongConfig.rewardJsonDataEntity.setIs_questions_reward("1");
		ZiGongConfig.rewardJsonDataEntity.setWztpdz(wztpdz);
		ZiGongConfig.rewardJsonDataEntity.setIllegal_common_content(item_illegal_common_content);
		ZiGongConfig.rewardJsonDataEntity.setIs_publish_illegal_img_switch(is_publish_illegal_img_switch);
		ZiGongConfig.rewardJsonDataEntity.setTag_type("" + type);
	}
}
