/*
 * Shows the current channel's icon, name and description, and lets the user replace the icon.
 * onResume reads the room data shared through TalkOP and fills the views, so changes saved in the
 * name and description screens that this activity opens appear on return. Tapping the icon row
 * opens a bottom menu. Taking a photo or picking one from the album starts another activity, and
 * onActivityResult then points outputUrl at the image and calls headUpdate. headUpdate uploads
 * that file, sends the returned URL to the channel update endpoint, and on success shows the new
 * icon and stores its URL in the room data.
 */
package com.jallerel.talkback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.jallerel.talkback.adapter.BVAdapter;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.DialogEntity;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.view.BottomView;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.ToastDialog;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteAvatarHttpUrl;
import com.dj.zigonglanternfestival.urlintercept.ConcreteUrlInterceptStrategy;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.CapturePermissionUtil;
import com.dj.zigonglanternfestival.utils.GetAndroidInnerFileUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.yb.permissionlib.FileProvider7;

import java.io.File;
import java.util.ArrayList;

public class ChannelSettingActivity extends BaseActivity {
	
	/**
	 * Tappable rows; initView looks up each one and gives it its click action.
	 */
	RelativeLayout rl_channel;
	LinearLayout rl_describe;
	LinearLayout rl_title;
	RelativeLayout rl_topic;
	
	/**
	 * Display views that initData refills on every resume from the shared room data.
	 */
	ImageView iv_channel;
	TextView tv_describe;
	TextView tv_title;
	TextView tv_topic;
	
	
	ImageView iv_back;
	
	/**
	 * Set to this activity in onCreate before initView runs, because the listeners, dialogs and
	 * loader helpers all receive it.
	 */
	Context context;
	
	/**
	 * Built on the first showBottomDialog call and reused after that; bvAdapter and lv_menu_list
	 * are created in the same call.
	 */
	BottomView bv;
	BVAdapter bvAdapter;
	ListView lv_menu_list;
	//频道图标路径
	private String outputUrl = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr+"/channel.jpg";
	
	/**
	 * Menu entries for the bottom dialog. showBottomDialog refills this list, and the adapter
	 * holds the same list, so a clicked position indexes straight into it.
	 */
	ArrayList<DialogEntity> arrayList=new ArrayList<DialogEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before initView, which passes context into the listeners it creates.
		context=this;
		setContentView(R.layout.activity_channel_setting);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Views are bound once here, but their contents are set in onResume.
		initView();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Data is reloaded on every resume, not only once in onCreate. A name or description saved
		// in the edit screens is written into the shared room data, so it shows when the user
		// comes back.
		initData();
	}
    private void initData(){
    	// room may be null. Then the icon is left as it is and both text rows fall back to the
    	// placeholder text.
    	RoomData room=TalkOP.getInstance(getApplicationContext()).roomData;
    	// The icon is reloaded only when a URL is present; otherwise the ImageView keeps whatever
    	// it already shows.
    	if(room!=null&& !TextUtils.isEmpty(room.getImgUrl())){
    		GlideImageLoaderUtils.squarePandaImageLoader(context,room.getImgUrl(),iv_channel);
    	}
    	// Real values are drawn in color_333 and the placeholder in the lighter color_666; the
    	// description row below follows the same rule.
    	if(room!=null&& !TextUtils.isEmpty(room.getName())){
    		tv_title.setText(room.getName());
    		tv_title.setTextColor(getResources().getColor(R.color.color_333));
    	}else{
    		tv_title.setText("暂无描述");
    		tv_title.setTextColor(getResources().getColor(R.color.color_666));
    	}
    	if(room!=null&& !TextUtils.isEmpty(room.getInfo())){
    		tv_describe.setTextColor(getResources().getColor(R.color.color_333));
    		tv_describe.setText(room.getInfo());
    	}else{
    		tv_describe.setTextColor(getResources().getColor(R.color.color_666));
    		tv_describe.setText("暂无描述");
		}
    }
    private void initView(){
    	rl_channel=(RelativeLayout) findViewById(R.id.rl_channel);
    	rl_channel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBottomDialog();
			}
		});
    	rl_describe=(LinearLayout) findViewById(R.id.rl_describe);
    	rl_describe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ChannelSettingDescribeActivity.class);
            	startActivity(intent);
			}
		});
    	rl_title=(LinearLayout) findViewById(R.id.rl_title);
    	rl_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ChannelSettingTitleActivity.class);
            	startActivity(intent);
			}
		});
    	rl_topic=(RelativeLayout) findViewById(R.id.rl_topic);
    	rl_topic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ChannelSettingTopicActivity.class);
            	startActivity(intent);
			}
		});
    	
    	iv_channel=(ImageView) findViewById(R.id.iv_channel);
    	tv_describe=(TextView) findViewById(R.id.tv_describe);
    	tv_title=(TextView) findViewById(R.id.tv_title);
    	tv_topic=(TextView) findViewById(R.id.tv_topic);
    	
    	
    }
    private void showBottomDialog() {
    	// The list is cleared before it is refilled, so repeated taps never stack duplicate
    	// entries. It always ends with three entries: take photo, open picture, cancel.
    	arrayList.clear();
    	arrayList.add(new DialogEntity(getResources().getString(R.string.take_photo),false));
    	arrayList.add(new DialogEntity(getResources().getString(R.string.open_picture),false));
    	arrayList.add(new DialogEntity(getResources().getString(R.string.cancel), false));
        // The first call inflates and shows the view. Later calls show it again and notify the
        // adapter, because its backing list was just refilled.
        if (bv == null) {
            bv = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.bottom_view_channel_new);
            bv.setAnimation(R.style.BottomToTopAnim);
            bv.showBottomView(true);
            lv_menu_list = (ListView) bv.getView().findViewById(R.id.lv_list);
            lv_menu_list.setSelector(android.R.color.transparent);
            bvAdapter = new BVAdapter(context, arrayList);
            lv_menu_list.setAdapter(bvAdapter);
        } else {
            bv.show(true);
            bvAdapter.notifyDataSetChanged();
        }
        // This listener is set again on every call, replacing the one set before.
        bv.getView().findViewById(R.id.iv_bottom_view_cancel)
                .setOnClickListener(new View.OnClickListener()
                {					@Override
                public void onClick(View arg0) {
                    bv.dismissBottomView();
                }
                });
        // The adapter's item listener is also replaced on each call.
        bvAdapter.setCallItemClickListener(new BVAdapter.CallItemClickListener() {
            @Override
            public void onCallItemClick(int position) {
                // The menu is dismissed first for every entry, cancel included.
                bv.dismissBottomView();
                // A position past the list's end is ignored once the menu is closed.
                if (position >= arrayList
                        .size()) {
                    return;
                }
                // The action is chosen by comparing the entry's label with the same string
                // resources used to build the list. For example, position 1 holds the open_picture
                // text, so openPicture runs. The cancel label does nothing beyond the dismiss
                // above.
                String content = arrayList.get(position)
                        .getContent();
                if (content
                        .equals(getResources().getString(
                                R.string.take_photo)))
                {
                    takePhoto();//拍照
                }
                else
                {
                    if (content
                            .equals(getResources()
                                    .getString(
                                            R.string.open_picture)))
                    {
                    	openPicture();//从本地相册选取
                    }
                    else
                    {
                        if (content
                                .equals(getResources()
                                        .getString(
                                                R.string.cancel)))
                        {

                        }
                    }
                }
            }
        });
    }

    /**
     * 拍照获取频道图标
     */
    private void takePhoto() {
        // The camera is started only when the helper reports it usable; otherwise a dialog asks
        // the user to enable it.
        if(CapturePermissionUtil.isCameraCanUse()){
            // The camera app writes the photo to this file through the content URI from
            // FileProvider7. headUpdate later uploads the same path.
            outputUrl = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr+"/channel.jpg";
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, new File(outputUrl)));
            // Request code 2 routes the result to the camera branch of onActivityResult.
            ChannelSettingActivity.this.startActivityForResult(camera, 2);
        }else {
            CapturePermissionUtil.showToastEnableDialog(context);
        }
    }

    /**
     * 从相册获取频道图标
     */
   private void openPicture() {
        // Picks any image from the external media store; request code 1 routes the result to the
        // album branch.
        Intent camera = new Intent(Intent.ACTION_PICK, null);
        camera.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // onActivityResult reads only the returned content URI, not any inline image data.
        camera.putExtra("return-data", true);
        ChannelSettingActivity.this.startActivityForResult(camera, 1);
    }
    
    /**
     * 修改图标
     */
   private void headUpdate(){
	   // The loading dialog is shown before the upload starts and is also passed to uploadImage as
	   // its last argument.
	   final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "设置图标中...");//loading动画
       dialog.show();
       // Two requests are chained. uploadImage sends the file at outputUrl, and only its callback,
       // given the uploaded image URL, builds and sends the channel update.
       ImageUpdateUpYunUtils.uploadImage((Activity)context, outputUrl, new ConcreteAvatarHttpUrl(), new UpdataUpYunListener() {
           @Override
           public void onImageUpdateUpYun(final String url) {
               // The update request carries the session token, the current channel id, and tb set
               // to the uploaded image URL.
               String http = ConfigInfo.BASEURL_VOICE+"/api/pd/updatepd.php?token=" + ConcreteUrlInterceptStrategy.getToken()+
               		"&pdid="+TalkOP.getInstance(getApplicationContext()).getChannelId()+"&tb="+ url;//频道信息修改接口
                // The state listener is attached before the request is started on the last line of
                // this callback.
                HttpGetFromServer httpGetFromServer = new HttpGetFromServer(ChannelSettingActivity.this, http, null);
                httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                    @Override
                    public void state(int state, String json) {
                        // State 1 is handled as a reply to parse and state 2 as a failed request;
                        // any other state does nothing here.
                        if (state == 1) {
                            // An empty reply body is ignored.
                            if (!TextUtils.isEmpty(json)) {
                                try {
                                    // A reply that fastjson cannot parse throws here and leads to
                                    // the failure toast in the catch block.
                                    final JSONObject jsonObject = JSON.parseObject(json);
                                    final String State = jsonObject.getString("state");
                                    // View updates and toasts are posted through runOnUiThread so
                                    // that they run on the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the exact string true counts as success. Then
                                            // the new URL is loaded into the icon view and also
                                            // written into the shared room data, so onResume shows
                                            // it again later. Any other value shows the server's
                                            // msg text.
                                            if(State.equals("true")){
                                            	GlideImageLoaderUtils.squarePandaImageLoader(context,url, iv_channel);
                                            	if(TalkOP.getInstance(getApplicationContext()).roomData!=null){
                                            		TalkOP.getInstance(getApplicationContext()).roomData.setImgUrl(url);
                                            	}
                                            }else{
                                                ToastDialog.Toast(context, jsonObject.getString("msg"));
                                            }
                                         
                                           
                                        }
                                    });
                                } catch (Exception e) {
                                    // A parse failure closes the loading dialog if it is still
                                    // open and shows a generic failure toast.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (dialog != null && dialog.isShowing()) {
                                            	//修改失败
                                                dialog.dismiss();
                                            }
                                            ToastDialog.Toast(context, "频道图片更改未成功!");
                                        }
                                    });
                                }
                            }
                        } else if (state == 2) {
                        	// State 2 gets the same handling as a parse failure.
                        	runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    ToastDialog.Toast(context, "频道图片更改未成功!");
                                }
                            });
                        }
                    }
                });
                // Starts the update request through the shared executor helper.
                AsyncTaskUtils.executeOnExecutor(httpGetFromServer);
            }
        },dialog);
	   
   }
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the album pick and 2 is the camera capture, matching openPicture and
		// takePhoto.
		switch (requestCode) {
		case 1:// 相册
		 // outputUrl is overwritten with the picked file's path. The upload uses that path; a later
		 // camera capture resets it to the default icon path.
		 if (data != null && data.getData() != null && !data.getData().equals("")) {
									outputUrl = GetAndroidInnerFileUtils.getPath(context, data.getData());// 图片的完整路径
									headUpdate();
								
			 }
			
			break;
			case 2:// 拍照
			// The camera branch checks resultCode, because the image is written to outputUrl, not
			// returned in data. The album branch instead needs a non-null URI in data.
			if (resultCode == RESULT_OK) {
				File file = new File(outputUrl);
				// outputUrl still holds the path set in takePhoto, so this uploads the captured
				// photo.
				headUpdate();
			}
			break;
		}
		// The superclass still receives every result after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
