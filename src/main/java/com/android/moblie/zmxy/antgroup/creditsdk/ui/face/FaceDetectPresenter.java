/*
 * Runs a face liveness session for FaceDetectActivity. start2 checks the device, derives the frame
 * rotation, creates the detector and starts GenAuthTask to authorise it; preview frames go to the
 * detector, whose listener callbacks arrive here. Five frames above the quality threshold with no
 * lower one between them start detecting, which asks for two random actions in turn; each success
 * advances step and keeps a quality and a live frame, and reaching DONE in time uploads them via
 * UploadVerifyTask. Timeouts and errors set an error code on the activity result and tell the
 * view.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.android.moblie.zmxy.antgroup.creditsdk.face.CameraSelector;
import com.android.moblie.zmxy.antgroup.creditsdk.face.CameraSelectorBase;
import com.android.moblie.zmxy.antgroup.creditsdk.face.CountdownHandler;
import com.android.moblie.zmxy.antgroup.creditsdk.face.DetectionStepper;
import com.android.moblie.zmxy.antgroup.creditsdk.face.MusicBroadcast;
import com.android.moblie.zmxy.antgroup.creditsdk.face.SoundPlayer;
import com.android.moblie.zmxy.antgroup.creditsdk.face.SoundPlayerBase;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.antgroup.creditsdk.util.CameraUtil2;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.bean.FaceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class FaceDetectPresenter implements DetectionStatus {

    /**
     * A frame counts toward starting only when its face quality is strictly above this value.
     */
    final int qualityThreshold = 40;
    CameraSelectorBase deviceChecker;
    FaceDetectCallback view;
    Detector detector;
    DetectionStepper actionQueue;
    private boolean frameReady = false;
    private int rotation;
    List<Detector.DetectionType> actions;
    Vector<DetectionFrame> liveFrames;
    Vector<DetectionFrame> qualityFrames;
    private boolean firstFrame;
    /**
     * Progress counter: 0 at construction, 1 after start2 or the first frame, plus one per
     * detector success; 3 ends the session.
     */
    private volatile int step;
    String token;
    String eventId;
    private MusicBroadcast musicBroadcast;
    private AudioManager audioManager;
    FaceDetectActivity activity;
    SoundPlayerBase soundPlayer;
    private int qualifiedFrames;
    private volatile boolean timedOut;
    private CountdownHandler timer;
    /**
     * True only when the final action succeeded before the countdown ran out; it suppresses the
     * timeout and no-face error paths.
     */
    volatile boolean passed;
    /**
     * Set once enough good frames have arrived; after that quality checks are skipped and back
     * presses ask for confirmation instead of exiting.
     */
    private volatile boolean detecting;
    private DetectionFrame bestFrame;
    /**
     * Set when the activity goes to the background; only the constructor sets it false, so
     * afterwards retries are skipped and resuming shows a retry tip.
     */
    private volatile boolean aborted;

    public FaceDetectPresenter(FaceDetectActivity activity) {
        deviceChecker = new CameraSelector(activity);
        view = activity;
        this.activity = activity;
        aborted = false;
        passed = false;
        detecting = false;
        firstFrame = true;
        step = 0;
        timer = new CountdownHandler();
        actions = new ArrayList<Detector.DetectionType>();
        actionQueue = new DetectionStepper();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        soundPlayer = new SoundPlayer(activity, this);
        liveFrames = new Vector<DetectionFrame>();
        qualityFrames = new Vector<DetectionFrame>();
    }

    /**
     * Example: qualities 45, 52, 41, 60, 48 start detecting on the fifth frame, while 45, 52, 40
     * resets the count at the third. Frames without face info neither count nor reset.
     */
    private void checkQuality(DetectionFrame detectionInfo) {
        if (detecting) {
            Logger.get().v("haoran", "is detecting");
            return;
        }

        Logger.get().d("haoran", "onDetect");
        FaceInfo faceInfo = detectionInfo.getFaceInfo();
        if (faceInfo == null) {
            return;
        }

        if (faceInfo.faceQuality > qualityThreshold) {
            qualifiedFrames++;

            if ((bestFrame == null) || (bestFrame.getFaceQuality() < detectionInfo.getFaceQuality())) {
                bestFrame = detectionInfo;
            }

            if (qualifiedFrames >= 5) {
                startDetecting();
            }
        } else {
            Logger.get().v("FaceDetectActivityPresenterImpl", "quality not ok");
            qualifiedFrames = 0;
        }

    }

    private void switchDetectionType(Detector.DetectionType detectionType, boolean resetIndex) {
        if (resetIndex) {
            detector.reset();
        }
        detector.changeDetectionType(detectionType);
    }


    /**
     * Reads the detector's current valid frames; with fewer than two nothing is kept, otherwise
     * frame 0 goes to qualityFrames and frame 1 to liveFrames, so both lists grow together.
     */
    private void collectFrames(ArrayList<DetectionFrame> frames) {
        if (detector.getValidFrame() == null || detector.getValidFrame().size() < 2) {
            return;
        }

        qualityFrames.add(detector.getValidFrame().get(0));
        liveFrames.add(detector.getValidFrame().get(1));
    }


    /**
     * Returns 1002 for a frame without a face and 0 otherwise; no other code is produced here.
     */
    private int checkFrameError(DetectionFrame frame) {
        int errorCode = 0;
        if (!frame.hasFace()) {
            errorCode = 1002;
        }

        return errorCode;
    }

    /**
     * Callers here pass the step counter, so the face view highlights the current progress step.
     */
    private void notifyError(int errorCode) {
        if ((activity.getFaceView() != null)) {
            activity.getFaceView().highlightStep(errorCode);
        }
    }


    final void onActionChanged(Detector.DetectionType detectionType, boolean resetIndex) {
        if (detectionType != Detector.DetectionType.DONE) {
            soundPlayer.playDetection(detectionType);
        }

        if (activity.getFaceView() != null) {
            notifyError(step);
            activity.getFaceView().showAction(detectionType);
        }

        switchDetectionType(detectionType, resetIndex);
    }


    /**
     * The activity handles only the first error code, schedules its exit after 2000 ms and ignores
     * the rest.
     */
    private void reportError(int errorCode) {
        view.onErrorCode(errorCode);
    }


    /**
     * Detection times out after 8000 ms. The detector object exists before GenAuthTask runs, since
     * that task initialises this same instance on its own thread.
     */
    private void startDetector() {
        shuffleActions();

        DetectionConfig.Builder builder = new DetectionConfig.Builder();
        builder.setDetectionTimeout(8000);
        DetectionConfig detectionConfig = builder.build();
        detector = new Detector(detectionConfig);
        detector.setDetectionListener(this);

        Thread thread = new Thread(new GenAuthTask(this));
        thread.start();
    }


    /**
     * Shuffles the four action types and keeps the first two, so each session asks for two
     * distinct actions in random order.
     */
    final void shuffleActions() {
        actions.clear();
        List<Detector.DetectionType> randomActions = new ArrayList<Detector.DetectionType>();
        randomActions.add(Detector.DetectionType.BLINK);
        randomActions.add(Detector.DetectionType.MOUTH);
        randomActions.add(Detector.DetectionType.POS_YAW);
        randomActions.add(Detector.DetectionType.POS_PITCH_DOWN);

        Collections.shuffle(randomActions);

        int count = 0;
        for (Detector.DetectionType action : randomActions) {
            if (count < 2) {
                actions.add(action);
            }

            count++;
        }
    }


    /**
     * Starts the action phase: detecting blocks further quality checks, and the frame lists are
     * emptied so only frames from this phase are uploaded.
     */
    private void startDetecting() {
        Logger.get().i("haoran", "start detect");
        detecting = true;
        view.showPreparing();
        clearFrames();

        Thread prepareThread = new Thread(new PrepareDetectTask(this));
        prepareThread.start();

        // The no-argument Handler uses the calling thread's looper, so this path needs a thread
        // that has one; StartDetectTask runs 500 ms later while PrepareDetectTask runs in
        // parallel.
        Handler handler = new Handler();
        handler.postDelayed(new StartDetectTask(this), 500);
    }


    /**
     * Runs only right after onDetectionSuccess set frameReady and clears it on its normal path, so
     * each success stores at most one frame pair and schedules one type change.
     */
    private void advanceAction() {
        if (!frameReady) {
            return;
        }

        collectFrames(detector.getValidFrame());

        actionQueue.startTimeout(1000L);
        final Detector.DetectionType actionStatus = actionQueue.getCurrentAction();


        // When the queue reaches DONE but passed is false because the countdown ran out, neither
        // sound nor upload runs; only the type change below is posted.
        if (actionStatus == Detector.DetectionType.DONE) {
            if (passed) {
                if (soundPlayer != null) {
                    Thread thread = new Thread(new PlayPassSoundTask(this));
                    thread.start();
                }

                // Needs at least two frames in each list and a lowest quality of 30 or more;
                // otherwise the session ends with a picture error.
                if (!hasEnoughFrames()) {
                    LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FPICF");
                    setErrorCode("ZMCSP.face_pic_error");
                    view.showErrorDialog(CameraUtil2.getFaceErrorMessage("ZMCSP.face_pic_error"));
                    activity.finish();
                    return;
                }

                LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FPICU");
                view.showProgress();
                Thread thread = new Thread(new UploadVerifyTask(this));
                thread.start();
            }
        } else {
            if (soundPlayer != null) {
                Thread thread = new Thread(new PlayNextSoundTask(this));
                thread.start();
            }
        }

        Logger.get().i("FaceDetectActivityPresenterImpl", "change type to " + actionStatus);
        Handler handler = new Handler();
        // The detector switches to the new type 1000 ms later, again through a Handler on the
        // calling thread's looper.
        handler.postDelayed(new ChangeTypeTask(this, actionStatus), 1000);

        frameReady = false;
    }

    private void clearFrames() {
        qualityFrames.clear();
        liveFrames.clear();
    }

    private boolean hasEnoughFrames() {
        if (qualityFrames.size() < 2 || liveFrames.size() < 2) {
            return false;
        }

        if (getLowestQualityFrame().getFaceQuality() < 30) {
            return false;
        }

        return true;
    }

    /**
     * Returns null for an empty list. Uses >=, so among equal lowest qualities the last one wins;
     * e.g. qualities 50, 35, 35 return the third frame.
     */
    private DetectionFrame getLowestQualityFrame() {
        DetectionFrame miniFrame = null;

        if (qualityFrames.size() > 0) {
            miniFrame = qualityFrames.get(0);
            float min = 0;

            if (miniFrame != null) {
                min = miniFrame.getFaceQuality();
            }

            for (DetectionFrame frame : qualityFrames) {
                if (min >= frame.getFaceQuality()) {
                    min = frame.getFaceQuality();
                    miniFrame = frame;
                }
            }
        }

        return miniFrame;
    }


    /**
     * After onBackground the session cannot continue, so resume only shows a retry tip; for an
     * unfinished session on the model M040 the camera view is shown again.
     */
    @Override
    public void onSceneResume() {
        if (aborted) {
            LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-BTFG");
            view.hideLoading();
            view.showTip("人脸识别中断，请重试");
        } else if (!passed) {
            if ("M040".equals(Build.MODEL)) {
                view.releaseCamera();
            }
        }

    }

    @Override
    public void onSurfaceError(int errorCode) {
        Logger.get().i("haoran", "on surface error: " + errorCode);
        reportError(errorCode);
    }

    /**
     * Runs once from onCreate. An unsupported device returns early, so the detector, the receiver
     * and the token stay null.
     */
    @Override
    public void start2(Intent intent) {
        LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FDST");

        if (!deviceChecker.isSupported()) {
            LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FCNU");
            setErrorCode("ZMCSP.device_not_support");
            view.showTip(CameraUtil2.getCameraErrorMessage(deviceChecker.getErrorCode()));
            return;
        }

        // Frames are rotated by 360 minus the display orientation, e.g. 90 gives 270; any failure
        // falls back to 90.
        try {
            rotation = 360 - CameraUtil2.getDisplayOrientation(activity);
        } catch (Exception e) {
            rotation = 90;
        }

        Logger.get().i("haoran", "degress = " + rotation);
        startDetector();

        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        musicBroadcast = new MusicBroadcast(activity, this);
        activity.registerReceiver(musicBroadcast, filter);


        // A missing extra only leaves token or eventId null; the catch handles throws such as a
        // null intent and finishes with a token error.
        try {
            token = intent.getStringExtra("token");
            eventId = intent.getStringExtra("event_id");
            notifyError(step);

            step++;

            Logger.get().i("haoran", "get token from h5, event id is " + eventId);
        } catch (Throwable e) {
            Logger.get().i("FaceDetectActivityPresenterImpl", e.getMessage());
            Intent resultIntent = new Intent();
            resultIntent.putExtra("errorCode", "ZMCSP.face_token_error");
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    public void setErrorCode(String errorCode) {
        Intent intent = new Intent();
        intent.putExtra("errorCode", errorCode);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void setMuted(boolean isAgree) {
        if (soundPlayer != null) {
            soundPlayer.setPaused(!isAgree);
        }

        if (isAgree
                && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {

            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }


    /**
     * Preview size is read from the camera parameters on every frame; detector errors are logged
     * and swallowed, so one bad frame does not stop the preview.
     */
    @Override
    public void onPreviewFrame(byte[] _data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();

        boolean detect = false;
        try {
            detect = detector.doDetection(_data, size.width, size.height, rotation);
            Logger.get().i("haoran", "degress = " + rotation);
        } catch (Throwable e) {
            LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FCNU");
            Logger.get().e("haoran", "preview error: " + e.getMessage());
        }

        Logger.get().v("haoran", "preview detect: " + detect);
    }


    /**
     * Cancels the action timeout and silences sound; the aborted flag blocks retries and changes
     * what onSceneResume does.
     */
    @Override
    public void onBackground() {
        LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-GTBG");
        aborted = true;
        view.hideLoading();
        actionQueue.cancelTimeout();
        soundPlayer.reset();
        soundPlayer.stop();
    }

    @Override
    public void setSoundEnabled(boolean isEnabled) {
        if (soundPlayer != null) {
            soundPlayer.setPaused(isEnabled);
        }
    }

    @Override
    public void release() {
        if (musicBroadcast != null) {
            try {
                activity.unregisterReceiver(musicBroadcast);
            } catch (Throwable e) {
            }
        }

        soundPlayer.release();
    }

    @Override
    public void onBackPressed() {
        LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FDCD");

        if (detecting) {
            view.showTipWithCancel("是否中断识别", true);
        } else {
            view.exit();
        }
    }

    @Override
    public boolean isSuccess() {
        return passed;
    }

    @Override
    public boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Resets the detector back to the current action so it is retried from scratch; the retry task
     * runs only while the session has neither timed out nor been aborted.
     */
    @Override
    public void onDetectionFailed(Detector.DetectionFailedType failureType) {
        Logger.get().i("haoran", "onDetectionFailed");

        switchDetectionType(actionQueue.getCurrentAction(), true);
        if (!timedOut) {
            if (!aborted) {
                Thread thread = new Thread(new RetryDetectTask(this));
                thread.start();
            }
        }
    }


    /**
     * Returns the type the detector should look for next. Example: step is 1 after the first
     * frame; the first success makes it 2 and the second 3, which forces DONE whatever the queue
     * returned.
     */
    @Override
    public Detector.DetectionType onDetectionSuccess(DetectionFrame detectionFrame) {
        Logger.get().i("haoran", "onDetectionSuccess");
        step++;
        Logger.get().i("FaceDetectActivityPresenterImpl", "success " + actionQueue.getCurrentAction());
        Detector.DetectionType type = null;
        frameReady = true;
        type = actionQueue.nextAction();
        actionQueue.cancelTimeout();

        if (step == 3) {
            type = Detector.DetectionType.DONE;
        }

        if (type == Detector.DetectionType.DONE) {

            // Passing needs the countdown to still be running; a late final success leaves passed
            // false, and advanceAction then starts no upload.
            if (!timer.isTimeUp()) {
                passed = true;
            }
        }

        advanceAction();

        return type;
    }


    @Override
    public void onFrameDetected(long faceId, DetectionFrame frame) {
        Logger.get().v("haoran", "onFrameDetected");
        if (firstFrame) {
            firstFrame = false;
            step = 1;
            qualifiedFrames = 0;
            timedOut = false;


            timer.startCountdown();

            Logger.get().i("haoran", "first frame");
        }


        checkQuality(frame);

        // The timeout path runs once, guarded by timedOut, and never after a pass; it sets the
        // timeout code and shows a retry tip without finishing the activity.
        if (timer.isTimeUp() && !timedOut) {

            if (passed) {
                return;
            }

            Logger.get().i("haoran", "detect time out");
            timedOut = true;
            actionQueue.cancelTimeout();
            soundPlayer.reset();
            view.hideLoading();
            LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FDTO");
            setErrorCode("ZMCSP.face_timeout");
            view.showTip("采集超时，请重试");
            return;
        }

        // Any frame without a face before passing reports 1002, which makes the activity show its
        // message and close after 2000 ms.
        int errorCode = checkFrameError(frame);

        if ((errorCode != 0) && !passed) {
            Logger.get().d("haoran", "detect frame has error: " + errorCode);
            reportError(errorCode);
        }
    }
}
