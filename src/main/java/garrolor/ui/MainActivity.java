/*
 * Plays one video stream whose path and title come from the launching intent, using PlayerManager
 * in live, non-forced-fullscreen, fill-the-view mode. onCreate reads the intent, binds the views,
 * then starts the player. Player state callbacks decide when the black cover and loading overlay
 * are hidden. Taps on the root layout show or hide the navigation bar, and the back button closes
 * the screen. The player is stopped when the activity is destroyed.
 */
package garrolor.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerel.chat.R;
import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import garrolor.common.PlayerManager;
import garrolor.widget.media.IjkVideoView;

public class MainActivity extends BaseThemeActivity implements PlayerManager.PlayerStateListener, View.OnClickListener {

    private PlayerManager player;
    int play_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters: initView puts title into the navigation bar and initPlayer plays
        // mVideoPath, and both are read from the intent here.
        getIntentData();
        initView();
        initPlayer();

    }

    String mVideoPath;
    String isvip;
    String title;
    private void getIntentData() {
        // play_time falls back to 0 when the extra is absent; the string extras come back null in
        // that case.
        play_time = getIntent().getIntExtra("play_time", 0);
        isvip = getIntent().getStringExtra("isvip");
        mVideoPath = getIntent().getStringExtra("vedio_path");
        title = getIntent().getStringExtra("vedio_title");
        Log.i("infos","list  --> 2  title :  "+title);
    }

    View black_view;
    LinearLayout root_layout;
    LinearLayout navigation;
    ImageButton navigation_back;
    TextView navigation_title;
    IjkVideoView video_view;
    private LinearLayout loadingView;
    private void initView(){
        black_view = findViewById(com.dalvebex.panda.R.id.black_view);
        root_layout = (LinearLayout) findViewById(com.dalvebex.panda.R.id.root_layout);
        navigation = (LinearLayout) findViewById(com.dalvebex.panda.R.id.navigation);
        video_view = (IjkVideoView) findViewById(com.vise.bledemo.R.id.video_view);
        loadingView = (LinearLayout) findViewById(com.dalvebex.panda.R.id.LoadingView);
        navigation_title= (TextView)findViewById(com.dalvebex.panda.R.id.navigation_title);
        navigation_back = (ImageButton) findViewById(com.dalvebex.panda.R.id.navigation_back);
        // video_view also reports to onClick, but onClick reacts only to the back button and
        // root_layout ids, so taps on the video itself change nothing.
        navigation_back.setOnClickListener(this);
        video_view.setOnClickListener(this);
        root_layout.setOnClickListener(this);
        navigation_title.setText(title);
    }

    private void initPlayer() {
        player = new PlayerManager(this);
        player.live(true);//直播
        player.setFullScreenOnly(false);//是否强制全屏
        player.setScaleType("fitXY");//画面填满
        player.playInFullScreen(false);//true 直接播放全屏
        // The listener is registered before play() so that the first state change of this playback
        // reaches the callbacks below.
        player.setPlayerStateListener(this);
        player.play(mVideoPath);
    }

    @Override
    public void onComplete() {
        loadingView.setVisibility(View.GONE);
        System.out.println("aaaaaaa:onComplete");
    }

    @Override
    public void onError() {
        loadingView.setVisibility(View.GONE);
        ToastUtil.showShortToast(this, "加载失败");
        System.out.println("aaaaaaa:onError");
    }

    @Override
    public void onLoading() {
        System.out.println("aaaaaaa:onLoading");
        // A reload is started only once the loading overlay is already hidden, for example after
        // onPlay or onError. While the overlay is still shown, the load in progress is left alone
        // rather than restarted.
        if (loadingView.getVisibility()==View.VISIBLE)
            return;
        player.play(mVideoPath);
    }

    @Override
    public void onPlay() {
        // Only a successful start removes the black cover; onError and onComplete hide the loading
        // overlay but leave the cover in place.
        black_view.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        System.out.println("aaaaaaa:onPlay");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is created in onCreate, so it is set by the time the activity is destroyed.
        player.stop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.dalvebex.panda.R.id.navigation_back) {
            finish();
        } else if (id == com.dalvebex.panda.R.id.root_layout) {
            // Each tap on the root layout flips the navigation bar between shown and gone.
            if (navigation.getVisibility()==View.VISIBLE){
                navigation.setVisibility(View.GONE);
            }else {
                navigation.setVisibility(View.VISIBLE);
            }
        }
    }
}
