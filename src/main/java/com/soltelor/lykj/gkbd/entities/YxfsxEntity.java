/*
 * Holds a list of records of seven String fields; ZyFsEntity's records hold these same seven plus
 * zhuanye, but the classes are unrelated.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class YxfsxEntity implements Serializable {

    public int code;
    public String msg;
    public List<YxfsxData> data;

    public class YxfsxData implements Serializable{
        public String id;
        public String zuidifenpaiming;
        public String pingjunfen;
        public String zuidifen;
        public String zuigaofen;
        public String luqurenshu;
        public String zuidifencha;
    }
}
