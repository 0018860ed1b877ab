/*
 * Names the currencies a price can be given in.
 */
package app.ad.model;

public enum Currency {

    /**
     * 人民币
     */
    CNY,

    /**
     * 美元
     */
    USD,

}
