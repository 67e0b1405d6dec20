/*
 * Runs the reply bar's three input modes. Text goes to the listener unchanged. Voice is recorded
 * while the hold button is pressed, timed by a one-second tick on the main handler, and on release
 * is either discarded or uploaded. Video is shot by the system camera and comes back through
 * processVideo. Both media paths upload to UpYun, then post the returned URL with the stored login
 * to the URL chosen by sendType, and on success hand a locally built TalkReply to the listener.
 */
package com.dj.zigonglanternfestival.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteVideoUpdateHttpUrl;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteVoiceReplyHttpUrl;
import com.dj.zigonglanternfestival.utils.FileUpdataUpYunUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 话题详情底部的回复输入栏（fragment_edit_send_msg）：
 * 文字回复点"发送"后交给页面（sendButtonClick）去发；
 * 切到语音后按住说话录音（最长 60 秒，少于 1 秒算太短，上滑松开取消），
 * 语音和拍摄的视频由这里上传又拍云后直接发表回复，成功后回调 onReplySuccessOperation。
 * sendType "1" 表示回答问题，其它为普通评论。
 */
public class EditSendMsgFragment extends Fragment implements View.OnClickListener {

    /**
     * Mode codes passed to onSendMsgSelectChange. They are not stored here; isVoiceMode alone
     * tracks text and voice.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * Request code for the camera intent, which is started from getActivity(). The host activity
     * must forward its onActivityResult to processVideo, which ignores any other code.
     */
    public static final int REQUEST_CODE_VIDEO = 0x2101;

    /**
     * Caps both a voice recording (the tick finishes it at 60) and a camera video, which uses the
     * same value as EXTRA_DURATION_LIMIT in seconds.
     */
    private static final int MAX_VOICE_SECONDS = 60;
    /**
     * Recordings shorter than this are deleted and reported as too short. The length is measured
     * by wall clock from start to finish.
     */
    private static final long MIN_VOICE_MILLIS = 1000;

    /**
     * Null when built by the no-argument constructor. It is then created from the current activity
     * on the first recording.
     */
    private RxPermissions rxPermissions;
    private EidtSendMsgFragmentListener listener;
    private OnTouchMoveListener onTouchMoveListener;
    private int page_widgetid;
    /**
     * "1" selects the answer endpoint and reply type "1"; any other value is a normal comment.
     */
    private String sendType = "0";

    private View rootView;
    private EditText message_text;
    private TextView send_text_message;
    private TextView select_voice_button;
    private TextView select_video_button;
    private TextView press_speak_button;
    private View id_dismess_view;
    /**
     * false shows the text field and send button; true shows the hold-to-talk button in their
     * place.
     */
    private boolean isVoiceMode;

    /**
     * Non-null only while recording. startVoice and finishVoice both use it as the in-progress
     * flag.
     */
    private MediaRecorder mediaRecorder;
    private String voicePath;
    /**
     * Wall-clock start used for the real duration. voiceSeconds only counts ticks for display and
     * the 60-second cap.
     */
    private long voiceStartTime;
    /**
     * True while the finger is above the button's top edge, meaning a release now cancels.
     */
    private boolean isMoveOut;
    /**
     * Set on finger down and cleared on finger up. The permission callback checks it, so a grant
     * that arrives after release does not start a recording nobody is holding.
     */
    private boolean isTouching;
    private int voiceSeconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs every second after start and reposts itself. At 60 it finishes the clip as a normal
     * send, so a user still holding at 60s has the clip uploaded.
     */
    private final Runnable voiceTick = new Runnable() {
        @Override
        public void run() {
            voiceSeconds++;
            if (onTouchMoveListener != null) {
                onTouchMoveListener.onVoiceTime(voiceSeconds);
            }
            if (voiceSeconds >= MAX_VOICE_SECONDS) {
                finishVoice(false);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Callbacks to the host page. Without a listener, text sends and success notices are silently
     * dropped, while uploads still run.
     */
    public interface EidtSendMsgFragmentListener {
        /** 点击发送文字 */
        void sendButtonClick(String text, EditText eidt);

        /** 输入框内容是否为空发生变化 */
        void onSendMsgStatusChange(boolean isEmpty);

        /** 切换了输入方式（TYPE_TEXT / TYPE_VOICE / TYPE_VIDEO） */
        void onSendMsgSelectChange(int type);

        /** 语音、视频回复发表成功 */
        void onReplySuccessOperation(TalkReply reply);
    }

    /**
     * Lets the page show a recording overlay. The move callbacks fire only when the finger crosses
     * the button's top edge, and onVoiceTime reports each tick.
     */
    public interface OnTouchMoveListener {
        void onUpMoveOut();

        void onDownMoveIn();

        void onToutchUp();

        void onToutchDown();

        /** 已录音秒数 */
        void onVoiceTime(int time);

        void onVoiceTooShort();
    }

    /**
     * The permissions object may be null; startVoiceWithPermission then creates one.
     */
    public EditSendMsgFragment(RxPermissions rxPermissions) {
        this.rxPermissions = rxPermissions;
    }

    /**
     * 系统重建界面时使用，权限请求对象在需要时再按所在 Activity 创建
     */
    public EditSendMsgFragment() {
        this(null);
    }

    public void setListener(EidtSendMsgFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnTouchMoveListener(OnTouchMoveListener onTouchMoveListener) {
        this.onTouchMoveListener = onTouchMoveListener;
    }

    public void setPage_widgetid(int page_widgetid) {
        this.page_widgetid = page_widgetid;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getSendType() {
        return sendType;
    }

    /**
     * 回复提交的地址：普通评论为 hf.php，回答问题为 answer.php
     */
    public String getRequstUrlAndSendType() {
        if ("1".equals(sendType)) {
            return ZiGongConfig.BASEURL + "api40/ht/answer.php";
        }
        return ZiGongConfig.BASEURL + "api40/ht/hf.php";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_send_msg, container, false);
        message_text = (EditText) rootView.findViewById(R.id.message_text);
        send_text_message = (TextView) rootView.findViewById(R.id.send_text_message);
        select_voice_button = (TextView) rootView.findViewById(R.id.select_voice_button);
        select_video_button = (TextView) rootView.findViewById(R.id.select_video_button);
        press_speak_button = (TextView) rootView.findViewById(R.id.press_speak_button);
        id_dismess_view = rootView.findViewById(R.id.id_dismess_view);
        send_text_message.setOnClickListener(this);
        select_voice_button.setOnClickListener(this);
        select_video_button.setOnClickListener(this);
        id_dismess_view.setOnClickListener(this);
        // Reports emptiness after every edit, including the clear done by clearMessage.
        message_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onSendMsgStatusChange(s.length() == 0);
                }
            }
        });
        press_speak_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onSpeakTouch(v, event);
            }
        });
        // Starts in text mode. rootView is already set here, so the views are updated too.
        resetInputView();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_text_message) {
            if (listener != null) {
                // Text is trimmed but not checked here, so handling empty input is left to the
                // listener.
                listener.sendButtonClick(message_text.getText().toString().trim(), message_text);
            }
        } else if (id == R.id.select_voice_button) {
            // Each tap switches between voice and text and tells the listener which one is now
            // shown.
            isVoiceMode = !isVoiceMode;
            showInputMode();
            if (listener != null) {
                listener.onSendMsgSelectChange(isVoiceMode ? TYPE_VOICE : TYPE_TEXT);
            }
        } else if (id == R.id.select_video_button) {
            if (listener != null) {
                listener.onSendMsgSelectChange(TYPE_VIDEO);
            }
            // The system camera records the video, and its result reaches processVideo only
            // through the activity.
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // EXTRA_DURATION_LIMIT is in seconds, so videos are capped at 60 seconds, the same as
            // voice.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_VOICE_SECONDS);
            try {
                getActivity().startActivityForResult(intent, REQUEST_CODE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "无法打开相机", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.id_dismess_view) {
            // Tapping the transparent layer hides it and the keyboard together.
            changeDismessView(View.GONE);
            closeKeyBoard();
        }
    }

    private void showInputMode() {
        message_text.setVisibility(isVoiceMode ? View.GONE : View.VISIBLE);
        send_text_message.setVisibility(isVoiceMode ? View.GONE : View.VISIBLE);
        press_speak_button.setVisibility(isVoiceMode ? View.VISIBLE : View.GONE);
        select_voice_button.setText(isVoiceMode ? "键盘" : "语音");
        // Restores the idle label on every mode change, in case a press left the button showing
        // the "release to end" text.
        press_speak_button.setText("按住 说话");
    }

    /**
     * 回到文字输入状态
     */
    public void resetInputView() {
        isVoiceMode = false;
        // Before onCreateView the views don't exist, so only the flag is reset.
        if (rootView != null) {
            showInputMode();
            changeDismessView(View.GONE);
        }
    }

    /**
     * 清空输入框
     */
    public void clearMessage() {
        if (message_text != null) {
            message_text.setText("");
            message_text.setHint("");
        }
        closeKeyBoard();
    }

    /**
     * 显示输入栏（点了某条回复要回复它时）
     */
    public void setViewVisible() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 输入栏上方用来点空白处收起键盘的透明层
     */
    public void changeDismessView(int visibility) {
        if (id_dismess_view != null) {
            id_dismess_view.setVisibility(visibility);
        }
    }

    public void openEditKeyBorad(Context context) {
        if (message_text == null) {
            return;
        }
        // Forces text mode first, since the EditText is hidden in voice mode. The field takes
        // focus so showSoftInput targets it.
        isVoiceMode = false;
        showInputMode();
        message_text.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(message_text, InputMethodManager.SHOW_IMPLICIT);
    }

    private void closeKeyBoard() {
        if (message_text != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(message_text.getWindowToken(), 0);
        }
    }

    /**
     * 本地生成一条刚发表成功的回复（不等服务器刷新就插到列表最前面）
     */
    public TalkReply createNewLocalBaseTalkReplyData(String content, String reply_id) {
        // The server's reply_id serves as both id and tag. Profile fields come from stored
        // preferences, the time is the device's local clock, and like counts start at zero.
        TalkReply reply = new TalkReply();
        reply.setId(reply_id);
        reply.setTag(reply_id);
        reply.setContent(content);
        reply.setName(SharedPreferencesUtil.getString("WEIBO_USERNAME"));
        reply.setTouxiang(SharedPreferencesUtil.getString("WEIBO_HEADICON"));
        reply.setSjhm(SharedPreferencesUtil.getString("WEIBO_PHONE"));
        reply.setPage_widgetid(String.valueOf(page_widgetid));
        reply.setCreate_ts(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        reply.setLiked("0");
        reply.setLikes_count("0");
        // Mirrors sendType: "1" for an answer, "0" otherwise.
        reply.setType("1".equals(sendType) ? "1" : "0");
        return reply;
    }

    private boolean onSpeakTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoveOut = false;
                isTouching = true;
                // The label switches to "release to end" as soon as the finger is down, even
                // before permission is granted.
                press_speak_button.setText("松开 结束");
                if (onTouchMoveListener != null) {
                    onTouchMoveListener.onToutchDown();
                }
                startVoiceWithPermission();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the button, so a negative value means the finger has slid above
                // its top edge. Callbacks fire only when this changes, not on every move.
                boolean out = event.getY() < 0;
                if (out != isMoveOut) {
                    isMoveOut = out;
                    if (onTouchMoveListener != null) {
                        if (out) {
                            onTouchMoveListener.onUpMoveOut();
                        } else {
                            onTouchMoveListener.onDownMoveIn();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                press_speak_button.setText("按住 说话");
                if (onTouchMoveListener != null) {
                    onTouchMoveListener.onToutchUp();
                }
                // Sliding out then releasing, or a system cancel, discards the recording.
                // Otherwise it is kept if it is long enough.
                finishVoice(isMoveOut || event.getAction() == MotionEvent.ACTION_CANCEL);
                return true;
        }
        return false;
    }

    private void startVoiceWithPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }
        // If the permission is already granted the result may arrive at once. If it arrives after
        // the finger lifts, isTouching is false and nothing records.
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    if (isTouching) {
                        startVoice();
                    }
                } else {
                    Toast.makeText(getActivity(), "请允许录音权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startVoice() {
        // Stops a second recording from starting while one recorder is live.
        if (mediaRecorder != null) {
            return;
        }
        // Each recording gets its own file in the app cache, named by the current time.
        voicePath = new File(getActivity().getCacheDir(), "reply_voice_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        try {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, file, prepare,
            // start. A call out of order or a busy mic throws and lands in the catch.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(voicePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and no tick is posted, so the later finishVoice
            // sees null and does nothing.
            releaseRecorder();
            return;
        }
        voiceStartTime = System.currentTimeMillis();
        voiceSeconds = 0;
        // First tick after one second; voiceTick then reposts itself until finish.
        handler.postDelayed(voiceTick, 1000);
    }

    private void releaseRecorder() {
        // Stops the tick first, so it can't call finishVoice again on a released recorder.
        handler.removeCallbacks(voiceTick);
        if (mediaRecorder != null) {
            try {
                // stop throws when no valid data was recorded, for example after a very short
                // press. The exception is caught so release still runs.
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 结束录音：取消时删掉文件；太短时提示；否则上传并发表
     */
    private void finishVoice(boolean cancel) {
        // Returns when nothing is recording. This covers the second of two finishes (tick then
        // release), or a start that failed or never happened, such as when permission was denied.
        if (mediaRecorder == null) {
            return;
        }
        // Duration is read before release, so the time taken to stop is not counted.
        long duration = System.currentTimeMillis() - voiceStartTime;
        releaseRecorder();
        File file = new File(voicePath);
        if (cancel) {
            file.delete();
            return;
        }
        if (duration < MIN_VOICE_MILLIS) {
            file.delete();
            if (onTouchMoveListener != null) {
                onTouchMoveListener.onVoiceTooShort();
            }
            return;
        }
        // Whole seconds rounded down, with a minimum of 1: 2500 ms gives "2" and 1000 ms gives
        // "1".
        final String seconds = String.valueOf(Math.max(1, duration / 1000));
        FileUpdataUpYunUtils.uploadFile(getActivity(), voicePath, new ConcreteVoiceReplyHttpUrl(), new UpdataUpYunListener() {
            @Override
            public void onImageUpdateUpYun(String url) {
                List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
                data.add(new BasicNameValuePair("voice", url));
                data.add(new BasicNameValuePair("voice_time", seconds));
                // A fixed placeholder becomes the reply text, posted with the voice URL and its
                // length in seconds.
                publishMediaReply(data, "[语音]");
            }
        }, null);
    }

    /**
     * 处理拍摄视频的返回结果（页面的 onActivityResult 转过来），上传后作为视频回复发表
     */
    public void processVideo(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, a cancelled capture and a missing URI.
        if (requestCode != REQUEST_CODE_VIDEO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getFilePath(data.getData());
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(getActivity(), "视频文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        FileUpdataUpYunUtils.uploadFile(getActivity(), path, new ConcreteVideoUpdateHttpUrl(), new UpdataUpYunListener() {
            @Override
            public void onImageUpdateUpYun(String url) {
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("video", url));
                publishMediaReply(params, "[视频]");
            }
        }, null);
    }

    private String getFilePath(Uri uri) {
        // A file URI already holds the path. Any other URI is resolved through MediaStore's DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // First row only; null is returned when there is no row or the query fails, and
                // the caller shows the missing-file toast.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 发表语音/视频回复，参数与文字回复相同，另加媒体地址
     */
    private void publishMediaReply(List<BasicNameValuePair> data, final String content) {
        final Activity activity = getActivity();
        // The fragment may have detached before the upload finished; in that case the reply is not
        // posted.
        if (activity == null) {
            return;
        }
        String phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
        String password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
        // versionCode stays 0 if the package lookup fails, and the request still goes out.
        int versionCode = 0;
        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.add(new BasicNameValuePair("content", content));
        data.add(new BasicNameValuePair("page_widgetid", "" + page_widgetid));
        // page_widgetid is sent under both keys, page_widgetid and topicid.
        data.add(new BasicNameValuePair("topicid", "" + page_widgetid));
        data.add(new BasicNameValuePair("phone", "" + phone));
        data.add(new BasicNameValuePair("pass", "" + password));
        data.add(new BasicNameValuePair("device", "1"));
        data.add(new BasicNameValuePair("version", String.valueOf(versionCode)));
        HttpPostFromServer server = new HttpPostFromServer(activity, getRequstUrlAndSendType(), true, data);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int stateCode, String result) {
                // Code 1 means a response body to parse and 2 a network failure; any other code is
                // ignored silently.
                if (stateCode == 1) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Success is the string "true" in state. The local reply takes its id from
                        // reply_id, and a failure shows the server's msg.
                        if ("true".equals(json.optString("state"))) {
                            TalkReply reply = createNewLocalBaseTalkReplyData(content, json.optString("reply_id"));
                            if (listener != null) {
                                listener.onReplySuccessOperation(reply);
                            }
                        } else {
                            Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (stateCode == 2) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        server.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the view stops any live recording and its tick without posting it, so a later
        // finish call returns early.
        releaseRecorder();
    }
}
