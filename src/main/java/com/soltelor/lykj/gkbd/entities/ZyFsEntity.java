/*
 * Holds a list of records with eight String fields, the seven of YxfsxEntity's records plus
 * zhuanye. The two classes share no type, so code that handles both has to treat each on its own.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class ZyFsEntity implements Serializable {

    public int code;
    public String msg;
    public List<ZyFsData> data;

    public class ZyFsData implements Serializable{
        public String id;
        public String pingjunfen;
        public String zuidifen;
        public String zuidifencha;
        public String zuidifenpaiming;
        public String luqurenshu;
        public String zuigaofen;
        public String zhuanye;
    }
}
