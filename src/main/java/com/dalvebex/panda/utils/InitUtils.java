/*
 * Runs one-time start-up work: a database field check, a background load of face text files, base
 * URLs for two other modules, and Universal Image Loader setup. init stores the context that
 * initFace and initImageLoader use, so it must run before initImageLoader is called on its own.
 * Display option sets are published in static fields of PandaApplication, while only the loader
 * configuration goes into ImageLoader.init.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.face.FaceChatConversionUtil;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.database.PandaDatabase;

public class InitUtils {

    private boolean isDebug = false;
    private Context context;
    private final static String TAG = InitUtils.class.getSimpleName();
    /**
     * Holder class: its static field is created when getInstance first touches it, and class
     * initialisation gives one instance across threads without locking.
     */
    public static class InnerInitUtils{
        static InitUtils initUtils = new InitUtils();
    }

    public static InitUtils getInstance(){
        return InnerInitUtils.initUtils;
    }

    /**
     * Steps run in order, but initFace returns at once, so face data may still be loading when
     * init returns.
     */
    public void init(Context context){
        this.context = context;
        PandaDatabase.checkFieldNames(PandaDatabase.getInstance(context));
        initFace();
        // Both modules get the same Config.BASEURL; the voice URL goes to ZiGongConfig only.
        SelfHelpPunishConfig.setBASEURL(Config.BASEURL);
        ZiGongConfig.setBASEURL(Config.BASEURL);
        ZiGongConfig.setBASEURL_Voice(Config.BASEURL_VOICE);
        initImageLoader();
    }

    public void initImageLoader(){

        // The loader runs two threads at priority NORM_PRIORITY - 2, that is 3, takes tasks first
        // in first out, keeps up to 300 disc files named by an MD5 of the image URI, and holds one
        // cached size per image in a weak-reference memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(300) // 缓存的文件数量
                .threadPoolSize(2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new WeakMemoryCache())
                .build();
        // 设置图片加载/解码过程中的图片显示
        PandaApplication.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.huati_head_default) // 开始加载，正在加载中显示的图片
                .showImageForEmptyUri(R.drawable.huati_head_default). //空图片地址显示的图片
                showImageOnFail(R.drawable.huati_head_default). //加载失败，显示的图片
                cacheInMemory(true) // 默认为false
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示, imageScaleType表示: 缩放图片来与控件大小相适应
                .displayer(new RoundedBitmapDisplayer(10))// 设置成圆角图片
                .build(); // 构建完成
        // Head options decode as RGB_565, two bytes per pixel, and scale exactly, but set no
        // displayer, unlike the rounded first set.
        PandaApplication.optionsHead = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_head)
                .showImageForEmptyUri(R.drawable.ic_head)
                .showImageOnFail(R.drawable.ic_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // No stub, empty-URI or failure images are set in this set; a corner radius of 0 leaves
        // corners square.
        PandaApplication.options_no_loading_iv = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示, imageScaleType表示: 缩放图片来与控件大小相适应
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        // The placeholder while loading is huati_head_default, but empty URIs and failures show
        // friend_default_b.
        PandaApplication.optionfriend = new DisplayImageOptions.Builder().showStubImage(R.drawable.huati_head_default) // 开始加载，正在加载中显示的图片
                .showImageForEmptyUri(R.drawable.friend_default_b). //空图片地址显示的图片
                showImageOnFail(R.drawable.friend_default_b). //加载失败，显示的图片
                cacheInMemory(true) // 默认为false
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build(); // 构建完成
        PandaApplication.optionsGroup = new DisplayImageOptions.Builder().showStubImage(R.drawable.group_head_b) // 开始加载，正在加载中显示的图片
                .showImageForEmptyUri(R.drawable.group_head_b). //空图片地址显示的图片
                showImageOnFail(R.drawable.group_head_b). //加载失败，显示的图片
                cacheInMemory(true) // 默认为false
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build(); // 构建完成
        PandaApplication.optionfriend_circle = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_head) // 开始加载，正在加载中显示的图片
                .showImageForEmptyUri(R.drawable.ic_head). //空图片地址显示的图片
                showImageOnFail(R.drawable.ic_head). //加载失败，显示的图片
                cacheInMemory(true) // 默认为false
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build(); // 构建完成

        PandaApplication.options_chat = new DisplayImageOptions.Builder().showStubImage(R.drawable.placeholderimage) // 开始加载，正在加载中显示的图片
                .showImageForEmptyUri(R.drawable.placeholderimage). //空图片地址显示的图片
                showImageOnFail(R.drawable.placeholderimage). //加载失败，显示的图片
                cacheInMemory(true) // 默认为false
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build(); // 构建完成
        // 初始化ImageLoader组件
        ImageLoader.getInstance().init(config);
    }

    private void initFace(){
        // Both file loads run one after the other on a new thread, off the caller's thread;
        // nothing waits for or reports their completion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(context);
                FaceChatConversionUtil.getInstace().getFileText(context);
            }
        }).start();
    }
}
