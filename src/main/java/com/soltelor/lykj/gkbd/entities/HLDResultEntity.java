/*
 * Wraps one data object rather than a list. That object pairs a holland string with a list of
 * records two inner levels down, with the same field names as HLDResult2Entity's records.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class HLDResultEntity implements Serializable {

    public int code;
    public HLDData data;
    public String msg;

    public class HLDData implements Serializable{
        public String holland;
        public List<HLdresut> list;

        public class HLdresut implements Serializable{
            public String id;
            public String type;
            public String name;
            public String zhiye;
            public String content;
        }
    }
}
