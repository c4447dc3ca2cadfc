package com.evdanix.qwcore.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

/**
 *     所有实现此接口的类需要初始化基本元素
 *     执行顺序是：
 *      1、获取布局
 *      2、绑定布局
 *
 * 备注：通常情况针对不同的情况，只更改接口实现的方法即可
 */
public interface ViewLifecycle {

    /**
     * 初始化绑定view 之前的数据
     */
     void initDataBeforeView();

    /**
     * 加载布局文件
     */
    @LayoutRes int getCreateViewLayoutId();

    /**
     * 绑定view
     */
     void findView(View inflateView, Bundle savedInstanceState);

    /**
     * 初始化基本view 如设置标题等等
     */
     void initView(View inflateView, Bundle savedInstanceState);


    /**
     * 初始化onCreateView 之后的数据
     */
    void initDataAfterView();

    /**
     * 监听者
     */
    void initListener();


}
