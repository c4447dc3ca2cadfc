package com.evdanix.qingwa.course.todaydetail.contract;

import com.evdanix.qwcore.entity.CommodityInfoEntity;

/**
 * 下单主页的协议类
 *
 */
public interface CommodityContract {
    /**
     * 下单页面的view
     */
    interface CommodityView {
        //重新设置课程信息
        void resetDate(CommodityInfoEntity data);
        //通用等待框
        void showWait(String tipStr);
        //取消等待框
        void hideWait(String tipStr);
        //没网络
        void noNet();
        //预约状态重置
        void resetSub(boolean isSub);
        //分享状态重置
        void resetShare(boolean isShare);
        //预约下节课成功
        void subNextCommoditySuccess();

    }

    /**
     * Implementations report each request once through ResultCallback with a fixed flag per
     * request type. The presenter tells the replies apart only by that flag, so a flag must not
     * change on one side without the other.
     */
    interface CommodityModel {

        /**
         * 加载课程详细数据
         * @param classId   班级id
         * @param commodityId  商品id
         * @param skuId   skuId
         * @param lessonId  课程id(或赛季id)
         * @param resultCallback 相应回调
         */
        void fetchCommodityInfo(long classId, long commodityId,int skuId,long lessonId, ResultCallback resultCallback);


        /**
         * 发送预约到的网络
         *
         * @param commodityId 商品id
         * @param classId     班级ID
         */
        void sendAppointment2(long commodityId, long classId, ResultCallback resultCallback);

        /**
         * 分享商品成功
         *
         * @param commodityId 商品id
         * @param classId      班级id
         * @param lessionId 分享的课程id（或赛季id）
         */
        void sendShare2(long commodityId, long classId,long lessionId,  ResultCallback resultCallback);


        /**
         * 预约下节课
         */
        void commodityAppointment(long commodityId, long classId,  ResultCallback resultCallback);

    }

}
