/*
 * Loads drawables, layouts and animations from the app's assets directory instead of compiled
 * resources, so no generated resource ids are needed. Each loader catches its own errors, logs
 * them under one tag and returns null, so callers must check for null.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;

public class ResourceUtil {
   private static String TAG = "ResourceUtil";

   public static Drawable loadDrawable(Context context, String fileName) {
      try {
         InputStream stream = context.getAssets().open(fileName);
         TypedValue value = new TypedValue();
         // Declaring the source density as 320 makes the decoder scale the image to the device
         // density, so a 100-pixel image becomes 150 pixels on a 480-dpi screen.
         value.density = 320;
         Drawable drawable = Drawable.createFromResourceStream(context.getResources(), value, stream, fileName);
         stream.close();
         return drawable;
      } catch (IOException e) {
         Log.e(TAG, fileName + " extractDrawable error " + fileName);
         return null;
      }
   }

   public static View loadView(Context context, String fileName, ViewGroup root) {
      try {
         // This parser resolves names from the package root, so the assets/ prefix is added here,
         // unlike the plain open() in loadDrawable.
         XmlResourceParser parser = context.getAssets().openXmlResourceParser("assets/" + fileName);
         // With a non-null root the inflated view is attached and the root is returned, and with a
         // null root the new view itself is returned.
         return ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(parser, root);
      } catch (IOException e) {
         Log.e(TAG, fileName + " extractView error: " + e.getMessage());
         return null;
      }
   }

   public static Animation loadAnimation(Context context, String fileName) {
      Animation animation = null;
      XmlResourceParser parser = null;

      try {
         parser = context.getAssets().openXmlResourceParser("assets/" + fileName);

         try {
            // createAnimationFromXml is not public, so it is called by reflection
            Method method = AnimationUtils.class.getDeclaredMethod("createAnimationFromXml", new Class[]{Context.class, XmlPullParser.class});
            method.setAccessible(true);
            // The method is static, so the receiver is null, and if it is missing or fails the
            // inner catch leaves the result null.
            animation = (Animation)method.invoke((Object)null, new Object[]{context, parser});
         } catch (Exception e) {
            Log.e(TAG, "reflect createAnimationFromXml error ");
         }
      } catch (Exception e) {
         Log.e(TAG, e.getMessage() + "extractAnimation error");
      } finally {
         // The parser is closed whether reflection succeeded, failed or opening threw.
         if(parser != null) {
            parser.close();
         }
      }

      return animation;
   }
}
