/*
 * Holds a response of an int code, a message and a list of article records; each record has the
 * seven String fields of HomeEntity's NewsData plus count.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class ArticleListEntity implements Serializable {

    public int code;
    public String msg;
    public List<ArticleListData> data;

    public class ArticleListData implements Serializable{
        public String id;
        public String type;
        public String title;
        public String titlePhoto;
        public String introduce;
        public String content;
        public String count;
        public String createTime;
    }
}
