/*
 * Shows a non-cancelable modal dialog with a message and an OK button. A Cancel button is also
 * shown unless type equals OK. Both buttons dismiss the dialog and then forward to the optional
 * CommonDialogClick callback. A second constructor adds a single-choice list of phone numbers
 * taken from CarInfo entries, built from loose radio buttons. The chosen row is recorded in the
 * static selectedIndex, which every instance shares; the list constructor resets it to 0, and
 * callers read it inside confirmClick.
 */
package com.jallerel.traffic.punish;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jallerel.traffic.info.CarInfo;

import java.util.ArrayList;

public class CommonDialog extends Dialog {
	/**
	 * Type value that hides the Cancel button; it is static but not final, so any code can
	 * reassign it.
	 */
	public static int OK = 1;
	/**
	 * Never assigned here, so it holds 0; any type other than OK (1) keeps the Cancel button
	 * visible.
	 */
	public static int OKCANCLE;
    /**
     * Index of the chosen list row, kept static so a confirmClick handler can read
     * CommonDialog.selectedIndex without a reference to the dialog.
     */
    public static int selectedIndex = 0;
    private static String TAG = "CommonDialog";
    /**
     * Either method runs only after the dialog has been dismissed.
     */
    public interface CommonDialogClick{
		public void confirmClick();
		public void cancelClick();
	}

	/**
	 * info becomes the message text; commonDialogClick may be null, in which case both buttons
	 * only close the dialog.
	 */
	public CommonDialog(Context context, String info, final int type, final CommonDialogClick commonDialogClick) {
		super(context, R.style.channel_report_dialog);

		View view = LayoutInflater.from(context).inflate(
				R.layout.channel_common_dialog, null);
		LinearLayout nav = (LinearLayout) view
				.findViewById(R.id.LinearLayout1);
		LinearLayout dialogview = (LinearLayout) view.findViewById(R.id.dialog_view);
		
		TextView txtinfo = (TextView) view.findViewById(R.id.txtinfo);
		Button btnOK = (Button) view.findViewById(R.id.btn_ok);
		Button btnCancle = (Button) view.findViewById(R.id.btn_cancel);
		if(type == OK){
			btnCancle.setVisibility(View.GONE);
		}
		
		txtinfo.setText(info);
		setCancelable(false);
		// dialogview is detached from its inflated parent first, because Android throws
		// IllegalStateException when a view that already has a parent is set as content elsewhere.
		nav.removeView(dialogview);
		setContentView(dialogview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so the callback sees it
				// already closed.
				CommonDialog.this.dismiss();
				if (commonDialogClick != null) {
					commonDialogClick.confirmClick();
				}
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialog.this.dismiss();
				if (commonDialogClick != null) {
					commonDialogClick.cancelClick();
				}
			}
		});
	}
    /**
     * With a null or empty list nothing is inflated, no content view is set and no listeners are
     * attached, which leaves the dialog empty.
     */
    public CommonDialog(Context context, String dialogString, ArrayList<CarInfo> list, int type,final CommonDialogClick commonDialogClick){
        super(context, R.style.channel_report_dialog);
        // Reset so a choice from an earlier list dialog does not carry over; the default check on
        // row 0 below depends on this value being 0.
        selectedIndex = 0;
        if (list!=null) {
            if (list.size()>0) {
               LayoutInflater inflater = LayoutInflater.from(context);
               View commonListView = inflater.inflate(R.layout.common_list_layout, null);
               LinearLayout nav = (LinearLayout) commonListView
                       .findViewById(R.id.LinearLayout2);
               LinearLayout dialogview = (LinearLayout) commonListView.findViewById(R.id.dialog_view2);
               LinearLayout itemLayout = (LinearLayout) dialogview.findViewById(R.id.item_root2);
               
               TextView txtinfo = (TextView) commonListView.findViewById(R.id.txtinfo);
               Button btnOK = (Button) commonListView.findViewById(R.id.btn_ok);
               Button btnCancle = (Button) commonListView.findViewById(R.id.btn_cancel);
               if(type == OK){
                   btnCancle.setVisibility(View.GONE);
               }
               // The radios are not in a RadioGroup, so this list lets each row's click handler
               // uncheck all of them before checking its own. For example, clicking row 2 clears
               // every radio, checks row 2 and sets selectedIndex to 2.
               ArrayList<RadioButton> tempRadioGroup = new ArrayList<RadioButton>();
        		for (int i = 0; i < list.size(); i++) {
        			LinearLayout item = (LinearLayout) inflater.inflate(R.layout.phone_check_item, null);
        			TextView itemText = (TextView) item.findViewById(R.id.itemText);
        			
        			String phone = list.get(i).getCar_phone();
        			itemText.setText(phone);
        			Log.d(TAG, "-->phone:"+phone);
        			
                    final RadioButton radio = (RadioButton) item.findViewById(R.id.checkBox1);
                    tempRadioGroup.add(radio);
        			final int position = i;
        			LinearLayout linearLayoutfather = 
        					(LinearLayout)item.findViewById(R.id.phone_check_father_ll);
        			linearLayoutfather.setOnClickListener(new View.OnClickListener() {
        				
        				@Override
        				public void onClick(View v) {
        					for (RadioButton radioButton : tempRadioGroup) {
        						radioButton.setChecked(false);
							}
        					
        					radio.setChecked(true);
        					selectedIndex = position;
        					Log.i(TAG, "--->>>selectedIndex:"+selectedIndex);
        				}
        			});
        			// During construction selectedIndex is still 0, so row 0 starts checked; that
        			// matches the index reported if the user confirms without touching the list.
        			if(i==0&&selectedIndex ==0){
        				radio.setChecked(true);
        			}
        			if(itemLayout==null){
        				Log.i(TAG, "itemRoot==null");
        			}
        			if(item == null){
        				Log.i(TAG, "item==null");
        			}
        			itemLayout.addView(item);
        		}
               
               
               
               txtinfo.setText(dialogString);
               setCancelable(false);
               nav.removeView(dialogview);
               setContentView(dialogview, new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.WRAP_CONTENT,
                       LinearLayout.LayoutParams.WRAP_CONTENT));

               btnOK.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       CommonDialog.this.dismiss();
                       if (commonDialogClick != null) {
                    	   // selectedIndex is read here after dismissal, so it still holds the
                    	   // last row tapped.
                    	   Log.i(TAG, "selectedIndex=="+selectedIndex);
                           commonDialogClick.confirmClick();
                       }
                   }
               });
               btnCancle.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       CommonDialog.this.dismiss();
                       if (commonDialogClick != null) {
                           commonDialogClick.cancelClick();
                       }
                   }
               });
            }

         }
    }

}
