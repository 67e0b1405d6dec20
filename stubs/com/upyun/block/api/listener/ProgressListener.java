// Stand-in for UpYun block upload (com.upyun.block.api.listener): bytes sent so far.
package com.upyun.block.api.listener;

public interface ProgressListener {
    void transferred(long transferedBytes, long totalBytes);
}
