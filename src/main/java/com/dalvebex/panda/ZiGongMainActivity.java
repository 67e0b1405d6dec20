/*
 * Shows a two-page ViewPager with two dot indicators. initData inflates the page views and looks
 * up the dots, then initView attaches the adapter and the page listener, so initData must run
 * first. The dot of the selected page gets drawable p1 and the previously selected dot gets p2.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import android.widget.Toast;

/**
 * 自贡：登陆界面
 * 
 *
 */
public class ZiGongMainActivity extends Activity {

	private ViewPager viewPager;//定义ViewPager对象
	private MyAdapter adapter;//定义pager适配器对象
	private ArrayList<View> images;//定义一个ArrayList来存放页面视图
	private ArrayList<View> dots; //定义一个ArrayList来存放dots
	private int oldPosition = 0;//记录上一次点的位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zigong_main_activity);
		initData();
		initView();
	}
	/**
	 * 1:加载数据源
	 */
	private void initData() {
	      
        //设置需要使用的视图
        images = new ArrayList<View>();
        // Each of the two passes adds a login view and an image page, so images holds four views;
        // getCount returns 2, so only the first pair (login, then image page) is shown.
        for(int i = 0; i < 2;i ++){
        	View view = View.inflate(this, R.layout.login, null);
            
            View view2 = View.inflate(this, R.layout.zigong_main_image02, null);
            //要使用 view去寻找孩子
            ImageButton main_image02 = (ImageButton) view2.findViewById(R.id.zigong_main_image02);
            // The image button only shows a short toast.
            main_image02.setOnClickListener(new View.OnClickListener() {
            	
            	@Override
            	public void onClick(View v) {
            		ToastUtil.makeText(getApplicationContext(), "点击", Toast.LENGTH_SHORT).show();
            	}
            });
            images.add(view);
            images.add(view2);
        }
         
        dots = new ArrayList<View>();
        // dot_0 and dot_1 are looked up in the activity's own layout, so setContentView must have
        // run before this.
        dots.add(findViewById(R.id.dot_0));
        dots.add(findViewById(R.id.dot_1));
	}
	/**
	 * 2:加载view
	 */
	private void initView() {
		//找控件
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		//3:设置适配器
		adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
		
		//4:滑动改变界面，改变小圆点
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 5:改变界面
	 * 滑动获取当前页面进而改变小圆点的状态
	 * 
	 *
	 */
	private class  MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		//执行滑动获取当前页面
		@Override
		public void onPageSelected(int position) {
			//改变背景
			dots.get(position % dots.size()).setBackgroundResource(R.drawable.p1);
			// oldPosition starts at 0, matching dot 0. Moving from page 0 to 1 sets dot 1 to p1
			// and dot 0 to p2, then oldPosition becomes 1.
			dots.get(oldPosition % dots.size()).setBackgroundResource(R.drawable.p2);
			//重新赋值
			oldPosition = position;
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	
	
	/**
	 * 3:适配器
	 * 获取条目个数
	 * 获取条目对应视图
	 * instantiateItem(ViewGroup container,int position):
	 * 初始化条目
	 * Object:返回值就是一个条目
	 * position:条目对应的位置
	 * 
	 *
	 */
	private class MyAdapter extends PagerAdapter{
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			//要给条目设置一个视图
			container.addView(images.get(position%images.size()));
			// The page view itself is returned as the key, which isViewFromObject compares by
			// identity; the modulo keeps the position inside images.
			return images.get(position%images.size());
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(images.get(position%images.size()));
		}
		
		
		
		//获取条目个数
		@Override
		public int getCount() {
			// Fixed at two pages, though images holds four views.
			return 2;
		}
		
		
		
		//判断当前view是否从object创建
		//如果创建返回true
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
	}
	
	
}
