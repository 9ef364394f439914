/*
 * Base builder whose fragments are placed in the container view id that PreDefectContainerView
 * defines.
 */
package com.welbelia.fun.handoverv2.defect.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 功能：
 * fragment构建器，显示在PreDefectContainerView的容器中
 */
public abstract class PreDefectFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

	/**
	 * 功能：
	 * 构造函数
	 * @param $context 创建该对象的上下文
	 */
	public PreDefectFragmentBuilder(Context $context) {
		super($context);
	}

	protected PreDefectFragmentBuilder() {

	}

	@Override
	protected int getContainerResID() {
		// The id is a static value on the interface, so every subclass targets the same container.
		return PreDefectContainerView.mContainerResID;
	}
}
