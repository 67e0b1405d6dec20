/*
 * Maps the server's user_type strings to marks on user views: a badge background, a certification
 * line with text and icon, and a role label. Every comparison is constant.equals(value), so a null
 * or unknown type falls to the hidden case. Each method returns at once when its main view is
 * null.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

/**
 * Marks next to a user's head picture in the talk lists, by the server's user_type: "2" traffic
 * police, "1"/"3"/"4"/"5" a bound (or face-checked) driver; and the label below the head for the
 * app's customer service or the traffic police.
 */
public class PersonInfoViewSetUtils {
    public final static String BIND_DRIVER = "1";
    public final static String TRAFFIC_MASTER = "2";
    public final static String BACKGROUND_AUTHENTICATION = "3";
    public final static String FACE_AUTHENTICATION = "4";
    public final static String FACE_AUTHENTICATION_AND_BIND_DRIVER = "5";

    /** Police badge for "2", driver badge for "1", "3", "4", "5", hidden otherwise. */
    public static void setPersonInfoViewIconByUserType(View view, Context context, String userType) {
        if (view == null) return;
        if (TRAFFIC_MASTER.equals(userType)) {
            view.setBackgroundResource(R.drawable.ic_police);
            view.setVisibility(View.VISIBLE);
        } else if (BIND_DRIVER.equals(userType) || BACKGROUND_AUTHENTICATION.equals(userType)
                || FACE_AUTHENTICATION.equals(userType) || FACE_AUTHENTICATION_AND_BIND_DRIVER.equals(userType)) {
            view.setBackgroundResource(R.drawable.ic_person_bind_driver);
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a recycled list row does not keep the space of an
            // earlier badge.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The certification line of another user's profile: shown with its text and badge for the
     * user types above, hidden otherwise.
     */
    public static void setPersonInfoViewIconByUserTypeOther(LinearLayout layout, TextView textView, ImageView imageView,
                                                            String userType, Context context, String userId) {
        if (layout == null) return;
        String text = null;
        // The icon stays the driver badge unless the type is 2.
        int icon = R.drawable.ic_person_bind_driver;
        if (TRAFFIC_MASTER.equals(userType)) {
            text = "交警认证";
            icon = R.drawable.ic_police;
        } else if (BIND_DRIVER.equals(userType) || BACKGROUND_AUTHENTICATION.equals(userType)) {
            text = "已绑定驾驶证";
        } else if (FACE_AUTHENTICATION.equals(userType)) {
            text = "已实名认证";
        } else if (FACE_AUTHENTICATION_AND_BIND_DRIVER.equals(userType)) {
            text = "已实名认证，已绑定驾驶证";
        }
        L.i("PersonInfoViewSetUtils", "--->>>userId:" + userId + ",userType:" + userType);
        // No text means an unknown type, and the whole line is hidden.
        if (text == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // The text and icon views are optional; only the layout is required.
        if (textView != null) textView.setText(text);
        if (imageView != null) imageView.setImageResource(icon);
    }

    /**
     * "交警" for user type "2", "熊猫客服" for the app's customer service (is_custom_service "1"),
     * hidden otherwise.
     */
    public static void setPandaServiceOrMasterTextViewVisible(TextView textView, Context context, String isCustomService, String userType) {
        if (textView == null) return;
        String label = null;
        if (TRAFFIC_MASTER.equals(userType)) {
            label = "交警";
        } else if (!TextUtils.isEmpty(isCustomService) && "1".equals(isCustomService)) {
            label = "熊猫客服";
        }
        if (label == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        // Both labels share the same hollow background and orange text; only the text differs.
        textView.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
        textView.setTextColor(Color.parseColor("#fc823f"));
        textView.setText(label);
    }
}
