// Stand-in for Weex (com.taobao.weex.annotation): marks a module method exposed to pages.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    String alias() default "_";

    boolean uiThread() default true;
}
