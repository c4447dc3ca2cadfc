package com.evdanix.qingwa.course.todaydetail.contract;

/**
 * 科目课时的  请求返回结果回调
 *
 */
public interface ResultCallback<T> {

    /**
     * 网络请求成功
     * @param data 返回的实体数据
     * @param mFlag 具体请求项标识
     * @param isCache 是否是缓存数据
     */
    void onSuccess(T data, int mFlag, boolean isCache);

    /**
     * 网络请求失败
     *  @param mFlag 具体请求项标识
     * @param isCache 是否是缓存数据
     */
    void onFailure(int mFlag, boolean isCache);

}
