/*
 * Central table of server addresses, plus a check to run on raw JSON response bodies. Every
 * endpoint string is BASE with a path appended when the class initializes, so changing BASE moves
 * all of them together. rebacRequestJson hands a body back unchanged unless its code field is 201.
 * In that case it wipes stored login data, closes every tracked activity and opens the login
 * screen.
 */
package com.soltelor.lykj.gkbd.internet;

import android.content.Context;
import android.content.Intent;

import com.soltelor.lykj.gkbd.activiys.LoginActiviy;
import com.soltelor.lykj.gkbd.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqestUrl {

    /**
     * Page size for paged list requests. As a static final int it is inlined into callers at
     * compile time, so changing it needs those callers rebuilt.
     */
    public static final int PAGESIZE = 10;


    public static final int basecode = 0;

    //基础域名
    public static final String BASE = "https://www.exam-app.example";

    //header
    public static final String HEADER_CONTENT_TYPE = "application/json;charset=utf-8";
    // 一键登录成功
    public static final int CODE_LOGIN_SUCCESS = 6000;
    // 一键登录失败
    public static final int CODE_LOGIN_FAILED = 6001;
    // 一键登录取消
    public static final int CODE_LOGIN_CANCELD = 6002;
    // 校验成功
    public static final int VERIFY_CONSISTENT = 9000;
    // 获取token成功
    public static final int FETCH_TOKEN_SUCCESS = 2000;

    /**
     * Agreement pages and config files sit under /apkupload as static .htm, .html or .json files,
     * while data endpoints sit under /front; each is BASE plus its path, with no trailing slash.
     */
    public static final String FUFEIHUIYUAN_XY = BASE + "/apkupload/xy/gmxy.htm";
    public static final String YINSIZHENGCE_XY = BASE + "/apkupload/xy/ysxy.htm";
    public static final String XINCHOUDIAO_XY = BASE + "/apkupload/xinchou/index.html";//薪酬调查协议说明
    public static final String USERSERVICE_XY = BASE + "/apkupload/xy/yhxy.htm";       //用户协议
    /**
     * Despite the _XY suffix shared with the lines above, this is a /front path rather than a
     * static page.
     */
    public static final String LINIAN_XY = BASE + "/front/linian/renshu";
    public static final String PEIZHICANSHU_XY = BASE + "/apkupload/canshu.json";      //分数线配置参数
    public static final String Banner_URL = BASE + "/front/news/bannerList";
    public static final String UPDATEVERSION_URL = BASE + "/apkupload/androidupdate.json";
    public static final String PAY_MONEY = BASE + "/front/user/getPayList";//支付数组
    public static final String WX_PAY = BASE + "/front/user/wxPay";

    //登录
    public static final String LOGIN = BASE + "/front/user/login";//登录请求路径
    /**
     * Shares the /front/user prefix with LOGIN, and LOGIN names the same path that ApiServer.login
     * posts to.
     */
    public static final String LOGIN_JIGUANG = BASE + "/front/user/jiguangDenglu";//登录请求路径

    public static final String SEND_CODE = BASE + "/front/user/sendSms";//短信验证码

    public static final String GETUSER_COUNT = BASE + "/front/user/getUserCount";
    public static final String ZHUXIAOZHANGHAO = BASE + "/front/user/zhuxiao";//注销账号

    //首页
    public static final String HOME_URL = BASE + "/front/user/index";

    public static final String AlterPHONE_URL = BASE + "/front/user/updatePhone";

    public static final String MYPERFOMANCE_URL = BASE + "/front/user/updateChengji";//成绩

    //高考推荐
    public static final String GAOKAOTBDETAI_URL = BASE + "/front/tuijian/tuijianPaiming";//推荐

    public static final String PCX_URL = BASE + "/front/picixian/getPicixian";//批次线

    public static final String YJDXCHILID_LIST_URL = BASE + "/front/picixian/getYejidaxue";//业绩大学

    public static final String CEPINGTOPIC_URL = BASE + "/front/personality/getPersonalityMbti"; //测评
    public static final String CEPINGJIESHAO_URL = BASE + "/front/personality/getPersonality"; //测评介绍
    public static final String HUOLANDE_getRESUT_URL = BASE + "/front/personality/getPersonalityHolland";
    public static final String HLD_getRESUT_URL = BASE + "/front/personality/getPersonalityHollandAnswer";
    public static final String HLD_UPLOADRESUT_URL = BASE + "/front/personality/getPersonalityHollandAnswerJson";
    public static final String MBTI_getRESUT_URL = BASE + "/front/personality/getPersonalityMbtiAnswer"; //mbti开始测评
    public static final String MBTI_UPLOADRESUT_URL = BASE + "/front/personality/getPersonalityMbtiAnswerJson"; //mbti结束测评

    //学校入口
    public static final String SCHOOLLIBRAY_URL = BASE + "/front/yuanxiaojbxx/index";
    public static final String ZHAOSHENGJIHUA_URL = BASE + "/front/yuanxiaojbxx/zhaoshengjihua";//招生计划
    public static final String SCHOOL_YXFSX_URL = BASE + "/front/yuanxiaojbxx/yuanxiaofenshu";//院校分省线
    public static final String SCHOOL_ZYFSX_URL = BASE + "/front/yuanxiaojbxx/zhuanyefenshu";//专业分省线
    public static final String SCHOOL_KSZY_URL = BASE + "/front/yuanxiaojbxx/kaishezhuanye";//开设专业
    public static final String SCHOOL_DETAIL_BYNAME_URL = BASE + "/front/yuanxiaojbxx/detailByName";//院校信息
    public static final String SCHOOL_DETAIL_URL = BASE + "/front/yuanxiaojbxx/detailById";//院校信息
    /**
     * GAOKAOTBDETAI_URL and the three tuijianPaiming variants below share the tuijianPaiming stem
     * and differ only in their suffix.
     */
    public static final String SCHOOL_NEWSGK_URL = BASE + "/front/tuijian/tuijianFenchaNew";//新高考推荐
    public static final String SCHOOL_OLDGK_URL = BASE + "/front/tuijian/jiuGaokao";//旧高考推荐
    public static final String SCHOOL_TUIJIAN_URL = BASE + "/front/tuijian/tuijianFencha";//旧高考推荐
    public static final String SCHOOL_WENG_URL = BASE + "/front/tuijian/tuijianPaimingWentuo";//旧高考推荐稳妥
    public static final String SCHOOL_BAODI_URL = BASE + "/front/tuijian/tuijianPaimingBaoshou";//旧高考推荐保守
    public static final String SCHOOL_CHONG_URL = BASE + "/front/tuijian/tuijianPaimingChongci";//旧高考推荐冲刺
    public static final String NEWS_URL = BASE + "/front/news/list";//资讯
    public static final String ZHAOSHENGJIANZHANG_URL = BASE + "/front/news/zsjzlist";//招生简章
    //专业信息

    public static final String ZHUANYE_DETAIL_URL = BASE + "/front/zhuanyeXinxi/detail";//专业信息
    public static final String ZHUANYE_DETAIL_SCHOOL_URL = BASE + "/front/zhuanyeXinxi/kaisheyuanxiao";//开设院校

    /**
     * This zhaoshengjihua path sits under zhuanyeXinxi, a different endpoint from
     * ZHAOSHENGJIHUA_URL under yuanxiaojbxx, though both end in the same segment.
     */
    public static final String ZHUANYE_LIST_URL = BASE + "/front/zhuanyeXinxi/zhaoshengjihua";//专业信息
    //职业规划
    public static final String PROFESSION_LIST_URL = BASE + "/front/zhiye/getZhiyes";//职业
    public static final String PROFESSION_DETIAL_URL = BASE + "/front/zhiye/getZhiyeByid";//职业详情


    public static final String UserInfo_URL = BASE + "/front/user/getUser";//获取用户信息


    /**
     * Each profile field has its own update path under /front/user.
     */
    public static final String SAVE_NIANJI_URL = BASE + "/front/user/updateNianji";//保存用户年级

    public static final String SAVE_NICKENAME_URL = BASE + "/front/user/updateNicheng";//保存用户昵称

    public static final String SAVE_SEX_URL = BASE + "/front/user/updateXingbie";//保存用户性别

    public static final String SAVE_Photo_URL = BASE + "/front/user/updatePhoto";//保存用户头像


    /**
     * 校徽图片的base路径
     */
    public static final String IMAGE_URL = BASE + "/profile/xiaohui/";

    /**
     * Sits under /front/common, not /front/user like the profile update paths.
     */
    public static final String UPLOAD_IMG = BASE + "/front/common/upload";               //上传图片

    /**
     * Like IMAGE_URL, ends with a slash so a file name can be appended directly, e.g.
     * IMAGE_SCHOLLURL + "a.jpg" gives BASE + "/profile/daxuezhaopian/a.jpg".
     */
    public static final String IMAGE_SCHOLLURL = BASE + "/profile/daxuezhaopian/";


    /**
     * Returns the body itself for normal responses and null in three cases: null or empty input, a
     * code of "201", or text that is not a JSON object. Callers must treat null as nothing to
     * parse, since in the 201 case the app has already moved to the login screen.
     */
    public static String rebacRequestJson(String result, Context ctx) {

        // A blank body skips parsing and falls through to return null, with no logout.
        if (result != null && !"".equals(result)) {
            JSONObject obj;
            try {
                obj = new JSONObject(result);
                // optString yields "" when code is absent, so a body without a code is returned
                // as-is. A numeric 201 is turned into "201" and also matches.
                if (obj.optString("code").equals("201")) {
                    // Stored data is cleared first, then every tracked activity is finished, so no
                    // screen left open still holds the old session when the login screen appears.
                    BaseApplication.clearShareUtils();
                    BaseApplication.getInstance().exitAllActivity();
                    Intent intent = new Intent(ctx, LoginActiviy.class);
                    // CLEAR_TOP closes any activities above an existing LoginActiviy in the task
                    // instead of stacking a second one on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ctx.startActivity(intent);
                } else {
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
