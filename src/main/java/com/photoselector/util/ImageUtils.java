/*
 * Forwards image download, save-to-path, share and a share-visibility query to static methods of a
 * class looked up by name at run time, so no compile-time reference to it is needed. Each call
 * resolves the class and method afresh. Any failure, a missing class or method included, is
 * printed and swallowed, so callers get no signal.
 */
package com.photoselector.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.reflect.Method;

/**
 * 图片处理工具类
 */
public class ImageUtils {

    public static void downloadPic(Context context, String url) {
        try {
            Class clzz = Class.forName("com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils");
            Method method = clzz.getDeclaredMethod("downloadPic", new Class[]{Context.class, String.class});
            // The Class object is passed as the target, which invoke ignores for a static method;
            // the lookup needs the exact parameter types listed.
            method.invoke(clzz, new Object[]{context, url});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saveFileByBitmap(Context context, String path, Bitmap bitmap) {
        try {
            Class clzz = Class.forName("com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils");
            Method method = clzz.getDeclaredMethod("saveFileByBitmap", new Class[]{Context.class, String.class, Bitmap.class});
            method.invoke(clzz, new Object[]{context, path, bitmap});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void imageShare(Context context, String imagePath) {
        try {
            Class clzz = Class.forName("com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils");
            Method method = clzz.getDeclaredMethod("imageShare", new Class[]{Context.class, String.class});
            method.invoke(clzz, new Object[]{context, imagePath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取是否显示分享
     */
    public static boolean getIsShareToChannalImageView(Context context) {
        boolean result = false;
        try {
            Class clzz = Class.forName("com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils");
            Method method = clzz.getDeclaredMethod("getIsShowShareImageView", new Class[]{Context.class});
            // The target method's name differs from this one's; a null result fails unboxing
            // inside the try and, like any failure, leaves false.
            result = (Boolean) method.invoke(clzz, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
