/*
 * Throttles repeated actions through one shared instance. check returns true, meaning ignore the
 * action, when it is called within 1000 ms of the last accepted call, and false otherwise.
 */
package com.talretia.businessport.util;

/*
适用于在短时间内防止误操作大量操作等场景
长期没操作后第一次操作必然可以启用
* */

public class OneClickUtil {

    /**
     * 重复点击时间限制
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final OneClickUtil INSTANCE = new OneClickUtil();

    private long lastClickTime = 0;

    public static OneClickUtil getInstance()
    {
        return INSTANCE;
    }
    public boolean check()
    {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) > OneClickUtil.MIN_CLICK_DELAY_TIME)
        {
            // Only accepted calls move the window. After a call accepted at 0 ms, calls at 600 and
            // 1000 ms are rejected because 1000 is not greater than 1000, and 1001 ms is accepted.
            // The first call always passes because lastClickTime starts at 0.
            lastClickTime = currentClickTime;
            flag = false;
        }else
        {
            flag = true;
        }
        return flag;
    }
}
