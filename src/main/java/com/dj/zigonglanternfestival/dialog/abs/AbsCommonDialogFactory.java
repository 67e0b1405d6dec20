/*
 * Subclasses return one concrete common dialog per type.
 */
package com.dj.zigonglanternfestival.dialog.abs;

public abstract class AbsCommonDialogFactory {
    /**
     * 不同类型统一都通过次方法初始化
     */
    public abstract AbsCommonDialog createDialog();
}
