// Stand-in for UpYun block upload (com.upyun.block.api.listener): end of an upload (server answer or error text).
package com.upyun.block.api.listener;

public interface CompleteListener {
    void result(boolean isComplete, String result, String error);
}
