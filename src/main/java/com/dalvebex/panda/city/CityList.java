/*
 * Lets the user pick a city from a list sorted with Chinese collation and grouped under pinned
 * header rows. Search text filters cities by substring, by a full-pinyin prefix, or by the initial
 * letters of their pinyin, and each search rebuilds the adapter. A side letter bar jumps to a
 * header through alphaIndexer and shows a floating overlay letter. A location lookup fills in a
 * current-city row. Choosing a city saves it under "city" in shared preferences, sets
 * MainActivity.isFromCityList, and finishes the activity.
 */
package com.dalvebex.panda.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.MainActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.iface.OnSoftKeyboardListener;
import com.dalvebex.panda.util.Log;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.LocationNetwork;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.views.PinnedSectionListView;
import com.dalvebex.panda.widget.DPRelativeLayout;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CityList extends BaseActivity {
	private Context mCtx;
	private PinnedSectionListView mCityLit;
	private EditText serchEditText;
	private ImageView mClearVImageView;
	private ArrayList<CityModel> mCityNames;
	private BaseAdapter adapter;
	private MyLetterListView letterListView;
	/**
	 * Maps a section key to the adapter position of its header row. Each ListAdapter constructor
	 * rebuilds it, so after a search it indexes the filtered list.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Filled by ListAdapter with header keys and city names in row order.
	 */
	private String[] sections;
	private Handler handler;
	private OverlayThread overlayThread;
	private TextView dingwei_city;
	private ImageView dingweiintg_image;
	private Animation info_getting_anim;
	private LinearLayout location_city;
	private LocationNetwork locationNetwork;
	private TextView overlay;
	private WindowManager windowManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		
		mCtx = this;
		mCityNames = getCityNames();
		
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread= new OverlayThread();
		
		this.setTitle(this.getResources().getString(R.string.city_chose));

		// Adds the overlay window, which onDestroy removes.
		initOverlay();
		
		this.setTitle("城市选择");
		
		setAdapter(mCityNames);//设置显示城市列表
		
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		
		mClearVImageView = (ImageView)this.findViewById(R.id.clear_button);
		mClearVImageView.setVisibility(View.GONE);
		
		serchEditText = (EditText)this.findViewById(R.id.search_city_view);
		
		mClearVImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				serchEditText.setText("");
			}
		});
		
		// Filters on every text change, while afterTextChanged shows the clear button only when
		// the text is not empty.
		serchEditText.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				doSearch(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 0)
				mClearVImageView.setVisibility(View.GONE);
				else
				mClearVImageView.setVisibility(View.VISIBLE);
			}
		});
		
		DPRelativeLayout rl = (DPRelativeLayout) findViewById(R.id.city_root_layout);
        // Hides the letter bar while the soft keyboard is up and shows it again when the keyboard
        // closes.
        rl.setOnSoftKeyboardListener(new OnSoftKeyboardListener() {
            @Override
            public void onShowSoftKeyboard() {
                Log.i("dsasd", "onShowSoftKeyboard");
                letterListView.setVisibility(View.GONE);
            }

            @Override
            public void onHideSoftKeyboard() {
                Log.i("dsasd", "onHideSoftKeyboard");
                letterListView.setVisibility(View.VISIBLE);
            }
        });
        
        // The spinner keeps running until mhandler receives a non-empty city.
        info_getting_anim = AnimationUtils.loadAnimation(this,R.anim.info_getting_anim);
        dingweiintg_image.setAnimation(info_getting_anim);
        info_getting_anim.start();
        
        // LocationNetwork reports back through mhandler, and onPause stops it.
        locationNetwork = new LocationNetwork();
        locationNetwork.SetHandler(mhandler);
        locationNetwork.StartLocation(mCtx);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	
	@Override
	public void initView() {
		mCityLit = (PinnedSectionListView)this.findViewById(R.id.city_list);
		mCityLit.setShadowVisible(false);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		dingwei_city = (TextView)this.findViewById(R.id.dingwei_city);//显示城市信息
		dingweiintg_image = (ImageView)this.findViewById(R.id.dingweiintg_image);//图片信息显示
		location_city = (LinearLayout)this.findViewById(R.id.location_city);//城市显示布局
		location_city.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String cityStr = dingwei_city.getText().toString();
				// Saves only when the location text view holds text, so a tap before a result
				// arrives does nothing.
				if (cityStr != null && cityStr.length() > 0)
				{
					SharedPreferencesUtil.saveString("city", cityStr);
					MainActivity.isFromCityList = true;
					CityList.this.finish();
				}
			}
		});
		super.initView();
	}
	
	/**
	 * An empty query restores the full list. Otherwise each city is tested three ways, and the
	 * else-if chain adds each match only once.
	 */
	protected void doSearch(String search) {
		if (search == null || search.equals(""))
		{
			adapter = new ListAdapter(mCtx, mCityNames);
			mCityLit.setAdapter(adapter);
			return;
		}
		
		List<CityModel> cList = new ArrayList<CityModel>();
		for(CityModel model : mCityNames){
			if(model.getCityName().contains(search)){
				cList.add(model);
			}else if(isPinYin(model.getCityName(), search)){
				cList.add(model);
			}else if(isJianPin(model.getCityName(), search)){
				cList.add(model);
			}
		}
		adapter = new ListAdapter(mCtx, cList);
		mCityLit.setAdapter(adapter);
		
		return;
	}

	/**
	 * Compares the first min(search length, pinyin length) characters without regard to case. For
	 * "beijing" and the search "bei" it compares "bei" with "bei" and matches. The search
	 * "beijingx" compares "beijing" with "beijingx" and fails.
	 */
	private boolean isPinYin(String chinese,String search){
		String pinYin = getPinYin(chinese);
		
		int length = 0;
		int searchLength = search.length();
		int chineseLenght = pinYin.length();
		
		length = searchLength > chineseLenght ? chineseLenght : searchLength;
		
		String pinYinSubString = pinYin.substring(0, length);
		
		return pinYinSubString.toLowerCase().equals(search.toLowerCase());
	}
	
	/**
	 * Works like isPinYin but on initials, so 北京 gives "bj" and both "b" and "BJ" match.
	 */
	private boolean isJianPin(String chinese,String search){
		String jianPin = getJianPin(chinese);
		
		int length = 0;
		int searchLength = search.length();
		int chineseLenght = jianPin.length();
		
		length = searchLength > chineseLenght ? chineseLenght : searchLength;
		
		String jianpinSubString = jianPin.substring(0, length);

		return jianpinSubString.toLowerCase().equals(search.toLowerCase());
	}
	
	/**
	 * Produces lowercase toneless pinyin with ü written as v and no separators. If the format is
	 * rejected, it returns the input unchanged.
	 */
	public static String getPinYin(String chinese) { 
		HanyuPinyinOutputFormat pyFormat= new HanyuPinyinOutputFormat(); 
		pyFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE); 
		pyFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE); 
		pyFormat.setVCharType(HanyuPinyinVCharType.WITH_V);	
		try { 
			chinese = PinyinHelper.toHanyuPinyinString(chinese, pyFormat,""); 
		} catch(BadHanyuPinyinOutputFormatCombination e) { 
			e.printStackTrace(); 
		} 
		return chinese; 
		} 
	public static String getJianPin(String chinese) { 
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat(); 
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE); 
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE); 
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		char[] input = chinese.trim().toCharArray(); 
		StringBuffer output = new StringBuffer(""); 
		try { for(int i=0;i<input.length;i++){ 
			// Keeps the first letter of each character's first listed reading.
			output.append(PinyinHelper.toHanyuPinyinStringArray(input[i], format)[0].substring(0, 1)); 
		} 
		} catch(BadHanyuPinyinOutputFormatCombination e) { e.printStackTrace(); 
		} return output.toString(); 
		} 
	
	private ArrayList<CityModel> getCityNames(){
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		// Sorting with the China-locale Collator orders the raw entries by Chinese collation
		// before they are split.
		Comparator cmp = Collator.getInstance(Locale.CHINA);
		
        String[] citys = this.getResources().getStringArray(R.array.city_list);
        
        Arrays.sort(citys,cmp);
        
        for(String city : citys){
        	Log.i("city", city);
        	// Each entry must have the form "name,key". The part after the first comma becomes the
        	// section key that groups rows.
        	String[] item = city.split(",");
        	CityModel cModel = new CityModel();
        	cModel.setCityName(item[0]);
        	cModel.setNameSort(item[1]);
        	names.add(cModel);
        }

		return names;
	}
	
	class ETextWatcher implements TextWatcher{
		private int editTag;
		public ETextWatcher(int tag){
			this.editTag = tag;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {	
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
				
	}
	   /**
	    * A null list leaves the current adapter in place.
	    */
	   private void setAdapter(List<CityModel> list) {
	        if(list != null){
		        adapter = new ListAdapter(this, list);
		        //设置显示城市列表
		        mCityLit.setAdapter(adapter);
	        }
	    }
	   
		/**
		 * The overlay is a separate window that cannot be touched or focused, so touches pass
		 * through it to the list. It starts invisible.
		 */
		private void initOverlay() {
			LayoutInflater inflater = LayoutInflater.from(this);
			overlay = (TextView) inflater.inflate(R.layout.overlay, null);
			overlay.setVisibility(View.INVISIBLE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(overlay, lp);
		}   
	   
	    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener{
	    	
			@Override
			public void onTouchingLetterChanged(boolean isTouching,final String s) {
				// While the finger is down it jumps to the header of the touched key, if that key
				// is indexed, shows the letter, and cancels any pending hide. On release it hides
				// the overlay after 100 ms.
				if (isTouching){
					Log.i("sa", "=====s:"+s);
					if(alphaIndexer.get(s) != null){
						int position = alphaIndexer.get(s);
						mCityLit.setSelection(position);
					}
					overlay.setText(s);	
					overlay.setVisibility(View.VISIBLE);
					handler.removeCallbacks(overlayThread);
				}else{
					handler.postDelayed(overlayThread, 100);
				}	
			}
		}
	    
		
		 private class ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter { 
		    	private List<CityModel> list;
		    	private LayoutInflater inflater;
		    	private final  int type_name = 0,type_zm=1;
		    	/**
		    	 * Walks the sorted cities and inserts a header row whenever nameSort differs from
		    	 * the previous entry. j counts every row, so alphaIndexer records each header's
		    	 * position. For keys A, A, B the rows are header A(0), city(1), city(2), header
		    	 * B(3), city(4), giving {A:0, B:3}. The first city is compared with " ", so it
		    	 * gets a header unless its key is " ".
		    	 */
		    	public ListAdapter(Context context,List<CityModel> _c){
		    		this.inflater = LayoutInflater.from(context);
		    		 list = new ArrayList<CityModel>();
		    		alphaIndexer = new HashMap<String, Integer>();
		    		List<String> sectionslist = new ArrayList<String>();
		    		int j = 0;
		    		 for (int i = 0; i < _c.size(); i++) {
		                 String currentStr = _c.get(i).getNameSort();
		                 String previewStr = (i - 1) >= 0 ? _c.get(i - 1).getNameSort() : " ";
		                 if (!previewStr.equals(currentStr)) {
		                     String name = _c.get(i).getNameSort();
		                     
		                     alphaIndexer.put(name, j);
		                     sectionslist.add(name);
		                     CityModel newc = new CityModel();
		                     newc.setCityName(name);
		                     newc.setNameSort(name);
		                     newc.setCtype(type_zm);
		                     list.add(newc);
		                     j++;
		                 }
		                 
		                 CityModel newc = new CityModel();
		                 newc.setCityName(_c.get(i).getCityName());
		                 newc.setNameSort(currentStr);
		                 newc.setCtype(type_name);
		                 list.add(newc);
		                 sectionslist.add(_c.get(i).getCityName());
		                 j++;
		         }
		    		
		    		 // For an empty list the result still has length 1, holding null.
		    		 sections = sectionslist.toArray(new String[1]);
		    		 Log.i("====", "== sections" + sections.length +"====list.size===" + list.size() + "===j="+j);
		    	}
		    	@Override
		    	public int getCount() {
		    		return list.size();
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
	    	    public int getViewTypeCount(){
	    	        // getItemViewType returns ctype, so every ctype must be 0 or 1 to stay within
	    	        // these two types.
	    	        return 2;
	    	    }
		    	
		    	@Override
		    	public View getView(int position, View convertView, ViewGroup parent) {
		    		final ViewHolder holder;
		    		int type= getItemViewType(position);
		    		if (convertView == null) {
		    			convertView = inflater.inflate(R.layout.list_item, null);
		    			holder = new ViewHolder();
		    			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
		    			holder.name = (TextView) convertView.findViewById(R.id.name);
		    			convertView.setTag(holder);
		    		} else {
		    			holder = (ViewHolder) convertView.getTag();
		    		}
		    			// Recycled views come only from rows of the same type, so a header's
		    			// hidden name view is reused only by another header.
		    			holder.name.setText(list.get(position).getCityName());
		    			String currentStr = list.get(position).getNameSort();
		    			if(type == type_zm){
		    				   holder.alpha.setVisibility(View.VISIBLE);
		    	                holder.alpha.setText(currentStr);
		    	                holder.name.setVisibility(View.GONE);
		    			}else{
		    				holder.alpha.setVisibility(View.GONE);
		    			}
		    		return convertView;
		    	}
		    	
		    	@Override
				public int getItemViewType(int position) {
		    		 return list.get(position).getCtype();
				}

				@Override
				public boolean isItemViewTypePinned(int viewType) {
					// Only header rows stay pinned at the top while scrolling.
					return viewType == type_zm;
				}
		    	private class ViewHolder {
		    		TextView alpha;
		    		TextView name;
		    	}

		    }
		 
		  class CityListOnItemClick implements AdapterView.OnItemClickListener{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Reads from the current adapter, so the position points into the filtered
					// list after a search. Only city rows (ctype 0) respond, and taps on headers
					// are ignored.
					CityModel cityModel = (CityModel) mCityLit.getAdapter().getItem(position);
					if(cityModel.getCtype() == 0){
						SharedPreferencesUtil.saveString("city", cityModel.getCityName());
						MainActivity.isFromCityList = true;
						Intent dataIntent = new Intent();
						dataIntent.setClass(mCtx, MainActivity.class);
					    dataIntent.putExtra("city", cityModel.getCityName());	
						Log.i("", "msg  city = " + cityModel.getCityName());
						// Returns the chosen city under "city" with the result code
						// MainActivity.CHANGECITYR.
						CityList.this.setResult(MainActivity.CHANGECITYR, dataIntent);
						CityList.this.finish();
					}
				}
		    }

		 private class OverlayThread implements Runnable {

				@Override
				public void run() {
					overlay.setVisibility(View.GONE);
				}

			}
		 
		 public void onRefesh(View view) {

		}
	 	
		 public void onSoftKey(){
			 // Hides the letter bar when the window's soft input mode is unspecified, and shows it
			 // otherwise.
			 if(this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
				 letterListView.setVisibility(View.GONE);
			 } else
			 { 
				 letterListView.setVisibility(View.VISIBLE);
			 } 
		 }
		 
		 Handler mhandler = new Handler() 
		    {  	
		 		 @Override 
				  public void handleMessage(Message msg) 
				  { 
		    		switch (msg.what) 
					{   
			    	    case Config.LOCATION: // location result from LocationNetwork
		    	    		String city = msg.getData().getString("city");
		    	    		// A null or empty city leaves the spinner running. Otherwise the
		    	    		// spinner stops and hides, and the city is shown.
		    	    		if (city != null && city.length() > 0)
		    	    		{
		    	    			Log.i("CityList", "当前城市：" + city);
		    	    			info_getting_anim.cancel();
		    	    			dingweiintg_image.clearAnimation();
		    	    			dingweiintg_image.setVisibility(View.GONE);
		    	    			dingwei_city.setText(city);
		    	    		}
		    	        break;				
		    			
					    default:   
					    	break;  
				     } 
				  } 
		    };
		    
		    @Override
			protected void onDestroy() {
				// Removes the overlay window added in initOverlay before the activity is
				// destroyed.
				windowManager.removeView(overlay);
				super.onDestroy();
			}
		    
		    @Override
			protected void onPause() {
		    	super.onPause();
		    	// Stops location updates whenever the activity leaves the foreground.
		    	if (locationNetwork != null)
		    	{
		    		locationNetwork.stopLocation();
		    	}
		    }
}
