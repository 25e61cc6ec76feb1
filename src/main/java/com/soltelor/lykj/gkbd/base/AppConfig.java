/*
 * Holds static payment settings and builds the fixed set of news categories offered as filter
 * choices, each pairing a display label with a numeric string code.
 */
package com.soltelor.lykj.gkbd.base;

import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    //支付宝支付  ---------------
    public static String APPID = "YOUR_ALIPAY_APP_ID";
    public static String AppSecret = "YOUR_APP_SECRET";
    public static String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";
    //微信支付
    public static String WeiXin_PRIVATE  = "YOUR_WEIXIN_PAY_KEY";
    public static String app_id = "YOUR_WEIXIN_APP_ID";
    public static String mch_id = "YOUR_MCH_ID";//当前应用的商户号

    /**
     * Builds a new list and new entries on every call, so a caller may change its copy without
     * affecting other callers.
     */
    public static List<FilterEntity> getNewsTypes() {
        List<FilterEntity> list =new ArrayList<FilterEntity>();
        FilterEntity bean_zc = new FilterEntity();
        bean_zc.setKey("高考政策");
        bean_zc.setValue("1");

        FilterEntity bean_dt = new FilterEntity();
        bean_dt.setKey("高考动态");
        bean_dt.setValue("2");

        FilterEntity bean_zy = new FilterEntity();
        bean_zy.setKey("专业资讯");
        bean_zy.setValue("3");

        FilterEntity bean_yx = new FilterEntity();
        bean_yx.setKey("院校资讯");
        bean_yx.setValue("4");

        FilterEntity bean_kt = new FilterEntity();
        bean_kt.setKey("高考课堂");
        bean_kt.setValue("5");

        // Insertion order sets the order the categories appear in, with codes "1" to "5" running
        // in that same order.
        list.add(bean_zc);
        list.add(bean_dt);
        list.add(bean_zy);
        list.add(bean_yx);
        list.add(bean_kt);
        return list;
    }
}
