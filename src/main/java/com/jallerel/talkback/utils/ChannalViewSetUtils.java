/*
 * Shows role badges for a chat user on Android views. setTrafficIconAndBindDriverIconByUserType
 * decides from the user type code alone. The two setPandaServiceOrMaster methods read the current
 * room data from the TalkOP singleton and test roles in a fixed priority: the traffic-police type
 * code first, then the room's service user list through checkIsHavaTrafficServiceByCurrentUserId,
 * then the master list, and for the image variant the guest list last. When room data is null
 * those two methods return early and leave the view exactly as it was, so a reused row keeps its
 * previous badge.
 */
package com.jallerel.talkback.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.utils.L;

import java.util.List;

public class ChannalViewSetUtils {

	private static final String TAG = ChannalViewSetUtils.class.getSimpleName();
	
	/**
	 * User type codes compared with UserData.getUser_type(); code 2 selects the police drawable
	 * and codes 1, 3, 4 and 5 all select the bind-driver drawable.
	 */
	public final static String BIND_DRIVER = "1";
	
	public final static String TRAFFIC_MASTER = "2";

	public final static String BACKGROUND_AUTHENTICATION = "3";

	public final static String FACE_AUTHENTICATION = "4";
	
	public final static String FACE_AUTHENTICATION_AND_BIND_DRIVER = "5";

	public final static String TYPE_SHOW_BG_HOLLOW = "TYPE_SHOW_BG_HOLLOW";

	public final static String TYPE_SHOW_BG_SOLID = "TYPE_SHOW_BG_SOLID";
	
	/**
	 * The badge is visible only for the five known codes; an unknown code, an empty type or a null
	 * userData hides the view. Example: type "4" sets ic_person_bind_driver and makes it visible,
	 * while type "7" sets it GONE. userType stays empty unless a non-empty type was read.
	 */
	public static void setTrafficIconAndBindDriverIconByUserType(View vMaster, UserData userData){
		String userType = "";
		if (userData != null) {
			if (vMaster != null && userData != null) {
				if (!TextUtils.isEmpty(userData.getUser_type())) {
					userType = userData.getUser_type();
	
					if (userType.equals(TRAFFIC_MASTER)) {
						
						vMaster.setBackgroundResource(R.drawable.ic_police);

						vMaster.setVisibility(View.VISIBLE);

					} else if(userType.equals(BIND_DRIVER) || userType.equals(BACKGROUND_AUTHENTICATION)){

						vMaster.setBackgroundResource(R.drawable.ic_person_bind_driver);

						vMaster.setVisibility(View.VISIBLE);

					} else if(userType.equals(FACE_AUTHENTICATION)){

						vMaster.setBackgroundResource(R.drawable.ic_person_bind_driver);
						
						vMaster.setVisibility(View.VISIBLE);

					} else if(userType.equals(FACE_AUTHENTICATION_AND_BIND_DRIVER)){

						vMaster.setBackgroundResource(R.drawable.ic_person_bind_driver);
						
						vMaster.setVisibility(View.VISIBLE);

					} else{

						vMaster.setVisibility(View.GONE);

					}
				} else {

					vMaster.setVisibility(View.GONE);

				}
			} else {

				vMaster.setVisibility(View.GONE);

			}

		} else {

			vMaster.setVisibility(View.GONE);

		}
		
		
		L.i(TAG, "--->>>userType:" + userType);
		
	}
	
	/**
	 * This is the text-label version, and the first matching rule wins, so a uid that has type 2
	 * and is also in the master list shows the traffic police label, not the host label. All three
	 * labels share the hollow background and text colour; only the text differs.
	 */
	public static void setPandaServiceOrMasterTextViewVisible(
			Context context, UserData userData,TextView tvServiceOrMasterTextView,String position) {
		
		List<Integer> masterUsers;
		if (userData != null) {
			// The role lists come from room data; without it the view's visibility and text are
			// left untouched.
			if (TalkOP.getInstance(context).getRoomData() == null) {
				return;
			}
			masterUsers = TalkOP.getInstance(context).getRoomData().getMaster();
			
			TalkOP.getInstance(context)
					.getRoomData().getGuestsList();
			
			int uid = userData.getUid();

			L.i(TAG, "--->>>userData.getUser_type():" + userData.getUser_type());
			
			// isEmpty guards the equals call against a null type.
			if (!TextUtils.isEmpty(userData.getUser_type()) && userData.getUser_type().equals(TRAFFIC_MASTER)){
				tvServiceOrMasterTextView.setVisibility(View.VISIBLE);
				
				tvServiceOrMasterTextView.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
				
				tvServiceOrMasterTextView.setTextColor(Color.parseColor("#fc823f"));

				tvServiceOrMasterTextView.setText("交警");
				
				
				L.i(TAG, "--->>>交警");
			}else if(checkIsHavaTrafficServiceByCurrentUserId(context,uid)){
				
				tvServiceOrMasterTextView.setVisibility(View.VISIBLE);
				
				tvServiceOrMasterTextView.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
				
				tvServiceOrMasterTextView.setTextColor(Color.parseColor("#fc823f"));

				tvServiceOrMasterTextView.setText("客服");
				
				L.i(TAG, "--->>>路友客服");
			}else if(masterUsers.contains(uid)){
				tvServiceOrMasterTextView.setVisibility(View.VISIBLE);
				
				tvServiceOrMasterTextView.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
				
				tvServiceOrMasterTextView.setTextColor(Color.parseColor("#fc823f"));
				
				tvServiceOrMasterTextView.setText("主持");
				
				L.i(TAG, "--->>>主持人");
			}else{
				L.i(TAG, "--->>>serviceUsers NULL 2");
				tvServiceOrMasterTextView.setVisibility(View.GONE);
			}
		} else {

			L.i(TAG, "--->>>serviceUsers NULL 3");
			tvServiceOrMasterTextView.setVisibility(View.GONE);
		}	
	}
	
		
	/**
	 * This is the icon version of the same priority chain, with an extra guest tier after the
	 * master check; a user matching none of the roles, or one checked against a null guest list,
	 * gets a GONE view.
	 */
	public static void setPandaServiceOrMasterImageViewVisible(
			Context context, UserData userData,ImageView ivMvpIconImageView,String position) {
		
		// Defaulting to an empty string lets the equals test below run when the type is null or
		// empty.
		String userType = "";
		
		List<Integer> masterUsers;
		if (userData != null) {
			if (TalkOP.getInstance(context).getRoomData() == null) {
				return;
			}
			if (!TextUtils.isEmpty(userData.getUser_type())) {
				userType = userData.getUser_type();
			}
			
			masterUsers = TalkOP.getInstance(context).getRoomData().getMaster();
			
			List<Integer> guestsId = TalkOP.getInstance(context)
					.getRoomData().getGuestsList();
			
			int uid = userData.getUid();

			if (userType.equals(TRAFFIC_MASTER)){			
				ivMvpIconImageView.setVisibility(View.VISIBLE);
				
				ivMvpIconImageView.setBackgroundResource(R.drawable.ic_channal_jj);
				
				
				L.i(TAG, "--->>>交警");
			}else if(ChannalViewSetUtils.checkIsHavaTrafficServiceByCurrentUserId(context,uid)){				
				ivMvpIconImageView.setVisibility(View.VISIBLE);
				
				ivMvpIconImageView.setBackgroundResource(R.drawable.ic_channal_kf);
				
				L.i(TAG, "--->>>路友客服");
			}else if(masterUsers.contains(uid)){
				ivMvpIconImageView.setVisibility(View.VISIBLE);
				
				ivMvpIconImageView.setBackgroundResource(R.drawable.ic_channal_zc);
				
				L.i(TAG, "--->>>主持人");
			}else if(guestsId!=null){
				if(guestsId.contains(uid)){
					ivMvpIconImageView.setVisibility(View.VISIBLE);
					
					ivMvpIconImageView.setBackgroundResource(R.drawable.ic_channel_guests);
					
					L.i(TAG, "--->>>嘉宾");
	
				}else{
					L.i(TAG, "--->>>serviceUsers NULL 2");
					ivMvpIconImageView.setVisibility(View.GONE);
				}
			}else{
				L.i(TAG, "--->>>serviceUsers NULL 2");
				ivMvpIconImageView.setVisibility(View.GONE);
			}
		} else {

			L.i(TAG, "--->>>serviceUsers NULL 3");
			ivMvpIconImageView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Scans the room's service user ids in order; the result is false when room data or the list
	 * is null or no id matches.
	 */
	public static boolean checkIsHavaTrafficServiceByCurrentUserId(
			Context context, int uid) {
		boolean isTrafficService = false;
		
		if(TalkOP.getInstance(context).getRoomData() == null){
			isTrafficService = false;
			return isTrafficService;
		}
		
		List<Integer> serviceUsers = TalkOP.getInstance(context).getRoomData().getServiceUsers();
		
		if (serviceUsers != null) {
			for (Integer userId : serviceUsers) {
				// userId is unboxed to int, so the test compares values rather than object
				// identity.
				if (userId == uid) {
					isTrafficService = true;
					
					L.i(TAG, "--->>>userId:"+userId+",currentUserId:"+uid);
					break;
				}
			}

		}

		return isTrafficService;
	}
	
	/**
	 * Reads the VIP type and passes it to L.i; the image view's content is not changed.
	 */
	public static void setPersonVipType(Context context,ImageView ivUserMedalImageView,UserData userData){
		if(userData!=null){
			String vipType = userData.getVip_type();
			
			L.i(TAG, "--->>>vipType:"+vipType);
		}
	}

}
