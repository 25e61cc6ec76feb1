/*
 * Holds a flat list of records with seven String fields; SchoolTuiJianTwoEntity nests the same
 * record shape under a data object that adds a count.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class SchoolTuiJianEntity implements Serializable {

    public int code;
    public String msg;
    public List<SchoolTuiJianData> data;

    public class SchoolTuiJianData implements Serializable{
        public String nianfen;
        public String kelei;
        public String zuidifen;
        public String pici;
        public String jiandanbiaoqian;
        public String gailv;
        public String xuexiao;
    }
}
