/*
 * Holds country codes shared with DomainManager, whose constructor reads them.
 */
package com.almedex.mmsdk.core.domain;

/**
 * 国家代码缓存类
 */
public class DomainCountryCache {
    public static volatile String[] countryCodes;
}
