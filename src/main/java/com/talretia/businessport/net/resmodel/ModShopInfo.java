/*
 * Maps the shop-update reply. The new cover comes back as getShopInfo().getShopCover(), and
 * shopInfo may be null, so check it first.
 */
package com.talretia.businessport.net.resmodel;

/**
 * shop_updateShopInfoByApp: {status, desc, shopInfo:{shopCover}}
 */
public class ModShopInfo {
    private int status;
    private String desc;
    private ShopInfo shopInfo;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public static class ShopInfo {
        private String shopCover;

        public String getShopCover() {
            return shopCover;
        }
    }
}
