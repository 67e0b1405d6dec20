// Stand-in for Weex (com.taobao.weex): engine settings (none are used by this stand-in).
package com.taobao.weex;

public class InitConfig {
    private InitConfig() {
    }

    public static class Builder {
        public InitConfig build() {
            return new InitConfig();
        }
    }
}
