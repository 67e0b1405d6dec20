/*
 * Displays one image full screen from the URL passed under IMAGEURL, using PhotoView for zoom.
 * onCreate sets up the shared ImageLoader, reads the URL, then builds the views and starts
 * loading. For non-file URLs a small preview is shown while the full image loads; the load
 * listener then hides the progress bar and the preview and, for remote images only, reveals the
 * download button. Tapping the photo or the back view closes the screen, and the download button
 * hands the URL to ImageViewPriviewUtils. The private download helpers save into path, either by
 * copying the ImageLoader disc cache file or by fetching over HTTP on a background thread that
 * posts its toasts back through handler.
 */
package com.jallerel.talkback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LoadingImgActivity extends BaseThemeActivity {

    private ImageView small_img_pv;
    private PhotoView photoView;
    private Context context;
    private String imageUrl;
    private String TAG = getClass().getName();
    private ProgressBar pb_loading_vpp;
    public  static final String IMAGEURL = "imageUrl";
    /**
     * Target folder for saved images: the external storage root from ExternalStorageDirectoryUtil
     * plus "/Download/". The trailing slash lets a file name be appended directly.
     */
    private String path = ExternalStorageDirectoryUtil. ExternalStorageDirectoryStr+"/Download/";
    private TextView bt_download;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted from the
     * download thread show their toasts on the UI thread.
     */
    private Handler handler = new Handler();
    private DisplayImageOptions options;

    /**
     * The order matters. initImageLoader must come first because initView calls displayImage with
     * options. initData must precede initView because initView reads imageUrl.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_loading_img);
        initImageLoader();
        initData();
        initView();

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(this);   // 统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }


    /**
     * ImageLoader is a process-wide singleton, and this configures it each time the screen is
     * created. Thread priority is NORM_PRIORITY 5 minus 2, which gives 3. Because options caches
     * on disc, a displayed image can later be found through getDiscCache() in downloadPic.
     */
    public void initImageLoader() {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()//同一个url不在内存中缓存多种尺寸
                .discCacheFileNameGenerator(new Md5FileNameGenerator())//缓存文件名用Md5生成
                .discCacheFileCount(60)//缓存文件数量
                .build();
        //显示选项
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))//圆角半径为0
                .build();
        ImageLoader.getInstance().init(config);
    }



    private void initData() {
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra(IMAGEURL);
        Log.d(TAG, "imageUrl:" + imageUrl);
    }


    private void initView() {
        photoView = (PhotoView) findViewById(R.id.sys_img_pv);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override

            public void onPhotoTap(View view, float v, float v1) {
                 LoadingImgActivity.this.finish();
            }
        });
        bt_download = (TextView) findViewById(R.id.bt_download);
        bt_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageViewPriviewUtils.downloadPic(LoadingImgActivity.this,imageUrl);

            }
        });
        pb_loading_vpp = (ProgressBar) findViewById(R.id.pb_loading_vpp);
        small_img_pv = (ImageView) findViewById(R.id.small_img_pv);

        findViewById(R.id.navigation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingImgActivity.this.finish();
            }
        });

        if (imageUrl != null && !imageUrl.startsWith("file://")){
            ImageLoader.getInstance().displayImage(imageUrl + "!200", small_img_pv ,options);
        } else {
            small_img_pv.setVisibility(View.GONE);
        }

        refreshCurrentPicture(photoView, imageUrl);
    }

    /**
     * The file name is the last segment of imageUrl split on "/", so ".../a/b.jpg" is saved as
     * path + "b.jpg". If the target already exists, only a toast is shown. Otherwise a cached copy
     * is copied locally, and only when no cached file exists is the image fetched from the
     * network.
     */
    private void downloadPic() {
        File f = new File(path);

        // mkdir creates just the last directory level, so the storage root must already exist.
        if (!f.exists()) {
            f.mkdir();
        }
        String [] card = imageUrl.split("/");

        String cardName = card[card.length-1];

        File cachedFile = ImageLoader.getInstance().getDiscCache().get(imageUrl);
        File targetFile = new File(path+cardName);


        if (targetFile.exists()){
            ToastUtil.makeText(context,"文件已存在"+path+cardName,Toast.LENGTH_SHORT).show();
        }
        else if (cachedFile != null && cachedFile.exists()){
            copyFile(cachedFile,path+cardName);
        }
        else{
            downlodPicFromNet(path+cardName);
        }

    }

    /**
     * Network I/O runs on a new Thread because Android forbids it on the main thread. The
     * connection waits up to 20000 ms to connect. Only HTTP 200 writes the file; any other status
     * ends without a toast.
     */
    private void downlodPicFromNet(final String path) {
        new Thread() {

            @Override
            public void run() {

                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(20000);
                    connection.setRequestMethod("GET");
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        InputStream is = connection.getInputStream();
                        File f = new File(path);
                        if (!f.exists()) {
                            f.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(f);
                        // Reads up to 1024 bytes per pass and writes exactly len of them, stopping
                        // when read returns -1 at end of stream.
                        byte[] buf = new byte[1024];
                        int len = is.read(buf);
                        while (len!= -1) {
                            fos.write(buf, 0, len);
                            len = is.read(buf);
                        }
                        is.close();
                        fos.close();
                        // This code runs off the UI thread, so the success toast must be posted
                        // through handler rather than shown here.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(context,"文件已下载到"+path,Toast.LENGTH_SHORT).show();
                            }
                        });


                    }
                } catch (Exception e) {
                    // Any exception, such as a malformed URL or an I/O failure, posts the error
                    // toast instead.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeText(context,"下载文件操作出错",Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs on the calling thread, so its toasts are shown directly. It uses the same 1024-byte
     * copy loop and does nothing when the source file is missing.
     */
    private void copyFile(File file,String path){
        try {
            if (file.exists()) { //判断文件是否存在
                InputStream inStream = new FileInputStream(file); //读入原文件
                File f = new File(path);
                if (!f.exists()) {
                    f.createNewFile();
                }
                FileOutputStream fs = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int byteread = inStream.read(buffer);
                while (byteread!= -1) {
                    fs.write(buffer, 0, byteread);
                    byteread = inStream.read(buffer);
                }
                inStream.close();
                fs.close();
                ToastUtil.makeText(context,"文件已下载到"+path,Toast.LENGTH_SHORT).show();

            }
        }
        catch (Exception e) {
            ToastUtil.makeText(context,"下载文件操作出错",Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }

    }

    /**
     * A non-empty URL is loaded into imageView with the shared options, and the listener updates
     * the surrounding views. A null or empty URL just clears the image.
     */
    private void refreshCurrentPicture(final ImageView imageView, String url) {
        if (url != null&& !url.equals("")) {
            ImageLoader.getInstance().displayImage(url,imageView,options, new ImageLoadingListener() {

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                    // On success the progress bar and preview are hidden. The download button
                    // appears only for non-file URLs, so local images are never offered for
                    // download.
                    pb_loading_vpp.setVisibility(View.GONE);
                    small_img_pv.setVisibility(View.GONE);
                    if (imageUrl != null && !imageUrl.startsWith("file://")){
                        bt_download.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                    // On failure the progress bar and preview are hidden, and the download button
                    // stays hidden.
                    pb_loading_vpp.setVisibility(View.GONE);
                    small_img_pv.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }
            });

        } else{
            imageView.setImageDrawable(null);

        }
    }
}
