/*
 * Holds a list of flat records with twenty String fields, none of them nested objects or booleans.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class ZSJHEntity implements Serializable {

    public int code;
    public String msg;
    public List<ZSJHData> data;

    public class ZSJHData implements Serializable{
        public String id;
        public String shengfen;
        public String zhaoshengdaima;
        public String kemuyaoqiu;
        public String xuankeyaoqiu;
        public String zhuanyezudaima;
        public String zhuanye;
        public String beizhu;
        public String yuzhong;
        public String zhuanyedaima;
        public String pici;
        public String nianfen;
        public String fangxiangmingcheng;
        public String kelei;
        public String bixiukeshu;
        /**
         * jihuarenshu, xuefei and xuezhi are Strings like the rest, so Integer.parseInt on them
         * throws NumberFormatException when they are null or not plain digits.
         */
        public String jihuarenshu;
        public String xuefei;
        public String xuezhi;
        public String xuexiaobianma;
        public String xuexiao;
    }
}
