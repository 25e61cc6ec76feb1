/*
 * Carries two int values, count and money, both zero until set.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;

public class ConfigEntity implements Serializable {

    public int count;
    public int money;
}
