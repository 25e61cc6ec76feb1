/*
 * Holds a code, a message and a list of flat String records; the same five fields reappear in
 * HLDResultEntity's nested records.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class HLDResult2Entity implements Serializable{
    public int code;
    public List<HLDData> data;
    public String msg;

    public class HLDData implements Serializable{
        public String id;
        public String type;
        public String name;
        public String zhiye;
        public String content;
    }
}
