/*
 * Names the reasons an ad can lose or fail.
 */
package app.ad.model;

public enum FailureReason {

    /**
     * 价格低
     */
    PRICE_LOW,

    /**
     * 超时
     */
    LOAD_TIMEOUT,

    /**
     * 未展示
     */
    NO_SHOWING,

    /**
     * 其它
     */
    OTHER,

}
