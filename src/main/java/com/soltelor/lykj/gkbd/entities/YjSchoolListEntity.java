/*
 * Holds a list of records with five String fields; provinceId, like id, is a String, so matching
 * it against a number needs conversion.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class YjSchoolListEntity implements Serializable {

    public int code;
    public String msg;
    public List<YjSchoolListData> data;

    public class YjSchoolListData implements Serializable{
        public String id;
        public String nameCn;
        public String schoolType;
        public String province;
        public String provinceId;
    }
}
