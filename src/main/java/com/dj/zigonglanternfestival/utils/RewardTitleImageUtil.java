/*
 * Shows a reward amount as a badge image. The ImageView is hidden for an empty amount or one below
 * 10. Otherwise it is made visible and given the drawable that matches the exact amount string.
 * The second overload does the same, and also picks a run of spaces by amount tier, sets it on a
 * TextView and returns it.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

/**
 * 赏相关工具类
 */
public class RewardTitleImageUtil {
	
	/**
	 * Amounts are matched as exact strings in the switch statements, so these values must equal
	 * the text the server sends; "010" parses to 10 and passes the minimum check, yet matches no
	 * case.
	 */
	private static final String TEN_GOLD = "10";
	private static final String FIFTY_GOLD = "50";
	private static final String ONE_HUNDRED_GOLD = "100";
	private static final String TWO_HUNDRED_GOLD = "200";
	private static final String THREE_HUNDRED_GOLD = "300";
	private static final String FIVE_HUNDRED_GOLD = "500";
	private static final String SEVEN_HUNDRED_GOLD = "700";
	private static final String ONE_THOUSAND_GOLD = "1000";

	public static void setImageTitleState(String money, ImageView image) {
		
		if(TextUtils.isEmpty(money)) {
			image.setVisibility(View.GONE);
			return;
		}
		
		// A non-numeric string makes Integer.parseInt throw NumberFormatException out of the
		// method before any view is changed; amounts such as 5 or -1 hide the badge.
		if(Integer.parseInt(money) < 10) {
			image.setVisibility(View.GONE);
			
			return;
			
		}
		
		image.setVisibility(View.VISIBLE);
		
		switch (money) {
		case TEN_GOLD:
			image.setImageResource(R.drawable.ten_gold);
			break;
		case FIFTY_GOLD:
			image.setImageResource(R.drawable.fifty_gold);
			break;
		case ONE_HUNDRED_GOLD:
			image.setImageResource(R.drawable.one_hundred_gold);
			break;
		case TWO_HUNDRED_GOLD:
			image.setImageResource(R.drawable.two_hundred_gold);
			break;
		case THREE_HUNDRED_GOLD:
			image.setImageResource(R.drawable.three_hundred_gold);
			break;
		case FIVE_HUNDRED_GOLD:
			image.setImageResource(R.drawable.five_hundred_gold);
			break;
		case SEVEN_HUNDRED_GOLD:
			image.setImageResource(R.drawable.seven_hundred_gold);
			break;
		case ONE_THOUSAND_GOLD:
			image.setImageResource(R.drawable.one_thousand_gold);
			break;

		// An amount of 10 or more that is not listed, such as 20, leaves the image visible with
		// whichever drawable it already held.
		default:
			break;
		}
	}
	
	public static String setImageTitleState(String money, ImageView image, TextView spaceText) {
		
		String spaceTextStr = "";
		
		// Empty and below-10 amounts clear spaceText to an empty string and return that same empty
		// string.
		if(TextUtils.isEmpty(money)) {
			image.setVisibility(View.GONE);
			spaceText.setText(spaceTextStr);
			return spaceTextStr;
		}
		
		if(Integer.parseInt(money) < 10) {
			image.setVisibility(View.GONE);
			spaceText.setText(spaceTextStr);
			return spaceTextStr;
			
		}
		
		image.setVisibility(View.VISIBLE);
		
		// Padding grows with the badge: 10 and 50 get the shortest run of spaces, 100 through 700
		// and any unlisted amount a longer one, and 1000 the longest.
		switch (money) {
		case TEN_GOLD:
			image.setImageResource(R.drawable.ten_gold);
			spaceTextStr = "            ";
			break;
		case FIFTY_GOLD:
			image.setImageResource(R.drawable.fifty_gold);
			spaceTextStr = "            ";
			break;
		case ONE_HUNDRED_GOLD:
			image.setImageResource(R.drawable.one_hundred_gold);
			spaceTextStr = "              ";
			break;
		case TWO_HUNDRED_GOLD:
			image.setImageResource(R.drawable.two_hundred_gold);
			spaceTextStr = "              ";
			break;
		case THREE_HUNDRED_GOLD:
			image.setImageResource(R.drawable.three_hundred_gold);
			spaceTextStr = "              ";
			break;
		case FIVE_HUNDRED_GOLD:
			image.setImageResource(R.drawable.five_hundred_gold);
			spaceTextStr = "              ";
			break;
		case SEVEN_HUNDRED_GOLD:
			image.setImageResource(R.drawable.seven_hundred_gold);
			spaceTextStr = "              ";
			break;
		case ONE_THOUSAND_GOLD:
			image.setImageResource(R.drawable.one_thousand_gold);
			spaceTextStr = "                ";
			break;
		

		default:
			spaceTextStr = "              ";
			break;
		}
		
		spaceText.setText(spaceTextStr);
		return spaceTextStr;
		
	}

}
