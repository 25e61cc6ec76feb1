/*
 * Holds a list of seven-field String records identical in shape to SchoolDetailEntity's
 * SchoolKSZY, but held as a top-level list rather than inside a detail object.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class SchoolMoreZyEntity implements Serializable {

    public int code;
    public String msg;
    public List<SchoolMoreZyData> data;

    public class SchoolMoreZyData implements Serializable{
        public String id;
        public String yijizhuanye;
        public String zhuanyemingcheng;
        public String yuanxiaomingcheng;
        public String zhuanyeneirong;
        public String leixing;
        public String type;
    }
}
