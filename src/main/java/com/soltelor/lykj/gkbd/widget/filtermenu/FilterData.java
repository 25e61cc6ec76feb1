/*
 * Holds the three option lists the filter menu shows. FilterView lists schoolXz under both the
 * sort and brand sections, schchooljs under category and schoolType under monpay. Being
 * Serializable, the whole set can travel as one object.
 */
package com.soltelor.lykj.gkbd.widget.filtermenu;

import java.io.Serializable;
import java.util.List;

public class FilterData implements Serializable {

    private List<FilterEntity> schoolType;

    private List<FilterEntity> schoolXz;

    private List<FilterEntity> schchooljs;

    public List<FilterEntity> getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(List<FilterEntity> schoolType) {
        this.schoolType = schoolType;
    }

    public List<FilterEntity> getSchoolXz() {
        return schoolXz;
    }

    public void setSchoolXz(List<FilterEntity> schoolXz) {
        this.schoolXz = schoolXz;
    }

    public List<FilterEntity> getSchchooljs() {
        return schchooljs;
    }

    public void setSchchooljs(List<FilterEntity> schchooljs) {
        this.schchooljs = schchooljs;
    }
}
