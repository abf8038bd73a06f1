/*
 * Plain stand-in (stubs/) for the Umeng analytics SDK's MobclickAgent: keeps the page collection
 * mode it is given and sends nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
