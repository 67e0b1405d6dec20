package com.dalvebex.panda.utils;

/**
 * UpYun uploads (uploadImg, uploadFile, OnUpLoadFileListener) under the name panda code uses.
 */
public class FileUploadUtils extends com.dj.zigonglanternfestival.report.FileUploadUtilsNew {
}
