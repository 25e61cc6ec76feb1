/*
 * Models a home response whose data object gathers five parts: a list of school records, one
 * config record, two lists of article-like records and a list of banners. Each of the five is a
 * non-static inner class of HomeData, itself inner to HomeEntity, so each instance holds a hidden
 * reference to its enclosing object, and serializing one also writes that object. Every field is a
 * String that stays null until set.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class HomeEntity implements Serializable {

    public int code;
    public String msg;
    public HomeData data;

    public class HomeData implements Serializable {
        public List<HomeTjschollData> ywYuanxiaoJbxxs;
        /**
         * A single object, not a list, unlike the other four members of HomeData.
         */
        public SysConfigData sysConfig;
        public List<NewsData> zixunList;
        public List<GUANZHUData> zhengceList;
        public List<BannerData> banners;


        public class SysConfigData implements Serializable{
            public String configId;
            public String configName;
            public String configKey;
            public String configValue;
            public String configType;
        }

        /**
         * Same fields as NewsData, except that this adds count and sheng and lacks createTime.
         */
        public class GUANZHUData implements Serializable{
            public String id;
            public String title;
            public String type;
            public String titlePhoto;
            public String introduce;
            public String content;
            public String count;
            public String sheng;
        }
        public class NewsData implements Serializable{
            public String id;
            public String type;
            public String title;
            public String titlePhoto;
            public String introduce;
            public String content;
            public String createTime;
        }

        public class BannerData implements Serializable{
            public String imgUrl;
            /**
             * Spelled tyype; any code reading or writing it must use that exact name.
             */
            public String tyype;
            public String jumpUrl;
            public String name;
        }
        /**
         * Declares the same 38 String fields as SchoolDetailEntity's YwZhuanyeYx, in another
         * order, yet the types are unrelated, so copying between them goes field by field, and a
         * field added to one is not added to the other.
         */
        public class HomeTjschollData implements Serializable{
            public String pinggujieguo;
            public String yiliudaxue;
            public String shijiepaiming;
            public String xuexiaoleixing;
            public String id;
            public String shi;
            public String xuexiaodaima;
            public String jiandanbiaoqian;
            public String huizongbiaoqian;
            public String youjian;
            public String shifou985;
            public String guanwang;
            public String chuangjiannian;
            public String zhaoshengbdianhua;
            public String ziranleixing;
            public String miaoshu;
            public String shifousili;
            public String dizhi;
            public String shuoshidian;
            public String shifou211;
            public String jiancheng;
            public String zhongwenming;
            public String nanshengbili;
            public String kelei;
            public String shijieyiliu;
            public String paiming;
            public String sheng;
            public String shifouyishu;
            public String yingwenming;
            public String mingren;
            public String jiuyeqingkuang;
            public String paiminghuizong;
            public String tuijianzhuanye;
            public String suoshujigou;
            public String shifouguozhongdian;
            public String tupian;
            public String boshidian;
            public String nvshengbili;
        }
    }
}
