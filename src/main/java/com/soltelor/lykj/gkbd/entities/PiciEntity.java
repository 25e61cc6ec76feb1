/*
 * Holds a list of records that each wrap one pici string and nothing else.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class PiciEntity implements Serializable {

    public int code;
    public String msg;
    public List<PiCi> data;

    public class PiCi implements Serializable{
        public String pici;
    }
}
