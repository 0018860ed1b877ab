/*
 * Names the kinds of ad source a result can come from.
 */
package app.ad.model;

public enum AdSourceType {

    /**
     * 非竞价
     */
    YT_NON_BIDDING,

    /**
     * 竞价
     */
    YT_BIDDING,

    /**
     * 其他联盟渠道
     */
    OTHER_ADN,

    /**
     * 直投
     */
    DIRECT_ADVERTISER,

    /**
     * 其他
     */
    OTHER,

}
