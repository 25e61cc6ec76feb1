/*
 * Holds a list of school records of 40 String fields plus one boolean selection flag. The flag
 * starts false and is read and written through isSelect() and setSelect.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class SchoolListEntity implements Serializable {

    public int code;
    public String msg;
    public List<SchoolListData> data;

    public class SchoolListData implements Serializable{
        public String suoshujigou;
        public String zhaoshengbdianhua;
        public String nvshengbili;
        public String huizongbiaoqian;
        public String yingwenming;
        public String paiming;
        public String jiandanbiaoqian;
        public String dizhi;
        public String guanwang;
        public String nanshengbili;
        public String shuoshidian;
        public String shijieyiliu;
        public String shi;
        public String id;
        public String shijiepaiming;
        public String jiuyeqingkuang;
        public String xuexiaodaima;
        public String chuangjiannian;
        public String boshidian;
        public String zhongwenming;
        public String youjian;
        public String miaoshu;
        public String tuijianzhuanye;
        public String pinggujieguo;
        public String ziranleixing;
        /**
         * yuanxiaomingcheng and leixing are the two String fields this record has beyond
         * HomeEntity's HomeTjschollData and SchoolDetailEntity's YwZhuanyeYx. The three classes
         * are otherwise field for field alike but unrelated.
         */
        public String yuanxiaomingcheng;
        public String paiminghuizong;
        public String shifouyishu;
        public String yiliudaxue;
        public String sheng;
        public String shifou211;
        public String mingren;
        public String kelei;
        public String jiancheng;
        public String xuexiaoleixing;
        public String shifousili;
        public String shifou985;
        public String shifouguozhongdian;
        public String leixing;
        public String tupian;

        /**
         * Public as well as wrapped by accessors, so writes through either route land in the same
         * field.
         */
        public boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
