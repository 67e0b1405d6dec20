// Stand-in for Weex (com.taobao.weex.dom): requested image quality.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
