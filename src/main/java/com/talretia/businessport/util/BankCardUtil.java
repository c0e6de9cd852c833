/*
 * Lazily creates one shared lookup of supported banks, keyed by bank type id. Each id maps to a
 * BankCard holding a background drawable, two icon drawables, a Chinese display name and the id
 * itself. Callers go through getInstance first and then getBankCardByType.
 */
package com.talretia.businessport.util;

import com.talretia.businessport.R;
import com.talretia.businessport.entity.BankCard;

import java.util.HashMap;

public class BankCardUtil {
    private static BankCardUtil instance;
    /*key为银行类型id*/
    private HashMap<Integer,BankCard> supportBankList=new HashMap<>();

    private BankCardUtil() {
        supportBankList.put(BankCard.BOC,new BankCard(R.mipmap.card_bg_abc,R.mipmap.card_ic_g_abc,R.mipmap.card_ic_w_abc,"中国银行",BankCard.BOC));
        supportBankList.put(BankCard.ABC,new BankCard(R.mipmap.card_bg_abc,R.mipmap.card_ic_g_abc,R.mipmap.card_ic_w_abc,"中国农业银行",BankCard.ABC));
        supportBankList.put(BankCard.ICBC,new BankCard(R.mipmap.card_bg_icbc,R.mipmap.card_ic_g_abc,R.mipmap.card_ic_w_icbc,"中国工商银行",BankCard.ICBC));
        supportBankList.put(BankCard.CCB,new BankCard(R.mipmap.card_bg_ccb,R.mipmap.card_ic_g_abc,R.mipmap.card_ic_w_ccb,"中国建设银行",BankCard.CCB));
        supportBankList.put(BankCard.BCM,new BankCard(R.mipmap.card_bg_abc,R.mipmap.card_ic_g_abc,R.mipmap.card_ic_w_abc,"中国交通银行",BankCard.BCM));


    }

    public static BankCardUtil getInstance() {
        // The map is built on the first call only, and every later call returns that same object.
        if (instance == null) {
            instance=new BankCardUtil();
            return instance;
        }else{
            return instance;
        }

    }

    public  BankCard getBankCardByType(int type) {
        // Returns null for any type id that the constructor did not register.
        return supportBankList.get(type);
    }
}
