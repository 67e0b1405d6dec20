/*
 * Shares one topic entry between screens through a static field.
 */
package com.dalvebex.panda.circle;

/**
 * 简介: 以静态变量方式在页面之间传递选中项的数据
 */
public class CircleItemData {
    public static CircleBeanMoreEntity circleBeanMoreEntity;
}
