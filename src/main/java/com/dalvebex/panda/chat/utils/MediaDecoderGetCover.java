/*
 * Reads a video file's metadata and frames through one MediaMetadataRetriever opened in the
 * constructor. Callers build it with a path, then call decodeFrame with a time to get a Bitmap.
 * The overload that takes a dir also writes the frame to disk through saveBitmap, which picks a
 * compression quality from the bitmap's byte size. The duration is kept as the raw metadata
 * string.
 */
package com.dalvebex.panda.chat.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaDecoderGetCover {
    private MediaMetadataRetriever retriever = null;
    private String file = null;
    private static final String TAG = "MediaDecoder";
    private String fileLength;  
    private int width;  
    private int height;  
      
   /**
    * The file must contain a video track. Without one, the width and height metadata are null and
    * Integer.parseInt throws NumberFormatException. setDataSource throws IllegalArgumentException
    * for a path it cannot open.
    */
   public MediaDecoderGetCover(String file) {  
         this.file = file;  
         retriever = new MediaMetadataRetriever();  
         retriever.setDataSource(file);  
         //视频播放的长度  
         fileLength = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  
         //视频的宽度  
         width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));  
         //视频的高度  
         height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));  
         Log.i(TAG, "fileLength : " + fileLength );  
     }  
  
   /**
    * 获取指定视频的帧  , 时间 ms
    * @param times
    * @return
    */
    public Bitmap decodeFrame(long times) {  
         
          
         if (retriever == null) {  
             return null;  
         }  
         // Converts milliseconds to the microseconds that getFrameAtTime expects; for example,
         // 1500 ms becomes 1,500,000 us. OPTION_CLOSEST returns the frame nearest that time, not
         // just a key frame, which makes it slower to decode.
         return retriever.getFrameAtTime(times * 1000, MediaMetadataRetriever.OPTION_CLOSEST);  
     }  
  
    /**
     * 获取指定视频的帧  , 时间 us
     * @param times
     * @return
     */
    public Bitmap decodeFrame(long times, String dir) {

          
         if (retriever == null) {  
             return null;  
         }  
         // Here times is already in microseconds and is passed through unchanged.
         Bitmap bitmap = retriever.getFrameAtTime(times, MediaMetadataRetriever.OPTION_CLOSEST);
        if(bitmap != null) {
            // Given the parameter order of saveBitmap(String, Bitmap, String), the image is
            // written to the path passed in as dir. No file is written when no frame was decoded.
            saveBitmap(file, bitmap, dir);
        }
         return bitmap;  
     }
  
   /**
    * 获取视频长度
    * @return
    */
    public String getVedioFileLength() {  
         return fileLength;  
     }  
  
   /**
    * 保存获取的视频帧到指定文件
    * @param filepath
    * @param bitmap
    */
    public void saveBitmap(String filepath, Bitmap bitmap) { 
         Log.e("MediaDecoder", "保存图片");  
        // The .jpg suffix is appended to the whole given path; for example, /sdcard/a.mp4 becomes
        // /sdcard/a.mp4.jpg. Errors while opening or writing are printed and swallowed, so the
        // caller gets no failure signal.
        File f=new File(filepath+".jpg");  
             
        FileOutputStream fOut = null;  
         try {  
             fOut = new FileOutputStream(f);  
             bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
             fOut.flush();  
             fOut.close();  
             Log.i(TAG, "已经保存");  
         } catch (FileNotFoundException e) {  
               
             e.printStackTrace();  
         } catch (IOException e) {  
               
             e.printStackTrace();  
         }  
  
     }

    private String convertUrlToFileName(String url) {
        String[] urlSplit = url.split("/");
        // Returns the text after the last slash; for example, "x/v/a.mp4" yields "a.mp4". split
        // drops trailing empty pieces, so "a/b/" yields "b".
        return urlSplit[urlSplit.length -1];
    }

    /**
     * 保存获取的视频帧到指定文件，按图片大小选择压缩质量
     * @param dir
     * @param resource
     */
    public void saveBitmap(String dir, Bitmap resource, String filePath) {
        Log.e(TAG, "保存图片");
        File f=new File(filePath);

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // getByteCount is the in-memory pixel size, not the file size. For example, a
            // 1080×1920 ARGB_8888 frame is 8,294,400 bytes, which computeOpts places at level 5,
            // giving quality 5.
            int size = resource.getByteCount();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            int level = computeOpts(size);
            if (level == 1) {
                resource.compress(format, 100, fOut);
            } else if (level == 2) {
                resource.compress(format, 80, fOut);
            } else if (level == 3) {
                resource.compress(format, 20, fOut);
            } else if (level == 4) {
                resource.compress(format, 10, fOut);
            } else if (level == 5) {
                resource.compress(format, 5, fOut);
            }
            fOut.flush();
            fOut.close();
            Log.i(TAG, "k_test 已经保存");
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * Maps a byte size to levels 1 to 5 at thresholds of 500, 1000, 2000 and 4000 KiB, where each
     * upper bound is exclusive. For example, exactly 512,000 bytes is level 2. Every int falls
     * into some branch, so the chain in saveBitmap always compresses.
     */
    private int computeOpts(int size) {
        if (size < 500 * 1024) {
            return 1;
        } else if (size < 1000 * 1024) {
            return 2;
        } else if (size < 2000 * 1024) {
            return 3;
        } else if (size < 4000 * 1024) {
        return 4;
        } else {
            return 5;
        }
    }

}
