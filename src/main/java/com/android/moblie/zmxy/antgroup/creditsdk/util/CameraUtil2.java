/*
 * Static camera helpers with no shared state. One computes the angle a preview display needs from
 * the sensor mounting angle of the camera with id 1 and the current screen rotation. The other two
 * map numeric camera codes, or string service codes, to Chinese user-facing messages, and use a
 * fallback text for anything unmatched.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.app.Activity;
import android.hardware.Camera;

public class CameraUtil2 {
   // Display orientation for the camera with id 1, compensating for the screen rotation.
   public static int getDisplayOrientation(Activity activity) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(1, info);
      Logger.get().i("jdoe", "camera info = 1");
      int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
      int degrees = 0;
      // Display rotation constants 0 to 3 become 0, 90, 180 and 270 degrees, and any other value
      // shares the default branch and counts as 0.
      switch(rotation) {
      case 0:
      default:
         degrees = 0;
         break;
      case 1:
         degrees = 90;
         break;
      case 2:
         degrees = 180;
         break;
      case 3:
         degrees = 270;
      }

      // Facing value 1 is the front camera, whose preview is mirrored, so the sum is negated. For
      // example, orientation 270 with rotation 1 gives (360 - 360 % 360) % 360 = 0, and a back
      // camera at 90 with rotation 1 gives (90 - 90 + 360) % 360 = 0.
      if(info.facing == 1) {
         return (360 - (info.orientation + degrees) % 360) % 360;
      } else {
         return (info.orientation - degrees + 360) % 360;
      }
   }

   /**
    * Only the listed codes have their own text, and every other int returns the unknown-error
    * message.
    */
   public static String getCameraErrorMessage(int code) {
      String message;
      switch(code) {
      case 1:
         message = "没有摄像头权限，请修改系统设置";
         break;
      case 2:
         message = "没有找到前置摄像头";
         break;
      case 4:
         message = "设备不支持人脸";
         break;
      case 1001:
         message = "光线再亮点";
         break;
      case 1002:
         message = "请让我看到你的脸";
         break;
      case 1004:
         message = "亲，手机别晃";
         break;
      case 1006:
         message = "没有看到你的动作";
         break;
      case 1007:
         message = "手机拿远点";
         break;
      case 1013:
         message = "请正对手机";
         break;
      default:
         message = "未知的错误";
      }

      return message;
   }

   public static String getFaceErrorMessage(String errorCode) {
      String message;
      // The literal is the receiver of equals, so a null errorCode raises no exception and gets
      // the fallback text, the same text the upload and token codes return.
      if("ZMCSP.device_not_support".equals(errorCode)) {
         message = "设备不支持人脸";
      } else if("ZMCSP.face_init_fail".equals(errorCode)) {
         message = "初始化失败";
      } else if("ZMCSP.face_no_auth_code".equals(errorCode)) {
         message = "该商户无法使用人脸";
      } else if("ZMCSP.face_timeout".equals(errorCode)) {
         message = "超时";
      } else if("ZMCSP.face_upload_fail".equals(errorCode)) {
         message = "系统错误，请重试";
      } else if("ZMCSP.face_token_error".equals(errorCode)) {
         message = "系统错误，请重试";
      } else if("ZMCSP.face_pic_error".equals(errorCode)) {
         message = "人像信息采集失败，请重试";
      } else {
         message = "系统错误，请重试";
      }

      return message;
   }
}
