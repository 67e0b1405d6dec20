/*
 * Shows one of several load states over a content view: a spinning progress image, a network or
 * failure notice with a reload button, or an empty or data-error notice. Each constructor inflates
 * the loading layout, binds its children and wires the reload button. Callers then drive the
 * display through cortrolLoad with a LoadingType. The button calls back through the Refesh
 * listener given to setRefesh.
 */
package com.dalvebex.panda.load;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.R;

public class LoadingView extends RelativeLayout {

	private LinearLayout empty;
	private ImageView loadingImageView;
	private LinearLayout loadingView;
	private TextView loadingTextView;
	private TextView empty_text;
	private ImageView progress;// 动画
	private ImageView id_empty_iv;
	private AnimationDrawable animationDrawable;// 动画
	/**
	 * Must be set before the reload button is clicked, since the click handler calls it without a
	 * null check.
	 */
	private Refesh refesh;
	private RelativeLayout refeshButton;

	public TextView getLoadingTextView() {
		return loadingTextView;
	}

	public void setLoadingTextView(TextView loadingTextView) {
		this.loadingTextView = loadingTextView;
	}

	public LoadingView(Context context, String text) {
		super(context);
		// The layout is added before initWaitLoading because the lookups there search this view's
		// children.
		addView(LayoutInflater.from(context).inflate(R.layout.loading, null));
		initWaitLoading(text);
	}

	public LoadingView(Context context, AttributeSet attrs, String text) {
		super(context, attrs);
		addView(LayoutInflater.from(context).inflate(R.layout.loading, null));
		initWaitLoading(text);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(LayoutInflater.from(context).inflate(R.layout.loading, null));
		// The constructor used when inflating from XML falls back to a fixed loading text.
		initWaitLoading("\u52a0\u8f7d\u4e2d....");
	}

	public void setRefesh(Refesh refesh) {
		this.refesh = refesh;
	}

	/**
	 * s is the text restored to the loading label each time reload is clicked.
	 */
	private void initWaitLoading(final String s) {
		empty = (LinearLayout) findViewById(R.id.cj_vi_empty);
		empty.setVisibility(View.GONE);
		empty_text = (TextView) findViewById(R.id.empty_text);
		loadingImageView = (ImageView) findViewById(R.id.addpic);
		progress = (ImageView) findViewById(R.id.progress);
		loadingView = (LinearLayout) findViewById(R.id.cj_vi_add);
		loadingTextView = (TextView) findViewById(R.id.info_title);
		refeshButton = (RelativeLayout) findViewById(R.id.refesh_ago);
		id_empty_iv= (ImageView) findViewById(R.id.id_empty_iv);
		refeshButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts the spinner, resets the label and hides the button before notifying the
				// listener, so the listener can start a new load.
				LoadingView.this.startAnimation();
				loadingTextView.setText(s);
				refeshButton.setVisibility(View.GONE);
				refesh.onReload(v);
			}
		});

	}
	/**
	 * 开始动画
	 */
	public void startAnimation() {
		progress.setVisibility(View.VISIBLE);
		// The progress image's drawable must be an AnimationDrawable, or this cast fails.
		animationDrawable = (AnimationDrawable) progress.getDrawable();
		// Starting is posted to the image's message queue, so it runs later on the UI thread;
		// setOneShot below takes effect before that.
		progress.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		animationDrawable.setOneShot(false);
	}

	// 停止动画
	public void stopAnimation() {
		progress.setVisibility(View.GONE);
		// Guards against stop being called before any start, while the drawable field is still
		// null.
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}

	}

	/**
	 * 方法描述：修改空提示语
	 */
	public void setEmpty_text(String text) {
		empty_text.setText(text);
	}

	public enum LoadingType {
		SUCCESS, NETWORKERROR, FAILURE,NODATA ,START,DATA_ERROR
	};

	/**
	 * view is the caller's content, shown on SUCCESS and hidden on FAILURE, NODATA and DATA_ERROR,
	 * and a null view skips that step. data is the label text for FAILURE and the empty text for
	 * NODATA and DATA_ERROR.
	 */
	public void cortrolLoad(final View view, final LoadingType type, String data) {
		L.i("", "--->>>type:" + type);
		switch (type) {
		case SUCCESS:
			LoadingView.this.stopAnimation();
			refeshButton.setVisibility(View.GONE);
			if (view!=null) {
				view.setVisibility(View.VISIBLE);
			}
			loadingView.setVisibility(View.GONE);
			empty.setVisibility(View.GONE);
			break;
		// Unlike FAILURE, this leaves the content view and the empty panel as they were, and it
		// hides the label instead of setting it.
		case NETWORKERROR:
			LoadingView.this.stopAnimation();
			loadingView.setVisibility(View.VISIBLE);
			refeshButton.setVisibility(View.VISIBLE);
			loadingTextView.setVisibility(View.GONE);
			loadingImageView
					.setImageResource(R.drawable.no_network);
			loadingImageView.setVisibility(View.VISIBLE);
			break;
		case FAILURE:
			LoadingView.this.stopAnimation();
			if (view!=null) {
				view.setVisibility(View.GONE);
			}
			loadingView.setVisibility(View.VISIBLE);
			refeshButton.setVisibility(View.VISIBLE);
			loadingTextView.setText(data);
			loadingImageView
					.setImageResource(R.drawable.no_network);
			loadingImageView.setVisibility(View.VISIBLE);
			break;
		// 加载数据为空
		case NODATA:
			refeshButton.setVisibility(View.GONE);
			stopAnimation();
			if (view!=null) {
				view.setVisibility(View.GONE);
			}
			empty.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			setEmpty_text(data);
			break;
		// START leaves the content view untouched, so it stays as the previous state left it.
		case START:
			refeshButton.setVisibility(View.GONE);
			startAnimation();
			loadingTextView.setVisibility(View.VISIBLE);
			loadingImageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			break;
		case DATA_ERROR:
			refeshButton.setVisibility(View.GONE);
			stopAnimation();
			if (view!=null) {
				view.setVisibility(View.GONE);
			}
			empty.setVisibility(View.VISIBLE);
			// Only DATA_ERROR changes the empty image and no case restores it, so a later NODATA
			// display keeps this image.
			id_empty_iv
			.setImageResource(R.drawable.no_network);
			loadingView.setVisibility(View.GONE);
			// A null or empty data falls back to a fixed error text.
			setEmpty_text(TextUtils.isEmpty(data)?"\u6570\u636e\u9519\u8bef":data);
			break;
		default:
			break;
		}
	}

}
