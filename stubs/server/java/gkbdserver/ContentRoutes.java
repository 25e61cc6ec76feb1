/*
 * Part of the stand-in backend (see BackendServer): the app's content and settings, none of them
 * needing a sign-in:
 * /apkupload/canshu.json (config, raw), /apkupload/androidupdate.json (update info, raw),
 * /front/user/index (home page), /front/news/list (news by type), /front/news/zsjzlist (brochures)
 * and /front/linian/renshu (applicants per province and year).
 * Data: config.json, update.json, home.json, news.json, news_zsjz.json, linian.json.
 */
package gkbdserver;

import static gkbdserver.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ContentRoutes {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final String NATIONWIDE = "全国";
    /** The news type of 高考政策: the home page's policy list; the other types make its news list. */
    private static final String POLICY_TYPE = "1";
    private static final String[] ARTICLE_FIELDS = {"id", "type", "title", "titlePhoto", "introduce", "content", "count", "createTime"};
    private static final String[] NEWS_FIELDS = {"id", "type", "title", "titlePhoto", "introduce", "content", "createTime"};
    private static final String[] POLICY_FIELDS = {"id", "title", "type", "titlePhoto", "introduce", "content", "count", "sheng"};
    /** The school fields of the home page's entity (HomeEntity.HomeData.HomeTjschollData). */
    private static final String[] SCHOOL_FIELDS = {"id", "zhongwenming", "jiancheng", "yingwenming", "sheng", "shi",
            "dizhi", "chuangjiannian", "xuexiaodaima", "kelei", "xuexiaoleixing", "suoshujigou", "shifousili",
            "ziranleixing", "shifou985", "shifou211", "shifouguozhongdian", "shifouyishu", "yiliudaxue", "shijieyiliu",
            "jiandanbiaoqian", "huizongbiaoqian", "paiming", "paiminghuizong", "shijiepaiming", "pinggujieguo",
            "shuoshidian", "boshidian", "tuijianzhuanye", "zhaoshengbdianhua", "guanwang", "youjian", "nanshengbili",
            "nvshengbili", "jiuyeqingkuang", "mingren", "miaoshu", "tupian"};
    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed();

    private ContentRoutes() {
    }

    static void register(BackendServer s) {
        // count: how often the score may be edited; money: the coupon taken off the VIP price.
        s.route("/apkupload/canshu.json", req -> new BackendServer.Raw(s.data("config").deepCopy()));

        // The update stand-in sends the app's version; an update is offered when the stored one differs.
        s.route("/apkupload/androidupdate.json", req -> {
            JsonObject stored = s.data("update").getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.addProperty("update", str(stored, "new_version").equals(req.param("version").trim()) ? "No" : "Yes");
            stored.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue().deepCopy()));
            return new BackendServer.Raw(answer);
        });

        s.route("/front/user/index", req -> home(s, req.param("sheng").trim()));

        s.route("/front/news/list", req -> {
            String type = req.param("type").trim();
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject item : news(s)) {
                if (type.isEmpty() || type.equals(str(item, "type"))) {
                    found.add(pick(item, ARTICLE_FIELDS));
                }
            }
            return req.page(found);
        });

        s.route("/front/news/zsjzlist", req -> {
            String title = req.param("title").trim().toLowerCase();
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject item : brochures(s)) {
                if (title.isEmpty() || str(item, "title").toLowerCase().contains(title)) {
                    found.add(pick(item, ARTICLE_FIELDS));
                }
            }
            return req.page(found);
        });

        s.route("/front/linian/renshu", req -> applicants(s));
    }

    // ---- home page ----

    private static JsonObject home(BackendServer s, String sheng) {
        JsonObject conf = s.data("home").getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("ywYuanxiaoJbxxs", schoolsOf(s, sheng, conf.get("tuijianCount").getAsInt()));
        data.add("sysConfig", countdown(conf.getAsJsonObject("gaokao")));

        List<JsonObject> all = news(s);
        JsonArray zixun = new JsonArray();
        for (JsonObject item : all) {
            if (!POLICY_TYPE.equals(str(item, "type")) && zixun.size() < conf.get("zixunCount").getAsInt()) {
                zixun.add(pick(item, NEWS_FIELDS));
            }
        }
        data.add("zixunList", zixun);

        // The policies of the province, then the nationwide ones (all when no province is given),
        // most read first.
        List<JsonObject> policies = new ArrayList<>();
        for (JsonObject item : all) {
            String of = str(item, "sheng");
            if (POLICY_TYPE.equals(str(item, "type")) && (sheng.isEmpty() || of.equals(NATIONWIDE) || of.equals(sheng))) {
                policies.add(item);
            }
        }
        policies.sort(Comparator.comparingInt((JsonObject o) -> str(o, "sheng").equals(sheng) ? 0 : 1)
                .thenComparing(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(str(o, "count"))).reversed()));
        JsonArray zhengce = new JsonArray();
        for (JsonObject item : policies.subList(0, Math.min(policies.size(), conf.get("zhengceCount").getAsInt()))) {
            zhengce.add(pick(item, POLICY_FIELDS));
        }
        data.add("zhengceList", zhengce);
        data.add("banners", conf.get("banners").deepCopy());
        return data;
    }

    /** The days left until the next exam day (0 on the day itself), as the app's config row. */
    private static JsonObject countdown(JsonObject gaokao) {
        LocalDate today = LocalDate.now(ZONE);
        MonthDay day = MonthDay.parse("--" + str(gaokao, "date"));
        LocalDate exam = day.atYear(today.getYear());
        if (today.isAfter(exam)) {
            exam = day.atYear(today.getYear() + 1);
        }
        JsonObject row = new JsonObject();
        row.addProperty("configId", str(gaokao, "configId"));
        row.addProperty("configName", str(gaokao, "configName").replace("{year}", String.valueOf(exam.getYear())));
        row.addProperty("configKey", str(gaokao, "configKey"));
        row.addProperty("configValue", String.valueOf(ChronoUnit.DAYS.between(today, exam)));
        row.addProperty("configType", str(gaokao, "configType"));
        return row;
    }

    /** Schools of the province (all when none is given), best ranked first. */
    private static JsonArray schoolsOf(BackendServer s, String sheng, int limit) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.dataArray("schools")) {
            JsonObject school = e.getAsJsonObject();
            if (sheng.isEmpty() || sheng.equals(str(school, "sheng"))) {
                found.add(school);
            }
        }
        found.sort(Comparator.comparingInt(SchoolRoutes::ranking));
        JsonArray out = new JsonArray();
        for (JsonObject school : found.subList(0, Math.min(found.size(), limit))) {
            out.add(pick(school, SCHOOL_FIELDS));
        }
        return out;
    }

    // ---- news and brochures ----

    /** All news, newest first, ids in file order. */
    private static List<JsonObject> news(BackendServer s) {
        return numbered(s.dataArray("news"), 1);
    }

    /** The brochures, newest first, ids from 1001 in file order. */
    private static List<JsonObject> brochures(BackendServer s) {
        return numbered(s.dataArray("news_zsjz"), 1001);
    }

    /** Copies of the items with ids from first in file order, newest first. */
    private static List<JsonObject> numbered(JsonArray items, int first) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JsonObject one = items.get(i).getAsJsonObject().deepCopy();
            one.addProperty("id", String.valueOf(first + i));
            out.add(one);
        }
        out.sort(NEWEST_FIRST);
        return out;
    }

    // ---- applicants ----

    /** One column per year, newest first, each with the same rows: the provinces, then their sum. */
    private static JsonArray applicants(BackendServer s) {
        JsonObject file = s.data("linian").getAsJsonObject();
        String unit = str(file, "unit");
        JsonArray years = file.getAsJsonArray("years");
        JsonArray rows = file.getAsJsonArray("rows");
        JsonArray out = new JsonArray();
        for (int y = 0; y < years.size(); y++) {
            JsonArray list = new JsonArray();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                BigDecimal n = row.getAsJsonArray("renshu").get(y).getAsBigDecimal();
                sum = sum.add(n);
                list.add(cell(str(row, "sheng"), n, unit));
            }
            list.add(cell("合计", sum, unit));
            JsonObject year = new JsonObject();
            year.addProperty("year", years.get(y).getAsString());
            year.add("list", list);
            out.add(year);
        }
        return out;
    }

    private static JsonObject cell(String sheng, BigDecimal n, String unit) {
        JsonObject o = new JsonObject();
        o.addProperty("sheng", sheng);
        o.addProperty("renshu", n.setScale(1, RoundingMode.HALF_UP).toPlainString() + unit);
        return o;
    }

    // ---- helpers ----

    private static JsonObject pick(JsonObject item, String[] fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (item.has(f) && item.get(f).isJsonPrimitive()) {
                o.addProperty(f, str(item, f));
            }
        }
        return o;
    }

}
