// Stand-in for Weex (com.taobao.weex.dom): old-API DOM node a component is built from.
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.Map;

public class WXDomObject {
    private String ref;
    private String type;
    private final Map<String, Object> attrs = new HashMap<>();

    public String getType() {
        return type;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
