/*
 * Holds the user record carried by a login response, with a role list and a nested adviser
 * account. Every field is a public string or nested bean, set by whatever deserializes the
 * response. Nothing here checks values or supplies defaults, so any field may be null.
 */
package com.soltelor.lykj.gkbd.model;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable {

    public String id;
    public String userId;
    public String teamId;
    public String frontPhoto;
    public String roleId;
    public String deptId;
    public String orgId;
    public String token;
    public String phonenumber;
    public String pictureurl;
    public String tuiliuUrl;
    public String phone;
    public String username;
    public String personName;
    public String loginname;
    public String gongsi;
    public String dizhi;
    public String mubiao;//目标
    public String userType;
    public List<LoginRole> roles;
    public String avatar;
    public String fenxiangAll;
    public String fenxiangDate;
    public String fangwenAll;
    public String fangwenDate;
    public GuwenUser guwenUser;

    /**
     * Both nested classes are non-static, so each instance holds a link to its LoginBean.
     * Serializing one therefore serializes the enclosing bean too, which needs LoginBean to stay
     * Serializable.
     */
    public class LoginRole implements Serializable {

        public String roleId;
        public String roleName;

    }

    public class GuwenUser implements Serializable {
        public String userName;
        public String sex;
        public String phonenumber;
        public String avatar;
        public String userType;
    }
}
