/*
 * Wraps one school detail: a single record of 38 String fields and a list of seven-field records,
 * both non-static inner classes of SchoolDetailData, which is itself inner to SchoolDetailEntity.
 * Fields start null, so when kaishezhuanye is never set the list is null rather than empty.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class SchoolDetailEntity implements Serializable {

    public int code;
    public String msg;
    public SchoolDetailData data;

    public class SchoolDetailData implements Serializable{
        /**
         * Typed YwZhuanyeYx although the field is named ywYuanxiaoJbxx; its 38 String fields are
         * the same set as HomeEntity's HomeTjschollData.
         */
        public YwZhuanyeYx ywYuanxiaoJbxx;
        /**
         * Null, not empty, when never set, so check for null before iterating.
         */
        public List<SchoolKSZY> kaishezhuanye;

        /**
         * Field for field the same as SchoolMoreZyEntity's SchoolMoreZyData, yet a separate class,
         * so values pass between the two only by copying.
         */
        public class SchoolKSZY implements Serializable{
            public String id;
            public String yijizhuanye;
            public String zhuanyemingcheng;
            public String yuanxiaomingcheng;
            public String zhuanyeneirong;
            public String leixing;
            public String type;
        }
        public class YwZhuanyeYx implements Serializable{
            public String id;
            public String youjian;
            public String sheng;
            public String shi;
            public String dizhi;
            public String zhaoshengbdianhua;
            public String tuijianzhuanye;
            public String guanwang;
            public String shuoshidian;
            public String jiandanbiaoqian;
            public String mingren;
            public String chuangjiannian;
            public String yiliudaxue;
            public String shijieyiliu;
            public String huizongbiaoqian;
            public String paiming;
            public String zhongwenming;
            public String yingwenming;
            public String shijiepaiming;
            public String paiminghuizong;
            public String boshidian;
            public String suoshujigou;
            public String jiancheng;
            public String shifou985;
            public String shifou211;
            public String shifouguozhongdian;
            public String shifousili;
            public String shifouyishu;
            public String kelei;
            public String xuexiaoleixing;
            public String ziranleixing;
            public String nanshengbili;
            public String nvshengbili;
            public String jiuyeqingkuang;
            public String xuexiaodaima;
            public String miaoshu;
            public String pinggujieguo;
            public String tupian;
        }
    }
}
