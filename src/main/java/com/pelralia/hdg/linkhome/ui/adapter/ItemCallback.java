package com.pelralia.hdg.linkhome.ui.adapter;

/**
 * 数据实体调整回调
 * T 数据类型
 */

public interface ItemCallback<T> {

    /**
     * 添加元素回调
     *
     * @param item 目标元素
     */
    void onItemAdded(T item);

    /**
     * 移除元素回调
     *
     * @param item 目标元素
     */
    void onItemRemoved(T item);

    /**
     * 删除元素回调
     *
     * @param item 目标元素
     */
    void onItemDeleted(T item);

    /**
     * 选择元素回调
     *
     * @param item 目标元素
     */
    void onItemSelected(T item);

    /**
     * 元素发生变化回调
     *
     * @param item 目标元素
     */
    void onItemChanged(T item);

}
