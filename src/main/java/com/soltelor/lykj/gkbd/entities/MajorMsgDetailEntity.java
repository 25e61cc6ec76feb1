/*
 * Wraps one detail record, not a list. The record has all ten String fields of MajorKOneEntity's
 * MajorKOneData plus six more, but the classes are unrelated and share no code, and it carries no
 * selection flag.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;

public class MajorMsgDetailEntity implements Serializable {

    public int code;
    public String msg;
    public MajorMsgDetailData data;

    public class MajorMsgDetailData implements Serializable{



        public String id;
        public String sanji;
        public String type;
        public String zhuanyemiaoshou;
        public String shouyuxuewei;
        public String yijimingcheng;
        public String yijidaima;
        public String erjimingcheng;
        public String erjidaima;
        public String sanjimingcheng;
        public String sanjidaima;
        public String erji;
        public String yiji;
        public String xiangjinzhuanye;
        public String xiangqing;
        public String leixing;
    }
}
