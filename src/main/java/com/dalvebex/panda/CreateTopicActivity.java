/*
 * Builds a screen for composing a topic: a title field with a live character count, a content
 * field, an emoji panel and a grid of attached pictures. The grid starts over picList holding only
 * a placeholder entry whose URL is "<+>". Tapping the placeholder opens the multi-photo selector,
 * and its picks are inserted just before the placeholder. Tapping any other picture opens a
 * preview, and the adapter's delete callback removes entries. The picture button opens a popup for
 * the camera (request 1) or the gallery (request 2); both feed the system crop (request 3), and
 * onActivityResult routes each result by its request code.
 */
package com.dalvebex.panda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.adapter.TalkPublicIconAdapter;
import com.dj.zigonglanternfestival.face.FaceRelativeLayout;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.dj.zigonglanternfestival.ui.UIGridView;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.yb.permissionlib.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建话题
 */
public class CreateTopicActivity extends BaseActivity implements TalkPublicIconAdapter.OnViewItemListener {

    private String TAG = this.getClass().getName();

    /**
     * Grid of attached pictures; its adapter is built over picList until a crop result installs a
     * new adapter over a separate one-entry list.
     */
    private UIGridView showPicView;

    //gridView适配器
    private TalkPublicIconAdapter adapter;

    //显示图片编辑
    private List<ShowPicInfo> picList;

    //从相册或者相机中选择图片
    private PopupWindow popupWindow;

    //选择照片完整info信息
    private ArrayList<PhotoModel> models = new ArrayList<PhotoModel>();

    //选择的图片最大数量
    private final static int MAXPHOTONUM = 8;

    //RequestCode 选择照片
    private final static int REQUESTCODE_SELECT_PHOTO = 0x00ff7f;

    /**
     * Kept in the opposite visibility to the emoji panel by onFaceBGChange and seFaceGone.
     */
    private TextView background_tv;

    private EditText et_huati_input_content;
    private TextView tv_huati_title_count;
    private EditText et_huati_content_input;

    /**
     * Both edit texts are registered with this layout in initView.
     */
    private FaceRelativeLayout faceRelativeLayout;
    private RadioButton talkPicCheckBox;
    private RadioButton talkFaceCheckBox;
    private RelativeLayout ll_facechoose;

    /**
     * initData must run before initThisView, because the adapter is built over picList;
     * registerListener needs showPicView, which initThisView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabiao_huati);
        setTitle("发表话题");

        initData();

        initThisView();

        registerListener();
    }

    /**
     * Seeds picList with only the add-picture placeholder, so an empty grid still shows one
     * tappable cell.
     */
    private void initData() {
        ShowPicInfo item = new ShowPicInfo();
        picList = new ArrayList<>();
        //"<+>" 为添加图片的占位项
        ShowPicInfo info = new ShowPicInfo();
        // Show type 0 is the type the click handler and getSelectPicNum treat as a picture;
        // getSelectPicNum leaves this entry out by its URL.
        info.setShowType(0);
        info.setUrl("<+>");
        picList.add(info);
    }

    /**
     * 加载本页面布局
     */
    @SuppressLint("WrongViewCast")
    private void initThisView() {

        background_tv = (TextView) findViewById(R.id.background_tv);

        //显示图片编辑
        showPicView = (UIGridView) findViewById(R.id.showPIc_gridView1);

        //取消系统默认点击效果
        showPicView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The activity is passed both as context and as the delete callback; later code changes
        // picList and then calls notifyDataSetChanged to refresh the grid.
        adapter = new TalkPublicIconAdapter(picList, this, this);
        adapter.setShowDelete(true);
        showPicView.setAdapter(adapter);

        talkPicCheckBox = (RadioButton) findViewById(R.id.talkPicCheckBox);
        talkFaceCheckBox = (RadioButton) findViewById(R.id.talkFaceCheckBox);

        // Both buttons send clicks to onClick below, which tells them apart by view id.
        talkPicCheckBox.setOnClickListener(this);
        talkFaceCheckBox.setOnClickListener(this);

    }

    private void registerListener() {
        // Tapping the placeholder opens the selector; tapping another show-type-0 entry previews
        // its URL; entries of other show types do nothing.
        showPicView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The position indexes the picList field, which matches the grid as long as the
                // adapter is the one built over that list.
                ShowPicInfo info = picList.get(position);

                if (info != null && info.getUrl().equals("<+>")) {
                    selectPhoto();
                } else {

                    if (info.getShowType() == 0) {
                        priview(info.getUrl());
                    }
                }
            }
        });

    }

    @Override
    public void initView() {
        // Looks up the title and content fields and registers both with faceRelativeLayout;
        // setListener needs the title field found here.
        super.initView();
        et_huati_input_content = (EditText) findViewById(R.id.et_huati_input_content);
        tv_huati_title_count = (TextView) findViewById(R.id.tv_huati_title_count);
        et_huati_content_input = (EditText) findViewById(R.id.et_huati_content_input);

        faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
        faceRelativeLayout.addEditText(et_huati_content_input);
        faceRelativeLayout.addEditText(et_huati_input_content);

        ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);

        setListener();
    }

    private void setListener() {
        et_huati_input_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the title's length in chars after each change: typing a fourth
                // character shows 4, and deleting one shows 3.
                int number = s.length();
                tv_huati_title_count.setText(number + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The picture button opens the source popup and then closes the emoji panel if it is open.
        switch (v.getId()) {
            case R.id.talkFaceCheckBox:
                onFaceBGChange();
                break;
            case R.id.talkPicCheckBox:
                initPopupWindow();
                seFaceGone();
                break;
        }
    }

    /**
     * Toggles the emoji panel, switching the button background and background_tv along with it;
     * opening the panel also hides the soft keyboard.
     */
    private void onFaceBGChange() {
        if (ll_facechoose.getVisibility() == View.VISIBLE) {
            ll_facechoose.setVisibility(View.GONE);
            background_tv.setVisibility(View.VISIBLE);
            talkFaceCheckBox.setBackgroundResource(R.drawable.talk_face_daulft);
        } else {
            talkFaceCheckBox.setBackgroundResource(R.drawable.talk_face_click);
            ll_facechoose.setVisibility(View.VISIBLE);
            background_tv.setVisibility(View.GONE);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(talkFaceCheckBox.getWindowToken(), 0);
        }
    }

    /**
     * Only the closing half of onFaceBGChange; it does nothing when the panel is already hidden.
     */
    private void seFaceGone() {
        if (ll_facechoose.getVisibility() == View.VISIBLE) {
            ll_facechoose.setVisibility(View.GONE);
            background_tv.setVisibility(View.VISIBLE);
            talkFaceCheckBox.setBackgroundResource(R.drawable.talk_face_daulft);
        }
    }

    /**
     * 从相册或者相机中选择图片弹出框
     */
    @SuppressLint("InflateParams")
    private void initPopupWindow() {
        // A new view and PopupWindow are built on every call; the click handlers read the
        // popupWindow field, and they can only run after it is assigned further down.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow_view = inflater.inflate(R.layout.popupview_panda, null, false);
        LinearLayout pop_view = (LinearLayout) popupWindow_view
                .findViewById(R.id.pop_view);
        // Consuming touches on the inner panel keeps them from reaching the root view's click
        // listener, so only taps around pop_view dismiss the popup.
        pop_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        popupWindow_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });

        LinearLayout text1_layout = (LinearLayout) popupWindow_view
                .findViewById(R.id.text1_layout);
        // Camera choice; takePhoto starts the capture before the popup closes.
        text1_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePhoto();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        LinearLayout text2_layout = (LinearLayout) popupWindow_view
                .findViewById(R.id.text2_layout);
        // Gallery choice: ACTION_PICK on the external image store, returned under request code 2,
        // where the picked Uri goes to the crop step.
        text2_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // The popup fills the screen, so its root view covers the activity and catches the taps
        // around pop_view.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupWindow.showAtLocation(popupWindow_view, Gravity.CENTER, 0, 0);
    }

    /**
     * 照相获取图片
     */
    private void takePhoto() {
        // The camera app is told to write its picture to xiaoma.jpg in ExternalStorageDirectoryStr
        // through a content Uri from FileProvider7; case 1 in onActivityResult builds a file Uri
        // for the same file.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(CreateTopicActivity.this, new File(ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr, "xiaoma.jpg")));
        startActivityForResult(intent, 1);
    }

    /**
     * Hands the image to the system crop action; the result comes back under request code 3.
     */
    private void startPhotoZoom(Uri uri) {
        Log.e(TAG, "Uri====" + uri);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //set the aspect ration is "1:1"
        //设置宽高比例为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //set the crop image's size is 150
        //设置裁剪图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        // return-data asks for the cropped bitmap in the result's "data" extra, which case 3 reads
        // instead of a file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * The selector check is separate from the switch: REQUESTCODE_SELECT_PHOTO matches none of the
     * cases and falls to default.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 说明此时是返回了选择照片
        if (requestCode == REQUESTCODE_SELECT_PHOTO && resultCode == PhotoSelectorActivity.RESULT_PHOTO) {
            selectPhotoResult(data);
        }

        switch (requestCode) {
            //如果是拍照返回的图片则调用裁剪功能
            case 1:
                // Only OK starts the crop; CANCELED ends here, and any other result code restarts
                // the camera.
                if (resultCode == Activity.RESULT_OK) {
                    // This path and takePhoto's File(parent, child) must name the same file for
                    // the crop to find the picture.
                    startPhotoZoom(Uri.fromFile(new File(ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/xiaoma.jpg")));
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    //拍照失败的时候则重新调用拍照功能
                    takePhoto();
                }

                break;
            //从相册中选择返回的图片调用裁剪功能,只是返回的Uri不同而已,其余的都一样
            case 2:
                // A null intent means no picture came back, so no crop starts.
                if (data != null)
                    startPhotoZoom(data.getData());

                break;

            case 3:
                // Request code 3 is the crop result. A cancelled crop or a null data leaves the
                // grid as it is.
                if (resultCode != Activity.RESULT_OK || data == null)
                    break;
                // Without extras there is no bitmap, so the grid is left unchanged.
                Bundle extras = data.getExtras();
                if (extras != null) {

                    Bitmap bm = extras.getParcelable("data");

                    Uri uri = data.getData();
                    // The crop hands its picture back inline (return-data): the grid shows it from a file.
                    String path = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg").getPath();

                    System.out.println("uri===" + uri);

                    // If storeImage returns true, the grid shows the cached file path; otherwise
                    // it falls back to the result Uri as a string. The new adapter is built over a
                    // fresh one-entry list, so earlier pictures and the placeholder leave the grid
                    // while the picList field stays as it was.
                    List<ShowPicInfo> picList = setGridData(ImageFactory.storeImage(bm, path) ? path : String.valueOf(uri));
                    adapter = new TalkPublicIconAdapter(picList, CreateTopicActivity.this, this);
                    adapter.setShowDelete(true);
                    showPicView.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                }

                break;

            default:

                break;
        }
    }

    /**
     * Returns a new list with one show-type-0 entry for the given URL and no placeholder; the
     * picList field is not touched.
     */
    private List<ShowPicInfo> setGridData(String uri) {
        ShowPicInfo item = new ShowPicInfo();

        List<ShowPicInfo> picList = new ArrayList<>();
        ShowPicInfo info = new ShowPicInfo();
        info.setShowType(0);
        info.setUrl(uri);
        picList.add(info);
        return picList;
    }

    /**
     * A null or empty PHOTORESULT list shows a toast and changes nothing.
     */
    private void selectPhotoResult(Intent data) {
        @SuppressWarnings("unchecked")
        List<PhotoModel> photoModels = (List<PhotoModel>) data.getExtras().getSerializable("PHOTORESULT");

        if (photoModels == null || photoModels.isEmpty()) {
            ToastUtil.makeText(this, "没有图片", Toast.LENGTH_LONG).show();
            return;
        }


        PhotoModel photoModel;
        // With picList [A, +] and picks B and C, B goes in at index 1 to give [A, B, +], then C at
        // index 2 to give [A, B, C, +].
        for (int i = 0; i < photoModels.size(); i++) {
            photoModel = photoModels.get(i);
            ShowPicInfo info = new ShowPicInfo();
            info.setShowType(0);
            info.setUrl(photoModel.getOriginalPath());
            //插入到末尾的添加占位项之前
            picList.add(picList.size() - 1, info);
        }
        adapter.notifyDataSetChanged();
        // Sets a new item click listener on the grid, replacing the one set in onCreate.
        registerListener();
    }

    /**
     * The selector is told how many more pictures it may add: with 3 already in picList, key_max
     * is 8 - 3 = 5.
     */
    private void selectPhoto() {
        Intent openCameraIntent = new Intent(this, PhotoSelectorActivity.class);
        openCameraIntent.putExtra("key_max", MAXPHOTONUM - getSelectPicNum());
        openCameraIntent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
        startActivityForResult(openCameraIntent, REQUESTCODE_SELECT_PHOTO);
    }

    /**
     * Counts show-type-0 entries other than the placeholder; [A, B, +] gives 2.
     */
    private int getSelectPicNum() {
        int number = 0;
        for (ShowPicInfo item : picList) {
            if (item.getShowType() == 0 && !item.getUrl().equals("<+>")) {
                ++number;
            }
        }
        return number;
    }

    /**
     * 预览图片
     *
     * @param url 图片路径
     */
    private void priview(String url) {
        // models is cleared and reused, so the preview receives a list holding only this one URL.
        Bundle b = new Bundle();
        PhotoModel photoModel = new PhotoModel(url, true);
        models.clear();
        models.add(photoModel);
        b.putSerializable("PHOTORESULT", models);
        Intent openCameraIntent = new Intent(this, PhotoPreviewActivity.class);
        openCameraIntent.putExtras(b);
        openCameraIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(openCameraIntent);
    }

    /**
     * 删除该item
     */
    @Override
    public void deleteItem(Adapter adapter, int position) {
        // Removes the entry at the position the adapter reports and refreshes the adapter field;
        // the adapter parameter is not used.
        picList.remove(position);
        this.adapter.setShowDelete(true);
        this.adapter.notifyDataSetChanged();
    }
}
