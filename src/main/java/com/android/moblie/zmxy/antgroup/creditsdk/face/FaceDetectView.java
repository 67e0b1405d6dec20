/*
 * Builds the face-detection screen in code: a full-size container with the camera preview, a
 * layout loaded by ResourceUtil whose parts are found by tag, and animations and drawables loaded
 * by path. Callers show the screen, highlight one of three numbered steps, show an action prompt
 * or a timed tip, and switch the sound icon. Each prompt change runs through slide-in or slide-out
 * animations that get new listener objects. Clicks on the close and sound areas go to listener
 * classes, and per-model margins are applied once at construction.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.moblie.zmxy.antgroup.creditsdk.face.camera.CameraSurfaceListener;
import com.android.moblie.zmxy.antgroup.creditsdk.face.camera.CameraSurfaceView;
import com.android.moblie.zmxy.antgroup.creditsdk.util.DimensionUtil;
import com.android.moblie.zmxy.antgroup.creditsdk.util.ResourceUtil;
import com.android.moblie.zmxy.antgroup.creditsdk.util.ViewFinder;
import com.megvii.livenessdetection.Detector;

import java.util.regex.Pattern;

public class FaceDetectView extends RelativeLayout {
    /**
     * Becomes true on any showPromptText call; nothing in this class sets it back.
     */
    boolean promptShown;
    View faceDetectAction;
    View soundSwitchArea;
    View closeArea;
    RelativeLayout tipsLayout;
    ImageView actionIcon;
    ImageView soundSwitchImage;
    ImageView closeImage;
    ImageView peopleThinImage;
    TextView tipText;
    View peopleThinRegion;
    FaceDetectViewListener listener;
    FaceDetectViewListener soundListener;
    TextView mineText;
    TextView timeText;
    ImageView backImageOne;
    ImageView backImageTwo;
    ImageView backImageThree;
    ImageView foreImageOne;
    ImageView foreImageTwo;
    ImageView foreImageThree;
    TextView promptText;
    ImageView actionBackground;
    View starsView;
    View shortcutView;
    Animation transInAnim;
    Animation transOutAnim;
    Animation alphaInAnim;
    Animation alphaOutAnim;
    Animation alphaRepeatAnim;
    Animation shortcutAnim;
    Animation starScaleAnim;
    Animation starTransAnim;
    Animation starAlphaAnim;
    Animation starRotateAnim;
    WindowManager windowManager;
    CameraSurfaceView cameraView;
    boolean soundEnabled;
    private boolean shouldAnimate = true;
    /**
     * Posts the delayed TipHideTask from showTipForDuration.
     */
    private Handler messageHandler = new DetectViewHandler(this);

    public FaceDetectView(Context context) {
        super(context);
        initViews();
    }

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FaceDetectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Both single-direction yaw actions share one arrow hint. Null and any unlisted type such as
     * DONE give an empty string, which showPromptText takes as a request to slide the current
     * prompt out.
     */
    private String actionToHint(Detector.DetectionType type) {
        String hint = "";
        if (type != null) {
            switch (type) {
                case BLINK:
                    hint = "眨眨眼";
                    break;
                case MOUTH:
                    hint = "张张嘴";
                    break;
                case POS_YAW:
                    hint = "向左/右转头";
                    break;
                case POS_PITCH_UP:
                    hint = "请抬一下头";
                    break;
                case POS_PITCH_DOWN:
                    hint = "点点头";
                    break;
                case POS_YAW_LEFT:
                case POS_YAW_RIGHT:
                    hint = "按箭头方向转一下头";
                    break;
            }
        }
        return hint;
    }

    private void animatePromptOut(String text) {
        // A new PromptOutListener holds this call's text, so the end of the slide-out sees this
        // text and not one from an earlier call.
        this.transOutAnim.setAnimationListener(new PromptOutListener(this, text));
        this.promptText.setVisibility(View.VISIBLE);
        this.promptText.startAnimation(this.transOutAnim);
    }

    private void showPrompt(String text) {
        // Arms the slide-in with a new TranslateInListener before anything starts; empty text then
        // starts nothing.
        setTranslateInListener();
        if (!TextUtils.isEmpty(text)) {
            this.promptText.setVisibility(View.VISIBLE);
            this.promptText.setText(text);
            this.promptText.startAnimation(this.transInAnim);
        }
    }

    /**
     * Used when both old and new text are non-empty. It arms the slide-out with a listener holding
     * the new text, stops any animation on the prompt and posts PromptShowTask to the prompt's
     * queue; no animation starts directly here.
     */
    private void replacePrompt(String text) {
        setTranslateInListener();
        this.transOutAnim.setAnimationListener(new PromptReplaceListener(this, text));
        this.promptText.setVisibility(View.VISIBLE);
        this.promptText.clearAnimation();
        this.promptText.post(new PromptShowTask(this));
    }

    private void initViews() {
        // The preview is added to the container first, and later children draw above earlier ones,
        // so views added after it sit over the camera image.
        RelativeLayout container = new RelativeLayout(getContext());
        // -1 is LayoutParams.MATCH_PARENT for width and height, so the container fills this view.
        container.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.cameraView = new CameraSurfaceView(getContext());
        container.addView(this.cameraView);
        View contentView = ResourceUtil.loadView(getContext(), "layout/simple_pattern.mp3", container);
        addView(container);
        this.promptText = ViewFinder.findViewByTag(contentView, "simple_action_prompt", TextView.class);
        this.tipText = ViewFinder.findViewByTag(contentView, "simple_action_tip", TextView.class);
        this.actionIcon = ViewFinder.findViewByTag(contentView, "simple_action_icon", ImageView.class);
        this.peopleThinImage = ViewFinder.findViewByTag(contentView, "simple_people_thin", ImageView.class);
        this.closeImage = ViewFinder.findViewByTag(contentView, "simple_close", ImageView.class);
        this.closeImage.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/simple_top_close.png"));
        this.closeArea = ViewFinder.findViewByTag(contentView, "simple_close_area", View.class);
        this.soundSwitchImage = ViewFinder.findViewByTag(contentView, "simple_sound_switch", ImageView.class);
        this.soundSwitchArea = ViewFinder.findViewByTag(contentView, "simple_sound_switch_area", View.class);
        this.soundSwitchImage.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/simple_top_audio_open.png"));
        this.tipsLayout = ViewFinder.findViewByTag(contentView, "simple_tips", RelativeLayout.class);
        this.transOutAnim = ResourceUtil.loadAnimation(getContext(), "anim/facedetect_trans_out.mp3");
        this.transInAnim = ResourceUtil.loadAnimation(getContext(), "anim/facedetect_trans_in.mp3");
        this.alphaOutAnim = ResourceUtil.loadAnimation(getContext(), "anim/face_alpha_out.mp3");
        this.alphaInAnim = ResourceUtil.loadAnimation(getContext(), "anim/face_alpha_in.mp3");
        this.alphaRepeatAnim = ResourceUtil.loadAnimation(getContext(), "anim/face_alpha_repeater.mp3");
        this.faceDetectAction = ViewFinder.findViewByTag(contentView, "face_detect_action", View.class);
        this.starsView = ViewFinder.findViewByTag(contentView, "simple_stars", View.class);
        this.shortcutView = ViewFinder.findViewByTag(contentView, "simple_shotcut", View.class);
        this.shortcutAnim = ResourceUtil.loadAnimation(getContext(), "anim/face_alpha_shotcut.mp3");
        // The application context's window manager is kept for reading the display size in
        // adjustLayoutMargins.
        windowManager = ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        peopleThinRegion = ViewFinder.findViewByTag(contentView, "simple_people_thin_region", View.class);
        mineText = ViewFinder.findViewByTag(contentView, "simple_mine", TextView.class);
        timeText = ViewFinder.findViewByTag(contentView, "simple_time", TextView.class);
        starScaleAnim = ResourceUtil.loadAnimation(getContext(), "anim/ani_star_scale.mp3");
        starTransAnim = ResourceUtil.loadAnimation(getContext(), "anim/ani_star_trans.mp3");
        starRotateAnim = ResourceUtil.loadAnimation(getContext(), "anim/ani_star_rotate.mp3");
        starAlphaAnim = ResourceUtil.loadAnimation(getContext(), "anim/ani_star_alpha.mp3");
        // The three background circles share one drawable, and each foreground gets its own
        // numbered image, matching step indexes 0 to 2 in highlightStep.
        backImageOne = ViewFinder.findViewByTag(contentView, "backImage1", ImageView.class);
        backImageOne.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/num_circle.png"));
        backImageTwo = ViewFinder.findViewByTag(contentView, "backImage2", ImageView.class);
        backImageTwo.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/num_circle.png"));
        backImageThree = ViewFinder.findViewByTag(contentView, "backImage3", ImageView.class);
        backImageThree.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/num_circle.png"));
        foreImageOne = ViewFinder.findViewByTag(contentView, "foreImage1", ImageView.class);
        foreImageTwo = ViewFinder.findViewByTag(contentView, "foreImage2", ImageView.class);
        foreImageThree = ViewFinder.findViewByTag(contentView, "foreImage3", ImageView.class);
        foreImageOne.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/num_active_1.png"));
        foreImageTwo.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/num_active_2.png"));
        foreImageThree.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/num_active_3.png"));
        this.actionBackground = ViewFinder.findViewByTag(contentView, "simple_action_background", ImageView.class);
        this.actionBackground.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/nav_bg_cover.png"));
        // Both calls dereference views found above, so they must run after every lookup.
        bindClickListeners();
        adjustLayoutMargins();
    }

    private void showTip(String text) {
        // showTipForDuration adds another 1000 ms, so the hide task is posted 2000 ms out.
        showTipForDuration(text, 1000);
    }

    // Per-device layout tweaks for known models
    private void adjustLayoutMargins() {
        RelativeLayout.LayoutParams peopleThinParams = (RelativeLayout.LayoutParams) this.peopleThinImage.getLayoutParams();
        RelativeLayout.LayoutParams regionParams = (RelativeLayout.LayoutParams) this.peopleThinRegion.getLayoutParams();
        RelativeLayout.LayoutParams promptParams = (RelativeLayout.LayoutParams) this.promptText.getLayoutParams();
        RelativeLayout.LayoutParams starsParams = (RelativeLayout.LayoutParams) this.starsView.getLayoutParams();
        // Four model groups are tested in order and the first match wins; any other model keeps
        // the margins from the loaded layout.
        if ((isM35Device()) || ("NX505J".equals(Build.MODEL)) || ("Nexus 6".equals(Build.MODEL)) | ("M040".equals(Build.MODEL))) {
            peopleThinParams.topMargin = DimensionUtil.dipToPx(getContext(), 80.0F);
            regionParams.topMargin = DimensionUtil.dipToPx(getContext(), 140.0F);
        } else if (("R831S".equals(Build.MODEL)) || ("GT-I8552".equals(Build.MODEL))) {
            peopleThinParams.topMargin = DimensionUtil.dipToPx(getContext(), 60.0F);
            regionParams.topMargin = DimensionUtil.dipToPx(getContext(), 120.0F);
            if ("GT-I8552".equals(Build.MODEL)) {
                promptParams.topMargin = DimensionUtil.dipToPx(getContext(), 410.0F);
                starsParams.topMargin = DimensionUtil.dipToPx(getContext(), 480.0F);
            }
        } else if (("SCH-P729".equals(Build.MODEL)) || ("XM50h".equals(Build.MODEL))) {
            peopleThinParams.topMargin = DimensionUtil.dipToPx(getContext(), 90.0F);
            regionParams.topMargin = DimensionUtil.dipToPx(getContext(), 150.0F);
        } else if ("SM-T705".equals(Build.MODEL)) {
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            peopleThinParams.topMargin = (80 * height / 640);
            peopleThinParams.width = width;
            peopleThinParams.height = (497 * height / 640);
            promptParams.topMargin = (410 * height / 640);
            starsParams.topMargin = (480 * height / 640);
            regionParams.topMargin = (140 * height / 640);
            // Width times 240/480 makes the region half the display width.
            regionParams.width = (width * 240 / 480);
            regionParams.height = (300 * height / 640);
        }
        // Only the image and region params are set back; the prompt and stars params are the
        // objects getLayoutParams returned, so changing their margins edits those views' params in
        // place.
        this.peopleThinImage.setLayoutParams(peopleThinParams);
        this.peopleThinRegion.setLayoutParams(regionParams);
    }

    private boolean isM35Device() {
        String model = Build.MODEL;
        // matches() needs the whole model string to be M35 plus exactly one digit, so M351 matches
        // and M3510 does not.
        return Pattern.compile("M35\\d").matcher(model).matches();
    }

    private void bindClickListeners() {
        this.closeArea.setOnClickListener(new CloseClickListener(this));
        this.soundSwitchArea.setOnClickListener(new SoundToggleClickListener(this));
    }

    public void showFaceDetect() {
        this.faceDetectAction.setVisibility(View.VISIBLE);
        this.promptText.setVisibility(View.VISIBLE);
        this.cameraView.setVisibility(View.VISIBLE);
        this.soundSwitchImage.setVisibility(View.VISIBLE);
        // Starts step 0's animation before the blue people outline is set.
        highlightStep(0);
        showPeopleIcon();
    }

    /**
     * Pairs a step index with its foreground number image and background circle; any index outside
     * 0 to 2 returns without animating.
     */
    public void highlightStep(int step) {
        ImageView imageViewTwo = null;
        ImageView imageViewOne = null;
        switch (step) {
            case 0:
                imageViewOne = this.foreImageOne;
                imageViewTwo = this.backImageOne;
                break;
            case 1:
                imageViewOne = this.foreImageTwo;
                imageViewTwo = this.backImageTwo;
                break;
            case 2:
                imageViewOne = this.foreImageThree;
                imageViewTwo = this.backImageThree;
                break;
            default:
                return;
        }
        playStepAnimation(imageViewOne, imageViewTwo);
    }

    /**
     * Types 0 and 1 choose the icon drawable; any other type keeps the current icon but still
     * shows the tip.
     */
    public void showStepHint(int type, String tip) {
        switch (type) {
            case 0:
                this.actionIcon.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/simple_action_warm.png"));
                break;
            case 1:
                this.actionIcon.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/simple_action_light.png"));
                break;
        }
        showTip(tip);
    }

    public void playStepAnimation(View foreView, View backView) {
        // Both animations are shared fields, so each call replaces the listeners of an earlier
        // call that may still be running.
        this.starAlphaAnim.setAnimationListener(new StarAlphaListener(this, foreView, backView));
        this.starScaleAnim.setAnimationListener(new StarScaleListener(this, backView));
        foreView.setVisibility(View.VISIBLE);
        // Only the alpha animation starts here; the scale animation's listener is set but this
        // method does not start it.
        foreView.startAnimation(this.starAlphaAnim);
    }

    public void showAction(Detector.DetectionType type) {
        showPromptText(actionToHint(type));
    }

    /**
     * Picks a transition from the current and new text: both empty does nothing, empty new text
     * slides the old out, empty current text slides the new in, and two non-empty texts replace. A
     * BLINK hint on a blank prompt goes to showPrompt.
     */
    public void showPromptText(String text) {
        this.promptShown = true;
        String currentText = this.promptText.getText().toString();
        if ((!TextUtils.isEmpty(currentText)) || (!TextUtils.isEmpty(text))) {
            if (TextUtils.isEmpty(text)) {
                animatePromptOut(text);
            } else if (TextUtils.isEmpty(currentText)) {
                showPrompt(text);
            } else {
                replacePrompt(text);
            }
        }
    }

    public void showTipForDuration(String tip, int duration) {
        // Each call posts its own hide task duration + 1000 ms later, and none is cancelled here,
        // so with duration 1000 the panel is hidden after 2000 ms.
        this.actionIcon.startAnimation(this.alphaRepeatAnim);
        this.tipText.setText(tip);
        this.tipsLayout.setVisibility(View.VISIBLE);
        this.messageHandler.postDelayed(new TipHideTask(this), duration + 1000);
    }

    public void showPeopleIcon() {
        this.peopleThinImage.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/people_thin_blue.png"));
    }

    public void showCameraView() {
        this.cameraView.setVisibility(View.VISIBLE);
    }

    public void hideCameraView() {
        this.cameraView.setVisibility(View.GONE);
    }

    /**
     * The parameter type differs, so this overloads View.setOnClickListener; the same object is
     * stored in both listener fields.
     */
    public void setOnClickListener(FaceDetectViewListener listener) {
        this.listener = listener;
        this.soundListener = listener;
    }

    /**
     * Records the flag and swaps the icon between the open and closed images only.
     */
    public void setSoundEnable(boolean soundEnable) {
        this.soundEnabled = soundEnable;
        if (this.soundEnabled) {
            soundSwitchImage.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/simple_top_audio_open.png"));
        } else {
            soundSwitchImage.setImageDrawable(ResourceUtil.loadDrawable(getContext(), "image/simple_nav_audio_close.png"));
        }
    }

    public void setSurfaceListener(CameraSurfaceListener cameraSurfaceListener) {
        if (cameraView != null) {
            cameraView.setSurfaceViewListener(cameraSurfaceListener);
        }

    }

    /**
     * Public; showPrompt and replacePrompt call it before each transition, so every slide-in gets
     * a new TranslateInListener.
     */
    public void setTranslateInListener() {
        transInAnim.setAnimationListener(new TranslateInListener(this));
    }
}
