/*
 * Default subclass whose no-argument getHttpUrl returns null unless a subclass overrides it.
 */
package com.dj.zigonglanternfestival.upyun;

/**
 * 抽象类的直接子类
 * 1.抽象类不能实例化，所以抽象类只能被继承
 * 2.接口不能实例化，所以接口只能被实现
 */
public class BaseHttpUrl extends AbsHttpUrl {

    @Override
    public String getHttpUrl() {
        return null;
    }
}
