/*
 * Runs the press-and-hold video recording screen. It reads a save path and limits from its
 * arguments, builds a RecordVideoControl over the SizeSurfaceView, and passes itself to that
 * controller as the RecordVideoInterface. Presses on the RecordStartView arrive through its
 * listener methods, which start or stop recording or take a photo. The interface callbacks update
 * the elapsed-seconds label and, when a long enough clip finishes, swap a VideoPlayFragment into
 * the activity's container. The flash and camera buttons act on the controller, and setupFlashMode
 * redraws the flash button after each change. A failure to start recording or take a photo shows a
 * dialog that closes the host activity.
 */
package com.beltetra.recordlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.beltetra.recordlib.view.RecordStartView;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class RecordVideoPandaFragment extends Fragment implements RecordVideoInterface, RecordStartView.OnRecordButtonListener, View.OnClickListener {
        private final String TAG = "RecordVideoPandaFragment";
        private Context context;
        private RecordVideoControl mRecordControl;
        private SizeSurfaceView mRecordView;
        private RelativeLayout mBaseLayout;
        private RecordStartView mRecorderBtn;
        private ImageButton mFacing, mFlash;
        private ImageView mCancel;
        private VideoPlayFragment videoPlayFragment;
        private String videoPath;
        private long maxSize;
        private int maxTime;
        /**
         * Shortest clip accepted, in whole seconds; onRecordFinish compares it with the truncated
         * seconds of the finished recording.
         */
        private int minTime;
        private TextView mRecordTV, time_down_text;

        public RecordVideoPandaFragment() {
        }

        /**
         * All limits come only through this constructor, as arguments, so that a fragment the
         * system recreates through the no-arg one gets them back in onCreate.
         */
        public RecordVideoPandaFragment(String videoPath, long maxSize, int maxTime, int minTime) {
            // These keys must match the ones read back in onCreate.
            Bundle args = new Bundle();
            args.putString("videoPath", videoPath);
            args.putLong("maxSize", maxSize);
            args.putInt("maxTime", maxTime);
            args.putInt("minTime", minTime);
            setArguments(args);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onCreate runs before onCreateView, so these fields are already set when initView
            // hands them to the controller.
            videoPath = getArguments().getString("videoPath");
            maxSize = getArguments().getLong("maxSize");
            maxTime = getArguments().getInt("maxTime");
            minTime = getArguments().getInt("minTime");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_record_video, container, false);
            initView(rootView);
            return rootView;
        }

        private void initView(View rootView) {
            context = getActivity();
            mRecordView = (SizeSurfaceView) rootView.findViewById(R.id.recorder_view);
            mBaseLayout = (RelativeLayout) rootView.findViewById(R.id.activity_recorder_video);
            mRecorderBtn = (RecordStartView) rootView.findViewById(R.id.recorder_videobtn);
            mFacing =(ImageButton) rootView.findViewById(R.id.recorder_facing);
            mFlash = (ImageButton) rootView.findViewById(R.id.recorder_flash);
            mCancel = (ImageView) rootView.findViewById(R.id.recorder_cancel);
            mRecordTV = (TextView) rootView.findViewById(R.id.record_tv);
            time_down_text = (TextView) rootView.findViewById(R.id.time_down_text);
            // Starts in the idle state: the countdown text is hidden and the label tells the user
            // to press and hold to record.
            time_down_text.setVisibility(View.GONE);
            mRecordTV.setVisibility(View.VISIBLE);
            mRecordTV.setText("长按录像");
            mRecordTV.setTextSize(14);
            mRecorderBtn.setVisibility(View.VISIBLE);
            mRecorderBtn.setOnRecordButtonListener(this);
            // The controller needs the surface view and this fragment as its callback. It must
            // exist before setupFlashMode at the end of this method, which queries it.
            mRecordControl = new RecordVideoControl(getActivity(), videoPath, mRecordView, this);
            mRecordControl.setMaxSize(maxSize);
            mRecordControl.setMaxTime(maxTime);
            mRecorderBtn.setMaxTime(maxTime);
            mCancel.setOnClickListener(this);
            mFlash.setOnClickListener(this);
            mFacing.setOnClickListener(this);
            setupFlashMode();
        }

        @Override
        public void onResume() {
            super.onResume();
            Log.i("fdfdfdfd", "onResume！");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();
            Log.i("fdfdfdfd", "onPause！");
        }

        @Override
        public void startRecord() {
            Log.v(TAG, "startRecord");
        }

        @Override
        public void onRecording(long time) {
            Log.v(TAG, "onRecording:" + time);
            // time is in milliseconds and integer division floors it. For example, 999 gives 0, so
            // the label keeps its hint through the first second, and 2500 shows "2秒".
            long s = time / 1000;
            if (s >= 1) {
                mRecordTV.setText(s + "秒");
            }
        }

        @Override
        public void onRecordFinish(String path, long time) {
            Log.v(TAG, "onRecordFinish:" + path);
            // Acceptance uses truncated seconds: with minTime 3, a 2999 ms clip gives 2 and is
            // rejected, while 3000 ms is kept.
            if (time / 1000 >= minTime) {
                FragmentManager fm = getFragmentManager();  //获取碎片管理器
                FragmentTransaction ft = fm.beginTransaction();  //获取FragmentTransaction
                VideoPlayFragment videoPlay = new VideoPlayFragment(path, 0);
                // Replaces the content of fragment_container with a player for the new file,
                // tagged with VideoPlayFragment.TAG.
                ft.replace(R.id.fragment_container,videoPlay, VideoPlayFragment.TAG)
                .addToBackStack(null);  // 加入到回退栈,按返回键返回上一个页面
                ft.commit();
            } else {
                // A clip that is too short opens no player: the controller is reset and the label
                // tells the user the minimum length.
                mRecordControl.reset();
                Log.v(TAG, "onRecordFinish else:");
                mRecordTV.setText("至少录制"+minTime+"秒哦!请重新录制");
            }
        }

        @Override
        public void onRecordError() {
            Log.v(TAG, "onRecordError");
        }

        @Override
        public void onStartRecord() {
            Log.v(TAG, "onStartRecord: 开始录制");
            // Any exception from starting is treated as a missing permission and answered with the
            // dialog instead of being rethrown.
            try {
                mRecordControl.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                showErrorDialog("请在系统设置中打开视频录制权限！");
            }
        }

        private void showErrorDialog(String msg) {
            // No dialog is shown once ActivityUtils reports the host activity as finished, since
            // the dialog is built on that activity.
            if (ActivityUtils.activityIsFinish(getActivity())) {
                return;
            }
            // Both buttons end the host activity; OK also opens the system Settings screen so the
            // permission can be granted there.
            PromptButton okBtn = new PromptButton("确定", new PromptButtonListener() {
                @Override
                public void onClick(PromptButton button) {
                    getActivity().finish();
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });
            PromptDialog promptDialog = new PromptDialog(getActivity());
            PromptButton cancelBtn = new PromptButton("取消", new PromptButtonListener() {
                @Override
                public void onClick(PromptButton button) {
                    getActivity().finish();
                }
            });
            promptDialog.showWarnAlert(msg, cancelBtn, okBtn);
        }

        @Override
        public void onStopRecord() {
            Log.v(TAG, "onStopRecord: 结束录制");
            mRecordControl.stopRecording(true);
        }

        @Override
        public void onTakePhoto() {
            try {
                // As in onStartRecord, any failure here is reported to the user as a missing
                // camera permission.
                mRecordControl.takePhoto(false);
            } catch (Exception e) {
                e.printStackTrace();
                showErrorDialog("请在系统设置中打开拍照权限！");
            }
        }

        /**
         * Bitmaps delivered through this callback are ignored by this screen.
         */
        @Override
        public void onTakePhoto(Bitmap bitmap) {
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.recorder_cancel) {
                getActivity().finish();
            } else if (i == R.id.recorder_flash) {
                // 仅后置摄像头（0）可切换闪光灯
                if (mRecordControl.getCameraFacing() == 0) {
                    // Toggles between 1 and 0: flashType 1 becomes 0, and any other value becomes
                    // 1. flashType is a static field, so the value is read from the class rather
                    // than from this controller.
                    int value = RecordVideoControl.flashType == 1 ? 0 : 1;
                    mRecordControl.setFlashMode(value);
                }
                // Runs even when a front-camera tap changed nothing, so the button's visibility
                // and icon always follow the controller's state.
                setupFlashMode();
            } else if (i == R.id.recorder_facing) {
                // The camera switches first so that the refresh below hides or shows the flash
                // button for the newly active camera.
                mRecordControl.changeCamera(mFacing);
                setupFlashMode();

            }
        }

        /**
         * Reads the controller's facing and the static flashType, so it may only run after
         * mRecordControl has been created.
         */
        private void setupFlashMode() {
            // 前置摄像头（1）隐藏闪光灯按钮
            if (mRecordControl.getCameraFacing() == 1) {
                mFlash.setVisibility(View.GONE);
            } else {
                mFlash.setVisibility(View.VISIBLE);
                int imgRes;
                // Only flashType 1 gets the pdh icon; every other value, including 0, falls
                // through to pdg.
                switch (RecordVideoControl.flashType) {
                    case 1:
                        imgRes = R.drawable.pdh;
                        break;
                    default:
                        imgRes = R.drawable.pdg;
                        break;
                }
                mFlash.setBackgroundResource(imgRes);
            }
        }
    }
