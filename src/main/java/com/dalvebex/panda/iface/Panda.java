package com.dalvebex.panda.iface;

/** 约定抽象方法 */
public interface Panda {
	/** 初始化视图 */
	public void initView();
}
