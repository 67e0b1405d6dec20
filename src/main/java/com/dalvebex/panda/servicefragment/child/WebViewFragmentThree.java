/*
 * A WebViewFragmentNew subclass with no added fields or methods.
 */
package com.dalvebex.panda.servicefragment.child;

public class WebViewFragmentThree extends WebViewFragmentNew {


}
