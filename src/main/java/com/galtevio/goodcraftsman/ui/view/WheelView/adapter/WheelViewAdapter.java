package com.galtevio.goodcraftsman.ui.view.WheelView.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel 可以显示任何适配器，
 * Wheel的外观不取决于使用的适配器的类型
 */
public interface WheelViewAdapter {
    /**
     * 获取一个可以用的View
     *
     * @param index The视图要显示的项目的索引
     * @param convertView 可能是一个可以重用的旧视图
     * @param parent 父级阵列
     * @return 显示请求项的视图。你可以为重复的视图返回完全相同的对象，或者为之生成视图
     * 这个索引，或者你可以调用下面的方法 {@link #getEmptyItem(View convertView, ViewGroup parent)}
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets items count
     * @return 返回 wheel count, 
     * or <code>0</code> if 适配器是空的
     */
    int getItemsCount();

    /**
     * Gets empty item view
     * Wheel会在需要显示空的项目时调用这个方法。
     * 这个视图可以用来显示一个空的项目
     *
     * @param convertView 可能是一个可以重用的旧视图
     * @param parent 父级阵列
     * @return 一个以前构造的或新创建的视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个数据集观察器。每当底层数据发生变化并且不再有效时，该观察者将得到通知
     * 数据集已经改变了。这对于像视图这样的UI组件来说是必要的，它被绑定到一个适配器，以保持最新的内容
     * @param observer 注册观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销 data set observer previously registered with
     * @param observer 从观察者注销 observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
