/*
 * Builds a column of menu items that drop into place with a bounce, follow a sideways drag and
 * report taps. setDisplayData must run first: it inflates one item_fall view per data entry into
 * father_rl and fills the lists als, als_bg, als_bg_bullet and als_item_channal by the same index.
 * It then sizes pivotYs and writes each entry's text into its panel. After that, the item views
 * drive it through the callbacks: down drops everything, up lifts it, a location change drags it,
 * and a click either animates the offsets back or passes the tapped index to the registered
 * FallMeanClickListenner.
 */
package com.example.mynineoldanimationdemo.dao.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mynineoldanimationdemo.R;
import com.example.mynineoldanimationdemo.bean.AnimatorData;
import com.example.mynineoldanimationdemo.bean.MainAnimatorDataEntity;
import com.example.mynineoldanimationdemo.dao.FallAnimatorListenner;
import com.example.mynineoldanimationdemo.dao.FallMeanClickListenner;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.example.mynineoldanimationdemo.util.ImageLoaderUtils;
import com.example.mynineoldanimationdemo.view.CustomBulletImageView;
import com.example.mynineoldanimationdemo.view.CustomMeanImageView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FallAnimatorImpl implements FallAnimatorListenner {

	private static final String TAG = FallAnimatorImpl.class.getSimpleName();

	private View view;
	private Context context;


	private RelativeLayout father_rl;


	/**
	 * Set true by openMean and false by closeMean, and read through isFall().
	 */
	private boolean isFall = false;
	private boolean unfold = false;//是否展开
	private float screenWidth;

	/**
	 * 60dp in pixels; the raised translationY, -dy, that items drop from and rise back to.
	 */
	private int dy;
	/**
	 * 200dp in pixels; the resting translationY of item 0, and item i rests at startPosition +
	 * meanDY*i.
	 */
	private int startPosition;
	private int meanHeight;
	/**
	 * Vertical step between items: mean_width plus 1dp. For example, with mean_width 80px and 1dp
	 * = 2px, meanDY is 82, so item 2 rests 164px below item 0.
	 */
	private int meanDY;

	private ArrayList<CustomBulletImageView> als_bg_bullet  = new ArrayList<CustomBulletImageView>();
	/**
	 * Gets one entry per data entry, null when lx is empty or not one of 0, 1, 2 or 9, so its
	 * indices stay in step with datas.
	 */
	private ArrayList<View> als_item_channal = new ArrayList<View>();
	/**
	 * Looked up inside each background panel to find its bullet view.
	 */
	private int id_bg_bullet = R.id.bg_custom_bullet_iv;

	private ArrayList<AnimatorData> datas;
	private DisplayImageOptions options;
	private ArrayList<CustomMeanImageView> als = new ArrayList<CustomMeanImageView>();
	private ArrayList<RelativeLayout> als_bg = new ArrayList<RelativeLayout>();
	private FallMeanClickListenner listenner;

	/**
	 * One slot per data entry, filled in openMean.
	 */
	private int[] pivotYs;

	/**
	 * view must contain father_rl, and options is reused for every image load.
	 */
	public FallAnimatorImpl(Context context, View view){
		this.context = context;
		this.view = view;
		options = ImageLoaderUtils.init(context);
	}
	
	/**
	 * Order matters: datas must be set before initView loops over it, and initView must run before
	 * initData, because displayData reads the layouts that initView collected. Calling it again
	 * adds a second set of views to father_rl and to every list, since none of them is cleared.
	 */
	public void setDisplayData(MainAnimatorDataEntity dataEntity) {

		datas = dataEntity.getData();
		
		initView(context, view);
		initData();
	}
	
	public void setonFallMeanClickListenner(FallMeanClickListenner listenner){
		
		this.listenner = listenner;

		
	}
	
	public boolean isFall() {
		return isFall;
	}
	
	private void initData() {
		dy = AndroidUtil.dip2px(context, 60);
		meanDY = (int) context.getResources().getDimension(R.dimen.mean_width) + AndroidUtil.dip2px(context, 1);

		
		startPosition = AndroidUtil.dip2px(context, 200);
		
		// Sized from datas, which gives it the same length as als and als_bg_bullet, so
		// bulletBGMoveToLeft can index it in step with them.
		pivotYs = new int[datas.size()];
		
		getScreenLocation();
		
		displayData();
	}
	
	private void displayData() {
		
		if(datas!=null && datas.size()>0){

			// Loops over collected layouts, not datas, and reads datas.get(i) with the same index,
			// which match because every entry has a slot, null when its lx is not handled.
			for(int i=0;i<als_item_channal.size();i++){
				
				// A null datas would already have failed in initView, so the guard above only
				// changes anything for an empty list.
				AnimatorData animatorData = datas.get(i);
				
				String type = animatorData.getLx();
				if(type!=null && !type.equals("")){
					
					// Throws NumberFormatException for a non-numeric lx, as chooeseShowLayout
					// would already have done.
					int mc = Integer.parseInt(type);
					
					// Null only for an lx value outside 0, 1, 2 and 9, which no case below
					// handles, so it is never dereferenced.
					View itemLayout = als_item_channal.get(i);
					switch (mc) {
					case 0:
						
						TextView extension_title_tv = (TextView) itemLayout.findViewById(R.id.extension_title_tv);
						extension_title_tv.setText(animatorData.getMc());
						
						TextView extension_content_tv = (TextView) itemLayout.findViewById(R.id.extension_content_tv);
						extension_content_tv.setText(animatorData.getSm());
						
						break;
					// The channel panel's two icon and count slots show the pls and dzs values
					// here.
					case 1:
						
						ImageView pls = (ImageView) itemLayout.findViewById(R.id.zxrs_iv);
						pls.setBackgroundResource(R.drawable.ic_pls);
						
						ImageView dzs = (ImageView) itemLayout.findViewById(R.id.gzrs_iv);
						dzs.setBackgroundResource(R.drawable.ic_dzs);
						
						TextView ch_title_tv = (TextView) itemLayout.findViewById(R.id.channal_title_tv);
						ch_title_tv.setText(animatorData.getMc());
						
						TextView pl_tv = (TextView) itemLayout.findViewById(R.id.channal_zxrs_tv);
						pl_tv.setText(animatorData.getPls());
						
						TextView dz_tv = (TextView) itemLayout.findViewById(R.id.channal_gzrs_tv);
						dz_tv.setText(animatorData.getDzs());
						
						break;
					// The same slots show zxrs and gzrs here, with different icons.
					case 2:
						
						ImageView gz_iv = (ImageView) itemLayout.findViewById(R.id.gzrs_iv);
						gz_iv.setBackgroundResource(R.drawable.ic_gzrs);
						
						ImageView zx_iv = (ImageView) itemLayout.findViewById(R.id.zxrs_iv);
						zx_iv.setBackgroundResource(R.drawable.ic_zxrs);
						
						TextView ch2_title_tv = (TextView) itemLayout.findViewById(R.id.channal_title_tv);
						ch2_title_tv.setText(animatorData.getMc());
						
						TextView zx_tv = (TextView) itemLayout.findViewById(R.id.channal_zxrs_tv);
						zx_tv.setText(animatorData.getZxrs());
						
						TextView gz_tv = (TextView) itemLayout.findViewById(R.id.channal_gzrs_tv);
						gz_tv.setText(animatorData.getGzrs());
						
						break;
					// Unlike case 0, this hides the title or the content view when its text is
					// empty, so an item can show just one line.
					case 9:
						
						String mc_content = animatorData.getMc();
						Log.d(TAG, "--->>>displayData mc:"+mc_content);
						TextView extension_title_tv1 = (TextView) itemLayout.findViewById(R.id.extension_title_tv);

						if(!TextUtils.isEmpty(mc_content)){
							extension_title_tv1.setText(mc_content);
							extension_title_tv1.setVisibility(View.VISIBLE);
						}else{
							extension_title_tv1.setVisibility(View.GONE);
						}
						
						
						
						String mcs = animatorData.getSm();
						
						TextView extension_content_tv1 = (TextView) itemLayout.findViewById(R.id.extension_content_tv);
						if(!TextUtils.isEmpty(mcs)){
							extension_content_tv1.setText(mcs);
							extension_content_tv1.setVisibility(View.VISIBLE);
						}else{
							extension_content_tv1.setVisibility(View.GONE);
						}
						

						
						break;
					}
					
				}
				
				
			}
		}
	}

	private void getScreenLocation() {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Width of the default display in pixels.
		screenWidth = wm.getDefaultDisplay().getWidth();

	}

	private void initView(Context context, View view) {
		
		father_rl = (RelativeLayout) view.findViewById(R.id.father_rl);
		
		for (int i = 0; i < datas.size(); i++) {
			
			AnimatorData animatorData = datas.get(i);

			// With a null parent, the root's layout_ attributes are dropped and addView below
			// gives default RelativeLayout params, so each item's position comes from the
			// translationY animations.
			View convertView = LayoutInflater.from(context).inflate(R.layout.item_fall, null);
			ImageView fall_iv = (ImageView) convertView.findViewById(R.id.id_iv1);
			// Loads the tb image URL into the item asynchronously through the shared ImageLoader
			// instance.
			ImageLoader.getInstance().displayImage(datas.get(i).getTb(), fall_iv, options, null);

			//映射上小图标
			setMarkerShow(i, convertView);

			CustomMeanImageView touch_iv = (CustomMeanImageView) convertView.findViewById(R.id.id_viewgroup);
			
			//添加状态变化监听器
			touch_iv.setOnMeanClickListenner(this);
			// Gives each touch view the same index it has in als, the index that onMeanClick
			// compares against.
			touch_iv.setPosition(i);
			
			als.add(touch_iv);
			
			//de bg
			RelativeLayout rl_include_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg_include);
			als_bg.add(rl_include_bg);

			CustomBulletImageView bg_custom_bullet = (CustomBulletImageView) rl_include_bg.findViewById(id_bg_bullet);

			bg_custom_bullet.setOnFallAnimator(this);
			
			als_bg_bullet.add(bg_custom_bullet);

			//选择显示的bg layout
			chooeseShowLayout(animatorData, rl_include_bg);
			// chooeseShowLayout adds one view only for lx 0, 1, 2 or 9, so this pads with null to
			// keep the lists the same length. For lx values 1, "" and 9, the list becomes
			// [channel, null, extension].
			if (als_item_channal.size() < als.size()) als_item_channal.add(null);

			
			father_rl.addView(convertView);
			
		}

	}

	/**
	 * Only the tags "1", "2" and "3" set a drawable; any other value leaves the marker as the
	 * layout defines it.
	 */
	private void setMarkerShow(int position, View convertView) {
		
		ImageView marker_iv = (ImageView) convertView.findViewById(R.id.id_marker_iv);
		
		String tag = datas.get(position).getBq();
		
		if(!TextUtils.isEmpty(tag) && !tag.equals("0")){
			
			if(tag.equals("1")){
				marker_iv.setBackgroundResource(R.drawable.mark_hot);
			}else if(tag.equals("2")){
				marker_iv.setBackgroundResource(R.drawable.mark_recommend);
			}else if(tag.equals("3")){
				marker_iv.setBackgroundResource(R.drawable.mark_activity);
			}
			
		}
		
	}

	/**
	 * For a handled type, both panels are hidden and then one is shown. An unhandled number leaves
	 * both hidden and adds nothing. An empty or null type skips everything and leaves the XML
	 * visibility as it is.
	 */
	private void chooeseShowLayout(AnimatorData animatorData, RelativeLayout rl_include_bg) {
		
		String type = animatorData.getLx();
		
		if(type!=null && !type.equals("")){
			
			int mc = Integer.parseInt(type);
			
			View extension = rl_include_bg.findViewById(R.id.item_extension_in);
			View channel = rl_include_bg.findViewById(R.id.item_channel_in);
			
			//默认隐藏
			channel.setVisibility(View.GONE);
			extension.setVisibility(View.GONE);
			
			switch (mc) {
			case 0:
				extension.setVisibility(View.VISIBLE);
				als_item_channal.add(extension);
				break;
			case 1:
				channel.setVisibility(View.VISIBLE);
				als_item_channal.add(channel);
				break;
			case 9:
				extension.setVisibility(View.VISIBLE);
				als_item_channal.add(extension);
				Log.d(TAG, "--->>>chooeseShowLayout");

				break;
			case 2:
				channel.setVisibility(View.VISIBLE);
				als_item_channal.add(channel);
				break;
			}


			
		}
		
		
	}

	@Override
	public void onMeanDownAnimator() {
		openMean();
	}

	@Override
	public void onMeanUpAnimator() {
		closeMean();
	}

	//handle link with animator start------>>>
	@Override
	public void onMeanLocationChange(float widthLimt, float moveDistance) {

		gestureMeanMove(moveDistance);
		gestureChangeBGAlpha(widthLimt, moveDistance);
		gestureChangeBulletTranslationX(moveDistance);
		

	}

	/**
	 * 子弹背景的移动
	 * @param moveDistance
	 */
	private void gestureChangeBulletTranslationX(float moveDistance) {
		for (int i = 0; i < als_bg_bullet.size(); i++) {
			
			View imageView = als_bg_bullet.get(i);

			imageView.setTranslationX(moveDistance);
			
			
		}
		
	}

	/**
	 * 蒙版透明度变化背景变化
	 * @param widthLimt
	 * @param moveDistance
	 */
	private void gestureChangeBGAlpha(float widthLimt, float moveDistance) {
		for (RelativeLayout layout : als_bg) {
			
			// Panels may start hidden, so they are shown before the fade takes effect.
			if(layout.getVisibility()!=View.VISIBLE){
				layout.setVisibility(View.VISIBLE);
			}
			// Alpha falls linearly with the drag. With widthLimt 600, a distance of 150 gives 0.75
			// and 600 gives 0. widthLimt must be nonzero.
			ViewHelper.setAlpha(layout, (float) (1.0 - (moveDistance/widthLimt)));
		}
	}

	/**
	 * 单个绽放图片滑动的变化
	 * @param moveDistance
	 */
	private void gestureMeanMove(float moveDistance) {
		
		for (CustomMeanImageView item : als) {
			// The cast drops the fraction of the distance.
			item.changeMeanLayout((int) moveDistance);
		}
		
	}
	//handle link with animator end------>>>
	
	//处理点击后效果
	@Override
	public void onMeanClick(int position, final int maxDistance, boolean moveLeft) {



		//展开时不处理点击
		if(unfold){

		}else{

			for(int i=0;i<als.size();i++){
				final CustomMeanImageView touch_iv = als.get(i);

				if(moveLeft){
					meanMoveToLeft(maxDistance, touch_iv);
					meanBGAlpha();
					bulletBGMoveToLeft(maxDistance);
				}else{

					if(position==i){

						
						if(listenner!=null){
							listenner.onFallMeanClickListenner(i);
						}
					}
				}





			}//end for als



		}

	}
	/**
	 * The value handed to changeMeanLayout runs from maxDistance down to 0 over 800ms with a
	 * bounce. With maxDistance 300, an animated value of 100 passes 200.
	 */
	private void meanMoveToLeft(final int maxDistance, final CustomMeanImageView touch_iv) {
		
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0,maxDistance);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		
		
		
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
		
		int value = (Integer) animation.getAnimatedValue();
		value = maxDistance - value;
		touch_iv.changeMeanLayout(value);
		
		}
		});
		valueAnimator.setDuration(800);
		valueAnimator.setInterpolator(new BounceInterpolator());
		
		valueAnimator.start();
		
	}
	/**
	 * Shows every panel and fades it from transparent to opaque over 800ms, undoing the fade
	 * applied during a drag.
	 */
	private void meanBGAlpha() {
		for (RelativeLayout layout : als_bg) {
		
				layout.setVisibility(View.VISIBLE);
				AnimatorSet animatorSet_bg = new AnimatorSet();
				ObjectAnimator bg_oa = ObjectAnimator.ofFloat(layout, "alpha", 0.0f,1.0f);
				animatorSet_bg.playTogether(bg_oa);
				
				animatorSet_bg.setDuration(800);
				animatorSet_bg.start();
		
		}
	}
	/**
	 * Moves each bullet's translationX from maxDistance back to 0 over 800ms with a bounce,
	 * matching meanMoveToLeft.
	 */
	private void bulletBGMoveToLeft(final int maxDistance) {
		
		for(int i=0;i<als_bg_bullet.size();i++){
		
		final View touch_iv = als_bg_bullet.get(i);
		
		final int pivots = pivotYs[i];
		
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0,maxDistance);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		
		
		
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
		
		int value = (Integer) animation.getAnimatedValue();
		value = maxDistance - value;
		touch_iv.setTranslationX(value);
		
		}
		});
		valueAnimator.setDuration(800);
		valueAnimator.setInterpolator(new BounceInterpolator());
		
		valueAnimator.start();
		
		}
		
	}
	
	/**
	 * Lifts the items and panels from their resting positions to -dy, using the library's default
	 * duration and interpolator instead of the bounce used to open.
	 */
	private void closeMean() {
		isFall = false;
		for(int i=0;i<als.size();i++){
		    
			CustomMeanImageView touch_iv = als.get(i);
			
			// The start value is explicit, so an item still mid-drop jumps to its resting position
			// before it rises.
			ObjectAnimator oa = ObjectAnimator.ofFloat(touch_iv, "translationY", startPosition + meanDY*i , -dy);  
			
			oa.start();
		
		}
		
		for(int i=0;i<als_bg.size();i++){
			
			View touch_iv = als_bg.get(i);
			
			ObjectAnimator oa = ObjectAnimator.ofFloat(touch_iv, "translationY", startPosition + meanDY*i , -dy);  
			
			oa.start();
			
		}
		
	}
	
	/**
	 * Drops item i from -dy to startPosition + meanDY*i over 1200ms with a bounce; the AnimatorSet
	 * wraps a single animator only to carry that duration and interpolator.
	 */
	private void openMean() {
		isFall = true;
		for(int i=0;i<als.size();i++){
			final CustomMeanImageView touch_iv = als.get(i);
			ObjectAnimator oa = ObjectAnimator.ofFloat(touch_iv, "translationY", -dy , startPosition + meanDY*i);
			
			AnimatorSet animatorSets = new AnimatorSet();
			animatorSets.playTogether(oa);
			animatorSets.setDuration(1200);
			animatorSets.setInterpolator(new BounceInterpolator());
			animatorSets.start();
			
			// Resting top minus dy minus half of meanHeight. With startPosition 400, meanDY 82, dy
			// 120 and meanHeight 60, item 1 gets 400 + 82 - 120 - 30 = 332.
			pivotYs[i] = startPosition + meanDY*i - dy -meanHeight/2;
			
		}
		
		for(int i=0;i<als_bg.size();i++){
			View touch_iv = als_bg.get(i);
			
			// The panels use the same start and end values as their items, so each panel stays
			// aligned with its item.
			ObjectAnimator oa = ObjectAnimator.ofFloat(touch_iv, "translationY", -dy , startPosition + meanDY*i);
			
			AnimatorSet animatorSets = new AnimatorSet();
			animatorSets.playTogether(oa);
			animatorSets.setDuration(1200);
			animatorSets.setInterpolator(new BounceInterpolator());
			animatorSets.start();
			
		}
	}

}
