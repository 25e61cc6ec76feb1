/*
 * Nests the record shape of SchoolTuiJianEntity one level deeper, so readers reach the records
 * through data.list, not data. count is a separate String, and nothing here ties it to
 * list.size().
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class SchoolTuiJianTwoEntity implements Serializable {

    public int code;
    public String msg;
    public SchoolTuiJianTwoData data;

    public class SchoolTuiJianTwoData implements Serializable{
        public String count;
        public List<SchoolTuiJian> list;

        public class SchoolTuiJian implements Serializable{
            public String nianfen;
            public String kelei;
            public String zuidifen;
            public String pici;
            public String jiandanbiaoqian;
            public String gailv;
            public String xuexiao;
        }
    }
}
