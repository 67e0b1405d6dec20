/*
 * Builds and drives a bottom sheet for picking and sending gifts. Gifts are split into pages of
 * eight grid cells inside a pager with dot indicators, a counter row sets how many to send, and a
 * popup list offers preset counts or a custom entry field. Tapping a cell makes it the chosen gift
 * and, through coinLessYhanZreo, locks the counter at 1 for gifts whose integral is zero or less,
 * or unlocks it otherwise. The give button checks the count and passes gift, count and bv to the
 * caller's Giftlistener. Free gifts show a countdown that a Runnable on the supplied Handler
 * refreshes every second until the sheet is dismissed.
 */
package com.jallerel.talkback.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.R;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.Gift;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.view.BottomView;
import com.jallerel.talkback.view.WrapContentHeightViewPager;
import com.dj.zigonglanternfestival.info.GiftViewEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomViewGiftUtil implements View.OnClickListener {

	private final static String TAG = BottomViewGiftUtil.class.getSimpleName();

	/**
	 * Vertical offset in dp, converted with dip2px in showPopMyMessage, that lifts the count popup
	 * above the bottom edge it is anchored to.
	 */
	private static final int EXTRA_HEIGHT = 30;
	TextView tv_integal;
	private ImageView id_gift_subtract_iv, id_gift_add_iv;
	TextView tv_give_gift;
	private ViewGroup tv_rechange;

	private TextView id_gift_number_tv;
	private EditText id_gift_number_et;
	WrapContentHeightViewPager viewpager;
	/**
	 * image_list, list and list_adapter are filled together in the page loop, so index i in each
	 * refers to the same page; onPageSelected relies on this.
	 */
	ArrayList<LinearLayout> image_list = new ArrayList<LinearLayout>();

	ArrayList<View> list = new ArrayList<View>();
	ArrayList<GiftItemAdapter> list_adapter = new ArrayList<GiftItemAdapter>();

	LinearLayout ll_point;
	LayoutInflater inflater;
	Gift gift;
	/**
	 * Index of the page whose dot is currently highlighted, so onPageSelected can reset that dot
	 * before lighting the new one.
	 */
	int pageItem = 0;

	private LinearLayout ll_number_gift;

    /**
     * 弹出框加载视图
     */
	private View bottomPopWindowListView;
    /**
     *  获取弹出框的宽度和高度，获取弹出位置
     */
	private int myMsgWidth, myMsgHeight;
    private int myNumberHeight, myNumberWidth;
	private int screenWidth, screenHeight;


	BottomView bv;

	public BottomViewGiftUtil() {
	}

	private Context context;
	private PopupWindow popupWindow;
	/**
	 * Count to send, kept as a string; every path that changes the count keeps it in sync with the
	 * visible number, and the give button parses it.
	 */
	private String listNumber = "1";

    Handler handler;
    private Giftlistener giftlistener;
    /**
     * True while the custom entry field is in use, so the give button knows to close the keyboard
     * afterwards.
     */
    private boolean flag = false;

    private List<GiftViewEntity.GiftVieItemwEntity> viewList;
	/**
	 * Maps each countdown TextView to the gift id it currently shows. Recycled grid cells
	 * overwrite their own entry, and all access is synchronized because the runnable iterates it.
	 */
	Map<TextView, Integer> textViews = new HashMap<TextView, Integer>();

	/**
	 * The order matters: getGiftBottomView must run first because the popup built by initPopWindow
	 * reads ll_number_gift. context must be an Activity (see getScreenSize) and handler must not
	 * be null. The runnable field is already set here, because instance field initializers run
	 * before the constructor body.
	 */
	public BottomViewGiftUtil(Context context, Handler handler, List<GiftViewEntity.GiftVieItemwEntity> viewList, List<Gift> gift, int integal, Giftlistener listener) {
		this.context = context;
		this.handler = handler;
        this.viewList = viewList;
		getGiftBottomView(context, gift, integal, listener);
        initPopWindow(context);
	}

	/**
	 * The gift list must not be empty, since get(0) on an empty list throws
	 * IndexOutOfBoundsException. The first gift becomes the default choice, but the counter and
	 * popup stay disabled until a cell is tapped.
	 */
	public void getGiftBottomView(Context context, List<Gift> gift, int integal, Giftlistener listener) {
		this.giftlistener = listener;
		// free_gift_interval is static, so the room's value replaces the default of 40 seconds for
		// every instance and for canGiveFreeGift.
		if (TalkOP.getInstance(context.getApplicationContext()).getRoomData() != null) {
			free_gift_interval = TalkOP.getInstance(context.getApplicationContext()).getRoomData().getFree_gift_interval();
		}
		this.gift = gift.get(0);
		bv = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.bottom_view_gift);
		bv.setAnimation(R.style.BottomToTopAnim);
		bv.showBottomView(true);
		bv.setOnDismissListenrer(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Removing the pending callback is what stops the countdown loop; without it the
				// runnable would repost itself forever after the sheet closes.
				handler.removeCallbacks(runnable);
			}
		});

        // 获得礼物底部播放条，并初始化控件
		tv_integal = (TextView) bv.getView().findViewById(R.id.tv_integal);
		id_gift_number_tv = (TextView) bv.getView().findViewById(R.id.id_gift_number_tv);
		id_gift_subtract_iv = (ImageView) bv.getView().findViewById(R.id.id_gift_subtract_iv);
		ll_number_gift = (LinearLayout) bv.getView().findViewById(R.id.ll_number_gift);
        // Starts with the counter controls inactive and greyed out, the same state
        // coinLessYhanZreo sets for free gifts.
        id_gift_subtract_iv.setOnClickListener(null);
        id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);

        id_gift_number_et = (EditText) bv.getView().findViewById(R.id.id_gift_number_et);
        id_gift_number_et.setVisibility(View.GONE);
		id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
		ll_number_gift.setOnClickListener(null);
        // Measures the counter row at its natural size; the result is stored in myNumberHeight and
        // myNumberWidth.
        getMeasuNumberSpecSize(ll_number_gift);
		id_gift_add_iv = (ImageView) bv.getView().findViewById(R.id.id_gift_add_iv);
		id_gift_add_iv.setOnClickListener(null);
		id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);
		tv_rechange = (ViewGroup) bv.getView().findViewById(R.id.tv_rechange);
		tv_rechange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BottomViewGiftUtil.this.bv.dismissBottomView();
                listener.onclickItemGoto();
			}
		});
		tv_give_gift = (TextView) bv.getView().findViewById(R.id.tv_give_gift);
		tv_give_gift.setOnClickListener(this);
		ll_point = (LinearLayout) bv.getView().findViewById(R.id.ll_print);
		viewpager = (WrapContentHeightViewPager) bv.getView().findViewById(R.id.viewpager);
		viewpager.setLineNum(2);
		inflater = LayoutInflater.from(context);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			//当前position 下的View 页
			@Override
			public void onPageSelected(int position) {
				// Lets the newly shown page adjust its last highlighted cell when the chosen gift
				// belongs to another page.
				list_adapter.get(position).changebackground();
				image_list.get(pageItem).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_100);
				image_list.get(position).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_110);
				pageItem = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		tv_integal.setText("" + integal);
		ll_point.removeAllViews();
		list.clear();
		// Page count is a ceiling division by 8. For example, 17 gifts give (17 - 1) / 8 + 1 = 3
		// pages with ranges 0–8, 8–16 and 16–17, the last end clamped to the list size.
		for (int i = 0; i < (gift.size() - 1) / 8 + 1; i++) {
			LinearLayout ll_print = (LinearLayout) inflater.inflate(R.layout.layout_point, null);
			ImageView iv = (ImageView) ll_print.findViewById(R.id.iv);
			if (i == 0) {
				iv.setBackgroundResource(R.drawable.icon_print_110);
			} else {
				iv.setBackgroundResource(R.drawable.icon_print_100);
			}
			ll_point.addView(ll_print);
			image_list.add(ll_print);
			View view = inflater.inflate(R.layout.gridview_gift_view, null);
			int start = i * 8, end = (i + 1) * 8;
			if (end > gift.size()) {
				end = gift.size();
			}
			// subList returns a view backed by the caller's list, so each page adapter reads the
			// original gift objects.
			List<Gift> new_gift = gift.subList(start, end);
			initViewGridadapter(context, view, new_gift, listener);
			list.add(view);
		}

		MyPagerAdapter pagerAdapter = new MyPagerAdapter(list);
		viewpager.setAdapter(pagerAdapter);
		// Starts the once-per-second countdown refresh; the runnable reposts itself, and the
		// dismiss listener above ends the loop.
		handler.postDelayed(runnable, 1000);
	}

    /**
     * gift 列表适配器
     */
	private void initViewGridadapter(Context context, View view, List<Gift> gift, Giftlistener listener) {
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		GiftItemAdapter adapter = new GiftItemAdapter(context, gift, listener);
		// Added in page order, so list_adapter.get(position) in onPageSelected finds this page's
		// adapter.
		list_adapter.add(adapter);
		gridView.setAdapter(adapter);
	}

    /**
     * 弹出显示数字的选择框
     */
    public void initPopWindow(Context context){
        getScreenSize();
        initPopWindow();
    }

    /**
     * 初始化数字选择框的popupwindow
     */
    private void initPopWindow() {
        bottomPopWindowListView = View.inflate(context, R.layout.dialog_mycard, null);
        initPopView(bottomPopWindowListView);
        // Measures the popup content with UNSPECIFIED specs before it is shown, storing its
        // natural size in myMsgHeight and myMsgWidth.
        getMeasuMsgSpecSize(bottomPopWindowListView);
        initViews(bottomPopWindowListView);
    }

    /**
     * gift list 选择框内容适配器
     *
     * @param bottomPopWindowListView
     */
    private void initViews(View bottomPopWindowListView) {
        ListView gift_list = (ListView) bottomPopWindowListView.findViewById(R.id.gift_list);
        // Without a viewList the ListView keeps its layout visibility and gets no adapter, and
        // GiftNumberAdapter is never built, so its viewList reads cannot see null.
        if (viewList != null) {
            gift_list.setVisibility(View.VISIBLE);
            gift_list.setAdapter(new GiftNumberAdapter());
            setItemClick(gift_list);
        }
        createGiftNumberChoosePopWindow();
    }

    /**
     * 创建gift list 选择列表
     */
    private PopupWindow createGiftNumberChoosePopWindow() {
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Focusable plus a background drawable and outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow = new PopupWindow(bottomPopWindowListView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        ll_number_gift.getLocationOnScreen(location);

        return popupWindow;
    }

    /**
     * 测量布局的宽度、高度值
     */
    private void getMeasuMsgSpecSize(View cardAll) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cardAll.measure(w, h);
        myMsgHeight = cardAll.getMeasuredHeight();
        myMsgWidth = cardAll.getMeasuredWidth();
    }

    /**
     * 测量 gift number 的宽度、高度
     */
    private void getMeasuNumberSpecSize(View numberview) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        numberview.measure(w, h);
        myNumberHeight = numberview.getMeasuredHeight();
        myNumberWidth = numberview.getMeasuredWidth();
    }

    /**
     * 获取屏幕宽度、高度
     */
    private void getScreenSize() {
        // Casts the context to Activity, so a non-Activity context throws ClassCastException here
        // during construction.
        Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = mDisplay.getWidth();
        screenHeight = mDisplay.getHeight();
    }

    /**
     * 赋予文字点击监听事件
     */
    private void initPopView(View view) {
    //初始化Popupwindows的视图
        View other_numer_tv = view.findViewById(R.id.other_numer);
        // These option views all get this class as listener, but onClick has branches only for the
        // add, subtract, give and counter-row ids.
        other_numer_tv.setOnClickListener(this);
        View number_1314_tv = view.findViewById(R.id.dialog_number_1314);
        number_1314_tv.setOnClickListener(this);
        View number_520_tv = view.findViewById(R.id.dialog_number_520);
        number_520_tv.setOnClickListener(this);
        View number_188_tv = view.findViewById(R.id.dialog_number_188);
        number_188_tv.setOnClickListener(this);
        View number_66_tv = view.findViewById(R.id.dialog_number_66);
        number_66_tv.setOnClickListener(this);
        View number_30_tv = view.findViewById(R.id.dialog_number_30);
        number_30_tv.setOnClickListener(this);
        View number_10_tv = view.findViewById(R.id.dialog_number_10);
        number_10_tv.setOnClickListener(this);
        View number_1_tv = view.findViewById(R.id.dialog_number_1);
        number_1_tv.setOnClickListener(this);

    }

    public void setIntegal(int integal) {
		// tv_integal stays null for an instance made with the no-arg constructor, so the guard
		// makes this a no-op there.
		if (tv_integal != null) {
			tv_integal.setText("" + integal);
		}
	}

	/**
	 * Pages are inflated once and kept in the list; instantiateItem attaches the stored view and
	 * returns the view itself, which is why isViewFromObject can compare by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) { // 从当前container中删除指定位置（position）的View;
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {// 做了两件事，第一：将当前视图添加到container中，第二：返回当前View
			container.addView(mListViews.get(position));
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	public class GiftItemAdapter extends BaseAdapter {

		List<Gift> list;
		Context context;
		LinearLayout ll_item_temp;
		/**
		 * ll_item_temp is this page's last highlighted cell, so each page clears its own previous
		 * highlight on a tap.
		 */
		int mCount = 0;
		Giftlistener giftlistener;
		public GiftItemAdapter(Context context, List<Gift> list, Giftlistener giftlistener) {
			super();
			this.context = context;
			this.list = list;
			Log.i("ttt", "htmk-==json:" + JSON.toJSONString(list));
			this.giftlistener = giftlistener;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("ttt", "htmk-=paramInt=" + position + "  paramViewGroup.getChildCount() " + parent.getChildCount());
			final Gift gift = list.get(position);
			View view;
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_give_gift, null);
				viewHolder.iv = (ImageView) view.findViewById(R.id.iv_url);
				viewHolder.count_down_time = (TextView) view.findViewById(R.id.count_down_time);
				viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_title);
				viewHolder.tv_number = (TextView) view.findViewById(R.id.tv_coin);
				viewHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
				viewHolder.iv_coin = (ImageButton) view.findViewById(R.id.iv_coin);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			// The countdown cell below is registered or removed on every bind, so a recycled view
			// that changes from a free to a paid gift stops being refreshed by the runnable.
			GlideImageLoaderUtils.squarePandaImageLoader(context, gift.getPic_url(), viewHolder.iv);

			viewHolder.tv_name.setText(gift.getName());
			if (gift.getIntegral() <= 0) {
				viewHolder.tv_number.setText("免费");
				viewHolder.iv_coin.setVisibility(View.GONE);
			} else {
				viewHolder.tv_number.setText("" + gift.getIntegral());
				viewHolder.iv_coin.setVisibility(View.VISIBLE);
			}
			dealCountDown(viewHolder.count_down_time, gift);
			viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    // Highlight the tapped cell, make it the chosen gift, reset the counter
                    // controls for its price, then clear the earlier highlight unless it is this
                    // same cell.
                    v.setBackgroundResource(R.drawable.background_item_give_gift);

                    closePopWindow();
					BottomViewGiftUtil.this.gift = gift;
					coinLessYhanZreo();
					if (ll_item_temp != null && ll_item_temp != v) {
						Log.i("ttt", "k_test -==ll_item_temp:" + ll_item_temp);
						ll_item_temp.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
                    }
                    ll_item_temp = viewHolder.ll_item;
				}
			});
			// The chosen-gift highlight is applied only when the parent's child count equals the
			// position, as when cells are bound in order during the first layout; other binds keep
			// whatever background the view already had.
			if (parent.getChildCount() == position) {
				if (BottomViewGiftUtil.this.gift != null) {
					if (BottomViewGiftUtil.this.gift.getGift_id() == gift.getGift_id()) {
						ll_item_temp = viewHolder.ll_item;
						viewHolder.ll_item.setBackgroundResource(R.drawable.background_item_give_gift);
					} else {
						viewHolder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
					}
				} else {
					viewHolder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
				}
			}
			return view;
		}

		/**
		 * When the chosen gift is not in this page's list, the page's remembered cell is set to
		 * the transparency_80 color instead of the chosen background.
		 */
		void changebackground() {
			if (!list.contains(gift)) {
				if (ll_item_temp != null)
					ll_item_temp.setBackgroundColor(context.getResources().getColor(R.color.transparency_80));
			}
		}

		class ViewHolder {
			ImageView iv;
			TextView count_down_time;
			TextView tv_name;
			TextView tv_number;
			LinearLayout ll_item;
			ImageButton iv_coin;
		}

	}

	class GiftNumberHolder {
		TextView tv_gift_number_josn;
		TextView tv_gift_implication_josn;
        View view_line;
	}

	@Override
	public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_gift_add_iv) {
                // With the custom field shown, the field text is the source and is incremented;
                // otherwise listNumber is. In both cases listNumber gets the new value, so "5"
                // becomes "6".
                if (id_gift_number_et.getVisibility() == View.VISIBLE) {
                    String text = id_gift_number_et.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        int number = Integer.parseInt(text);
                        id_gift_number_et.setText(number + 1 + "");
                        id_gift_number_et.setSelection(id_gift_number_et.length());
                        listNumber = number + 1 + "";
                    }
                } else {
                    if (!TextUtils.isEmpty(listNumber)) {
                        int number = Integer.parseInt(listNumber);
                        id_gift_number_tv.setText(number + 1 + "");
                        listNumber = number + 1 + "";
                    }
                }
        } else if (id == R.id.id_gift_subtract_iv) {
                if (id_gift_number_et.getVisibility() == View.VISIBLE) {
                    String text = id_gift_number_et.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        int number = Integer.parseInt(text);
                        // Subtracting stops at 1: a count of 1 leaves the text and listNumber
                        // unchanged.
                        if (number > 1) {
                            id_gift_number_et.setText(number - 1 + "");
                            id_gift_number_et.setSelection(id_gift_number_et.length());
                            listNumber = number - 1 + "";
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(listNumber)) {
                        int number = Integer.parseInt(listNumber);
                        if (number > 1) {
                            id_gift_number_tv.setText(number - 1 + "");
                            listNumber = number - 1 + "";
                        }
                    }
                }
        } else if (id == R.id.tv_give_gift) {
                if (gift != null) {
                    // A hidden number TextView means custom entry mode, so the field text is
                    // checked first. "0" or "-3" gives the at-least-one toast, "" gives the
                    // enter-a-count toast, and "abc" or a value past int range makes parseInt
                    // throw, which gives the invalid toast. Each of these returns without sending.
                    if (id_gift_number_tv.getVisibility() == View.GONE) {
                        listNumber = id_gift_number_et.getText().toString();
                        try {
                            if (!TextUtils.isEmpty(listNumber) && Integer.parseInt(listNumber) <= 0) {
                                ToastUtil.makeText(context, "礼品数至少为1！", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (listNumber.equals("")) {
                                ToastUtil.makeText(context, "请输入礼物赠送数量", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (NumberFormatException e) {
                            ToastUtil.makeText(context, "礼品数无效", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

				    // By here listNumber either passed the checks above or came from a counter
				    // change or a preset.
				    if (!TextUtils.isEmpty(listNumber)) {
						int number = Integer.parseInt(listNumber);
                        giftlistener.onclickItemGive(gift, number, bv);
                    }
                }
                if (flag) {
                    KeyBoardUtils.closeKeybord(id_gift_number_et, context);
                }
        } else if (id == R.id.ll_number_gift) {
                // Tapping the counter row toggles the preset popup; its listener is set only while
                // a gift with integral above zero is chosen.
                showPopMyMessage();
        }

    }

    /**
     * 获取礼物数量，自定义输入时取输入框内容
     */
    private String getGiftNumber(String number){
        // An empty preset number gives "". Otherwise, in custom entry mode the field text is used
        // instead of the preset.
        if (!TextUtils.isEmpty(number)){
            if (id_gift_number_tv.getVisibility() == View.GONE) {
                return id_gift_number_et.getText().toString();
            } else {
                return number;
            }
        }
        return "";
    }

    /**
     * 关闭popupWindow
     */
    private void closePopWindow(){
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 打开输入法
     * @param editText
     */
    private void openKeyBord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        editText.requestFocus(id_gift_number_et.getText().length());
        Log.i("infos", "KeyBoardUtils.openKeyBord  --- >");
    }

    /**
     * 显示或关闭礼物数量选择框
     */
    private void showPopMyMessage() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Places the popup 20 dp from the left and EXTRA_HEIGHT dp from the bottom of the
                // window containing ll_number_gift; failures while showing are only logged.
                int yOffset = AndroidUtil.dip2px(context, EXTRA_HEIGHT);
                int xOffset = AndroidUtil.dip2px(context, 20);
                popupWindow.showAtLocation(ll_number_gift, Gravity.BOTTOM | Gravity.LEFT, xOffset, yOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Free gifts (integral zero or less) fix the count at "1", hide the custom field, close the
     * keyboard and disable the popup and the add and subtract buttons. Other gifts enable the
     * popup and buttons and keep the current count.
     */
    private void coinLessYhanZreo() {
		if (gift.getIntegral() <= 0) {
            KeyBoardUtils.closeKeybord(id_gift_number_et, context);
            id_gift_number_et.setVisibility(View.GONE);
            id_gift_number_tv.setVisibility(View.VISIBLE);
            ll_number_gift.setOnClickListener(null);
            jedgeAdd_subtract_Pic(true);
            if (id_gift_number_tv.getVisibility() == View.GONE) {
				id_gift_number_et.setText("1");
            } else {
				id_gift_number_tv.setText("1");
            }
			listNumber = "1";
            id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
        } else {
            ll_number_gift.setOnClickListener(this);
            jedgeAdd_subtract_Pic(false);
            id_gift_number_tv.setTextColor(context.getResources().getColor(R.color._orange));
		}
	}

    /**
     * true greys out and detaches the add and subtract buttons; false resets a visible custom
     * field to "1" and wires both buttons to onClick.
     */
    private void jedgeAdd_subtract_Pic(boolean first) {
        if (first) {
            id_gift_add_iv.setOnClickListener(null);
            id_gift_subtract_iv.setOnClickListener(null);
            id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);
            id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);
        } else {
            if (id_gift_number_et.getVisibility() == View.VISIBLE) {
                id_gift_number_et.setText("1");
            }
            id_gift_add_iv.setOnClickListener(this);
            id_gift_subtract_iv.setOnClickListener(this);
            id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract);
            id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add);
        }
    }

    private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Holds the textViews lock while rewriting every registered countdown so binds on
			// other threads cannot change the map mid-iteration, then reposts itself one second
			// later.
			synchronized (textViews) {
				for (TextView tv : textViews.keySet()) {
					int giftId = textViews.get(tv);
					tv.setText(dealTime(free_gift_last_send_map.get(giftId)));
				}
			}
			handler.postDelayed(runnable, 1000);
		}
	};

	public void dealCountDown(final TextView tv, Gift gift) {
		// For a free gift with no recorded send, or one older than Command.joinChannelTime, the
		// join time is stored, so countdowns never start before joining.
		if (gift.getIntegral() <= 0) {
			if (free_gift_last_send_map.get(gift.getGift_id()) == null
					|| free_gift_last_send_map.get(gift.getGift_id()) < Command.joinChannelTime) {
				free_gift_last_send_map.put(gift.getGift_id(), Command.joinChannelTime);
			}
			synchronized (textViews) {
				textViews.put(tv, gift.getGift_id());
			}
			tv.setText(dealTime(free_gift_last_send_map.get(gift.getGift_id())));
		} else {
			synchronized (textViews) {
				textViews.remove(tv);
			}
		}
	}

	/**
	 * Returns the whole seconds left, or "" when there is no time, the time is not in the past, or
	 * the interval has passed. With an interval of 40 and a last send 15,500 ms ago, it gives 40 -
	 * 15 = "25s".
	 */
	private String dealTime(Long lastTime) {
		if (lastTime == null) {
			return "";
		}
		long now = System.currentTimeMillis();
		if (now - lastTime > 0 && (now - lastTime) < free_gift_interval * 1000) {
			return free_gift_interval - ((now - lastTime) / 1000) + "s";
		} else {
			return "";
		}
	}

	public interface Giftlistener {
		public void onclickItemGive(Gift gift, int number, BottomView bv);

		public void onclickItemGoto();
	}

	/**
	 * Static, so last send times are shared by all instances and kept between openings of the
	 * sheet; updateLastTime writes here.
	 */
	static Map<Integer, Long> free_gift_last_send_map = new HashMap<Integer, Long>();
	static int free_gift_interval = 40;

	public static void updateLastTime(int giftId, long time) {
		free_gift_last_send_map.put(giftId, time);
	}

	/**
	 * Returns the seconds still to wait, or 0 when the gift is paid or may be sent now. With no
	 * record and Command.joinChannelTime 10,000 ms ago and an interval of 40, the result is 40 -
	 * 10 = 30. Unlike dealCountDown, it does not write the join time into the map.
	 */
	public int canGiveFreeGift(Gift gift) {
		int canSend = 0;
		if (gift.getIntegral() > 0) {
			return 0;
		}
		long lastSendTime = 0;
		if (free_gift_last_send_map.get(gift.getGift_id()) == null
				|| free_gift_last_send_map.get(gift.getGift_id()) < Command.joinChannelTime) {
			lastSendTime = Command.joinChannelTime;
		} else {
			lastSendTime = free_gift_last_send_map.get(gift.getGift_id());
		}

		long nowTime = System.currentTimeMillis();
		if (nowTime - lastSendTime > 0 && (nowTime - lastSendTime) < BottomViewGiftUtil.free_gift_interval * 1000) {
			canSend = (int) (BottomViewGiftUtil.free_gift_interval - (int) ((nowTime - lastSendTime) / 1000));
		}
		return canSend;
	}

    private class GiftNumberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row 0 is always the custom-count entry and rows 1..n map to viewList[position - 1],
            // so three presets give four rows, and an empty list gives just the custom row.
            if (viewList.size() != 0) {
                return viewList.size() + 1;
            } else {
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return viewList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View giftNumber;
            GiftNumberHolder holder;
            if (convertView == null) {
                holder = new GiftNumberHolder();
                giftNumber = LayoutInflater.from(context).inflate(R.layout.gift_number_item, null);
                holder.tv_gift_number_josn = (TextView)giftNumber.findViewById(R.id.tv_gift_number_josn);
                holder.tv_gift_implication_josn = (TextView) giftNumber.findViewById(R.id.tv_gift_implication_josn);
                holder.view_line = giftNumber.findViewById(R.id.view_line);
                giftNumber.setTag(holder);
            } else {
                giftNumber = convertView;
                holder = (GiftNumberHolder) giftNumber.getTag();
            }
            if (position == 0) {
                holder.tv_gift_number_josn.setText("");
                holder.tv_gift_implication_josn.setText("其他数量");
            } else {
                GiftViewEntity.GiftVieItemwEntity list = viewList.get(position  - 1);
                holder.tv_gift_number_josn.setText(list.getNum());
                holder.tv_gift_implication_josn.setText(list.getContent());

                // Hides the divider under the last preset row; with three presets that is position
                // 3.
                if (position == viewList.size()) {
                    holder.view_line.setVisibility(View.GONE);
                } else {
                    holder.view_line.setVisibility(View.VISIBLE);
                }
            }
        return giftNumber;
        }

    }

    /**
     * 设置点击文字框获取礼物数量并显示
     */
    private void setItemClick(ListView gift_Item_click) {
        gift_Item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 switches to custom entry: buttons enabled, field shown with "1" and the
                // cursor at its end, popup disabled and the keyboard opened. Other rows show the
                // chosen preset count in the TextView and leave custom mode.
                if (position == 0) {
                    jedgeAdd_subtract_Pic(false);
                    closePopWindow();
                    flag = true;
                    id_gift_number_et.setVisibility(View.VISIBLE);
                    id_gift_number_tv.setVisibility(View.GONE);
                    id_gift_number_et.setText("1");
                    id_gift_number_et.setSelection(id_gift_number_et.getText().length());
                    ll_number_gift.setOnClickListener(null);
                    openKeyBord(id_gift_number_et);
                } else {
                    jedgeAdd_subtract_Pic(false);
                    id_gift_number_et.setVisibility(View.GONE);
                    id_gift_number_tv.setVisibility(View.VISIBLE);
                    // The TextView is visible by now, so getGiftNumber returns the preset's number
                    // as is, or "" when it is empty.
                    listNumber =getGiftNumber(viewList.get(position - 1).getNum() );
                    id_gift_number_tv.setText(listNumber);
                    closePopWindow();
                    KeyBoardUtils.closeKeybord(id_gift_number_et, context);
                    flag=false;
                }
            }
        });
    }

}
