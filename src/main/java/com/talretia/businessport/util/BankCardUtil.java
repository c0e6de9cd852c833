package com.talretia.businessport.util;

import com.talretia.businessport.R;
import com.talretia.businessport.entity.BankCard;

import java.util.HashMap;

public class BankCardUtil {
    private static BankCardUtil instance;
    /*key为银行类型id*/
    private HashMap<Integer,BankCard> supportBankList=new HashMap<>();

    private BankCardUtil() {
        supportBankList.put(4,new BankCard(R.mipmap.card_bg_abc,R.mipmap.card_ic_g_abc,R.mipmap.card_ic_w_abc,"中国银行",4));
        supportBankList.put(3,new BankCard(R.mipmap.card_bg_abc,R.mipmap.card_ic_g_abc,R.mipmap.card_ic_w_abc,"中国农业银行",3));
        supportBankList.put(2,new BankCard(R.mipmap.card_bg_icbc,R.mipmap.card_ic_g_abc,R.mipmap.card_ic_w_icbc,"中国工商银行",2));
        supportBankList.put(1,new BankCard(R.mipmap.card_bg_ccb,R.mipmap.card_ic_g_abc,R.mipmap.card_ic_w_ccb,"中国建设银行",1));
        supportBankList.put(5,new BankCard(R.mipmap.card_bg_abc,R.mipmap.card_ic_g_abc,R.mipmap.card_ic_w_abc,"中国交通银行",5));


    }

    public static BankCardUtil getInstance() {
        if (instance == null) {
            instance=new BankCardUtil();
            return instance;
        }else{
            return instance;
        }

    }

    public  BankCard getBankCardByType(int type) {
        return supportBankList.get(type);
    }
}
