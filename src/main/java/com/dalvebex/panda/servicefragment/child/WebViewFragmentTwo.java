package com.dalvebex.panda.servicefragment.child;

/**
 * 生活模块中加载web内容
 */
public class WebViewFragmentTwo extends WebViewFragmentNew {


}
