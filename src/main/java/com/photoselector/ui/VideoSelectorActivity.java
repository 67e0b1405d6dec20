/*
 * Lets the user pick videos from a grid filtered by album and hands the picks back to the calling
 * activity. A worker thread with its own looper runs the VedioController queries (recent videos,
 * one album's videos, the album list) when the UI sends it a request code. It posts each result to
 * the main-thread handler, which swaps it into the grid or album adapter. onCreate starts that
 * worker before building views, and init blocks on a latch until the worker's handler exists, then
 * requests the first video list and the albums. Checkbox events keep the selection within the
 * caller's limit, and OK returns it.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.photoselector.R;
import com.photoselector.adapter.VedioAdapter;
import com.photoselector.adapter.VedioAlbumAdapter;
import com.photoselector.controller.VedioController;
import com.photoselector.model.Vedio;
import com.photoselector.model.VedioAlbum;
import com.photoselector.util.AnimationUtil;
import com.dj.zigonglanternfestival.utils.CommonUtils;
import com.photoselector.view.VedioItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class VideoSelectorActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, VedioItemView.OnVedioItemCheckedListener {
    /**
     * Album name that selects the recent-video query instead of a lookup by album name in the
     * worker.
     */
    public static final String RECCENT_VEDIO = "最近视频";
    /**
     * NEAREST_VIDEO, BUNCKET_VIDEO and BUNCKET_ALBUM are requests sent to threadHandler;
     * LOAD_VIDEO and LOAD_BUNCKET are the replies that the main-thread handler applies.
     */
    public static final int WHAT_NEAREST_VIDEO = 0x1100;
    public static final int WHAT_BUNCKET_VIDEO = 0x1101;
    public static final int WHAT_LOAD_VIDEO = 0x1102;
    public static final int WHAT_BUNCKET_ALBUM = 0x1103;
    public static final int WHAT_LOAD_BUNCKET = 0x1104;
    private ListView lvAblum;
    private GridView gvPhotos;
    private Button btnOk;
    private TextView tvAlbum;
    private TextView tvNumber;
    private RelativeLayout layoutAlbum;
    private VedioAdapter vedioAdapter;
    private VedioAlbumAdapter albumAdapter;
    private VedioController vedioController;
    private List<Vedio> vedios;
    private List<VedioAlbum> vedioAlbums;
    private ArrayList<Vedio> selected;
    private TextView tvTitle;
    /**
     * Upper bound on picks, replaced in init by the key_max extra; the default means no practical
     * limit.
     */
    private int maxCount = Integer.MAX_VALUE;
    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
    /**
     * Count the caller reports as already chosen (COUNT_ALREADY_SELECT extra, default 0); it
     * shrinks the room left for new picks on this screen.
     */
    private int alreadyCount;
    /**
     * Built on the worker thread, so it stays null until run() reaches its assignment.
     */
    private Handler threadHandler;
    /**
     * Opened once, by run() right after threadHandler is set; init waits on it.
     */
    private final CountDownLatch threadHandlerReady = new CountDownLatch(1);
    /**
     * Name of the album last requested; it starts null, so the first album tap always sends a
     * query.
     */
    private String last_buncket;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and may touch views.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LOAD_VIDEO:
                    // The worker sends a List<Vedio> with this code, which the unchecked cast
                    // relies on; the list replaces the grid's data wholesale.
                    vedios = (List<Vedio>) msg.obj;
                    vedioAdapter.setVedios(vedios);
                    vedioAdapter.notifyDataSetChanged();
                    break;
                case WHAT_LOAD_BUNCKET:
                    vedioAlbums = (List<VedioAlbum>) msg.obj;
                    albumAdapter.setModels(vedioAlbums);
                    albumAdapter.notifyDataSetChanged();
                    // Only init requests the album list, so this reply, and the clearing of the
                    // selection with it, comes once at startup.
                    selected.clear();
                    break;
            }
        }

    };

    /**
     * Worker that serves the queries off the main thread; it runs until onDestroy quits its
     * looper.
     */
    private Thread thread = new Thread() {
        @Override
        public void run() {

            // prepare() must come before the Handler is built, because creating a Handler on a
            // thread without a looper throws.
            Looper.prepare();
            threadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case WHAT_NEAREST_VIDEO:
                            // Each query runs here, off the main thread, and its list travels back
                            // to the UI as msg.obj.
                            List<Vedio> video = vedioController.getNearestVedio();
                            Message msgLoad = handler.obtainMessage(WHAT_LOAD_VIDEO, video);
                            handler.sendMessage(msgLoad);
                            break;
                        case WHAT_BUNCKET_VIDEO:
                            String buncket = (String) msg.obj;
                            List<Vedio> vedios;
                            // Picking the recent-videos album reruns the recent query rather than
                            // looking up an album by that name.
                            if (buncket.equals(RECCENT_VEDIO)) {
                                vedios = vedioController.getNearestVedio();
                            } else {
                                vedios = vedioController.getVedioBy(buncket);
                            }
                            Message msgBuncket = handler.obtainMessage(WHAT_LOAD_VIDEO, vedios);
                            handler.sendMessage(msgBuncket);
                            break;
                        case WHAT_BUNCKET_ALBUM:
                            // The album list comes back under LOAD_BUNCKET, not LOAD_VIDEO, so it
                            // reaches the album adapter.
                            List<VedioAlbum> albums = vedioController.getAlbums();
                            Message msgAlbums = handler.obtainMessage(WHAT_LOAD_BUNCKET, albums);
                            handler.sendMessage(msgAlbums);
                            break;

                    }
                }
            };
            // Released only after threadHandler is assigned and before loop(), which blocks; in
            // the other order init would wait forever.
            threadHandlerReady.countDown();
            Looper.loop();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread starts here, and init() uses threadHandler a few lines later. init() waits
        // until run() has assigned threadHandler.
        thread.start();
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vedio_selector);
        vedioController = new VedioController(this);
        selected = new ArrayList<>();
        tvTitle = (TextView) findViewById(R.id.tv_title_lh_video);
        gvPhotos = (GridView) findViewById(R.id.gv_photos_ar_video);
        lvAblum = (ListView) findViewById(R.id.lv_ablum_ar_video);
        btnOk = (Button) findViewById(R.id.btn_right_lh_video);
        tvAlbum = (TextView) findViewById(R.id.tv_album_ar_video);
        layoutAlbum = (RelativeLayout) findViewById(R.id.layout_album_ar_video);
        tvNumber = (TextView) findViewById(R.id.tv_number_video);
        btnOk.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);

        vedios = new ArrayList<>();
        vedioAdapter = new VedioAdapter(this, vedios);
        vedioAdapter.setCheckedListener(this);
        // Grid item width is derived from the screen width in pixels.
        vedioAdapter.setItemWidth(CommonUtils.getWidthPixels(this));
        gvPhotos.setAdapter(vedioAdapter);

        vedioAlbums = new ArrayList<>();
        albumAdapter = new VedioAlbumAdapter(this, vedioAlbums);
        lvAblum.setAdapter(albumAdapter);
        lvAblum.setOnItemClickListener(this);
        findViewById(R.id.bv_back_lh_video).setOnClickListener(this);
        // Runs after the views and adapters exist; it may block the main thread briefly while the
        // worker creates its handler.
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker's looper so that run() returns and the thread ends.
        threadHandler.getLooper().quit();
    }

    private void init() {
        Intent intent = getIntent();
        maxCount = intent.getIntExtra("key_max", Integer.MAX_VALUE);
        alreadyCount = intent.getIntExtra("COUNT_ALREADY_SELECT", 0);
        try {
            // Blocks until run() has published threadHandler; an interrupt is re-flagged on the
            // current thread.
            threadHandlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Both requests land on the worker's single looper, which handles them in order, so the
        // recent-video reply is posted before the album list.
        Message msg = threadHandler.obtainMessage(WHAT_NEAREST_VIDEO);
        threadHandler.sendMessage(msg);
        Message msgAlbums = threadHandler.obtainMessage(WHAT_BUNCKET_ALBUM);
        threadHandler.sendMessage(msgAlbums);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right_lh_video) {
            ok();
        } else if (v.getId() == R.id.tv_album_ar_video) {
            album();
        } else if (v.getId() == R.id.bv_back_lh_video) {
            finish();
        }
    }

    /**
     * An empty selection finishes with RESULT_CANCELED; too many picks shows a toast and keeps the
     * screen open; otherwise the list goes back under RESULT_VEDIO_SELECT with result code 17.
     */
    private void ok() {
        if (selected.isEmpty()) {
            // 没有选择视频时，以resultCode 0返回
            setResult(RESULT_CANCELED);

        } else {
            // Compares against maxCount alone, while checkbox events already stop at maxCount
            // minus alreadyCount.
            if (selected.size() > maxCount) {
                Toast.makeText(this, "选择视频最多" + maxCount + "个", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("RESULT_VEDIO_SELECT", selected);
            intent.putExtras(bundle);
            setResult(17, intent);
        }
        finish();

    }

    /**
     * Toggles the album panel: when it is GONE it opens, and any other visibility closes it.
     */
    private void album() {
        if (layoutAlbum.getVisibility() == View.GONE) {
            popAlbum();
        } else {
            hideAlbum();
        }
    }

    private void popAlbum() {
        layoutAlbum.setVisibility(View.VISIBLE);
        AnimationUtil animationUtil = new AnimationUtil(this, R.anim.translate_up_current);
        animationUtil.setLinearInterpolator();
        animationUtil.startAnimation(layoutAlbum);
    }

    private void hideAlbum() {
        AnimationUtil animationUtil = new AnimationUtil(this, R.anim.translate_down);
        animationUtil.setLinearInterpolator();
        animationUtil.startAnimation(layoutAlbum);
        layoutAlbum.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // Back closes an open album panel first; only with the panel hidden does it leave the
        // screen.
        if (layoutAlbum.getVisibility() == View.VISIBLE) {
            hideAlbum();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks only the tapped album as checked, closes the panel and shows its name, then asks
        // the worker for that album's videos unless it was the last one requested.
        VedioAlbum album = (VedioAlbum) parent.getItemAtPosition(position);
        for (int i = 0; i < parent.getCount(); i++) {
            VedioAlbum a = (VedioAlbum) parent.getItemAtPosition(i);
            if (i == position) {
                a.setCheck(true);
            } else {
                a.setCheck(false);
            }
        }
        albumAdapter.notifyDataSetChanged();
        hideAlbum();
        tvAlbum.setText(album.getName());
        // Tapping the same album twice in a row sends one query, since the second tap matches
        // last_buncket.
        if (album.getName().equals(last_buncket)) {
            return;
        } else {
            Message msg = threadHandler.obtainMessage(WHAT_BUNCKET_VIDEO, album.getName());
            threadHandler.sendMessage(msg);
            last_buncket = album.getName();
        }

    }

    @Override
    public void OnVedioCheckedChange(Vedio vedio, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // contains() keeps a repeated checked event from adding the same video twice.
            if (!selected.contains(vedio)) {
                // Example: maxCount 9, alreadyCount 3 and six selected give 6 + 1 > 6, so the box
                // is unchecked again and the toast shows the total limit of 9.
                if (selected.size() + 1> (maxCount - alreadyCount)) {
                    buttonView.setChecked(false);
                    Toast.makeText(this, "选择视频最多" + maxCount + "个", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(vedio);
                }
            }
        } else {
            // Removing a video that is not in the list leaves it unchanged.
            selected.remove(vedio);
        }
        // The counter shows only this screen's picks; the refused path returns before reaching it.
        tvNumber.setText("(" + selected.size() + ")");

    }

}
