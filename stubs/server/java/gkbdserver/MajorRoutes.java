/*
 * Part of the stand-in backend (see BackendServer): the major library and the careers browser.
 * Answers /front/zhuanyeXinxi/zhaoshengjihua (the majors tree, one level per request: type yiji/erji/sanji),
 * /front/zhuanyeXinxi/detail (one major), /front/zhuanyeXinxi/kaisheyuanxiao (the universities offering a
 * major, paged), /front/zhiye/getZhiyes (the careers tree, one level per request) and
 * /front/zhiye/getZhiyeByid (one career).
 * Data: majors.json ({"本科": [...], "专科": [...]}, each a list of categories {daima, mingcheng, lei: [{daima,
 * mingcheng, zhuanye: [{daima, mingcheng, xuezhi, xuewei, jianjie, duiying}]}]}; "duiying" names the majors
 * of schools.json a 专科 major corresponds to) and careers.json ([{mingcheng, zu: [{mingcheng, zhiye: [{id,
 * mingcheng, xiangqing, zhuanye}]}]}]); the offering universities come from schools.json ("zhuanye").
 */
package gkbdserver;

import static gkbdserver.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MajorRoutes {

    private static final String[] LEVELS = {"本科", "专科"};

    private MajorRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/front/zhuanyeXinxi/zhaoshengjihua", req -> majorLevel(s, req));
        s.route("/front/zhuanyeXinxi/detail", req -> majorDetail(s, req.param("id").trim()));
        s.route("/front/zhuanyeXinxi/kaisheyuanxiao", req -> req.page(offering(s, req.param("zhuanyemingcheng").trim())));
        s.route("/front/zhiye/getZhiyes", req -> careerLevel(s, req));
        s.route("/front/zhiye/getZhiyeByid", req -> careerDetail(s, req.param("id").trim()));
    }

    // ---- the majors tree ----

    /** One third-level major with the levels above it. */
    private static final class Major {
        final String kelei;
        final JsonObject category;
        final JsonObject group;
        final JsonObject major;

        Major(String kelei, JsonObject category, JsonObject group, JsonObject major) {
            this.kelei = kelei;
            this.category = category;
            this.group = group;
            this.major = major;
        }
    }

    /**
     * type yiji: the categories of kelei (本科/专科, "" for both); erji: the groups of the category daima;
     * sanji: the majors of the group daima, with their length of study and degree.
     */
    private static JsonArray majorLevel(BackendServer s, BackendServer.Request req) throws BackendServer.Refusal {
        String type = req.param("type").trim();
        String daima = req.param("daima").trim();
        String kelei = req.param("kelei").trim();
        if (!"yiji".equals(type) && !"erji".equals(type) && !"sanji".equals(type)) {
            throw new BackendServer.Refusal(1, "type 应为 yiji、erji 或 sanji");
        }
        JsonArray out = new JsonArray();
        for (String level : LEVELS) {
            if (!kelei.isEmpty() && !kelei.equals(level)) {
                continue;
            }
            for (JsonObject category : children(s.data("majors").getAsJsonObject(), level)) {
                if ("yiji".equals(type)) {
                    out.add(majorRow(level, category, null, null));
                    continue;
                }
                for (JsonObject group : children(category, "lei")) {
                    if ("erji".equals(type) && str(category, "daima").equals(daima)) {
                        out.add(majorRow(level, category, group, null));
                    } else if ("sanji".equals(type) && str(group, "daima").equals(daima)) {
                        for (JsonObject major : children(group, "zhuanye")) {
                            out.add(majorRow(level, category, group, major));
                        }
                    }
                }
            }
        }
        return out;
    }

    /** A row of the tree down to the given level (group and major null above it); its id is its code. */
    private static JsonObject majorRow(String kelei, JsonObject category, JsonObject group, JsonObject major) {
        JsonObject row = new JsonObject();
        JsonObject deepest = major != null ? major : group != null ? group : category;
        row.addProperty("id", str(deepest, "daima"));
        row.addProperty("yijimingcheng", str(category, "mingcheng"));
        row.addProperty("yijidaima", str(category, "daima"));
        if (group != null) {
            row.addProperty("erjimingcheng", str(group, "mingcheng"));
            row.addProperty("erjidaima", str(group, "daima"));
        }
        if (major != null) {
            row.addProperty("sanjimingcheng", str(major, "mingcheng"));
            row.addProperty("sanjidaima", str(major, "daima"));
            row.addProperty("xuezhi", str(major, "xuezhi"));
            row.addProperty("xuewei", str(major, "xuewei"));
        }
        row.addProperty("leixing", kelei);
        return row;
    }

    /** The major of the code (its id), with its description, length, degree and the majors of its group. */
    private static JsonObject majorDetail(BackendServer s, String id) throws BackendServer.Refusal {
        Major found = null;
        for (Major m : allMajors(s)) {
            if (!id.isEmpty() && str(m.major, "daima").equalsIgnoreCase(id)) {
                found = m;
                break;
            }
        }
        if (found == null) {
            throw new BackendServer.Refusal(1, "没有找到该专业");
        }
        List<String> similar = new ArrayList<>();
        for (JsonObject sibling : children(found.group, "zhuanye")) {
            if (sibling != found.major) {
                similar.add(str(sibling, "mingcheng"));
            }
        }
        String name = str(found.major, "mingcheng");
        String xuewei = str(found.major, "xuewei");
        StringBuilder html = new StringBuilder();
        html.append("<h3>专业介绍</h3>").append(str(found.major, "jianjie"));
        html.append("<h3>基本信息</h3><p>专业代码：").append(str(found.major, "daima"))
                .append("<br/>所属门类：").append(str(found.category, "mingcheng")).append(" &gt; ")
                .append(str(found.group, "mingcheng"))
                .append("<br/>层次：").append(found.kelei)
                .append("<br/>学制：").append(str(found.major, "xuezhi"))
                .append("<br/>授予学位：").append(xuewei.isEmpty() ? "无（专科不授予学位）" : xuewei).append("</p>");
        if (!similar.isEmpty()) {
            html.append("<h3>相近专业</h3><p>").append(String.join("、", similar)).append("</p>");
        }
        int schools = offering(s, name).size();
        html.append("<h3>开设院校</h3><p>").append(schools > 0 ? "本库中有 " + schools + " 所院校开设该专业，见“开设院校”。"
                : "本库中暂无开设该专业的院校。").append("</p>");
        JsonObject data = majorRow(found.kelei, found.category, found.group, found.major);
        data.addProperty("type", "sanji");
        data.addProperty("yiji", str(found.category, "mingcheng"));
        data.addProperty("erji", str(found.group, "mingcheng"));
        data.addProperty("sanji", name);
        data.addProperty("zhuanyemiaoshou", html.toString());
        data.addProperty("xiangqing", str(found.major, "jianjie"));
        data.addProperty("shouyuxuewei", xuewei);
        data.addProperty("xiangjinzhuanye", String.join("、", similar));
        return data;
    }

    /**
     * The schools offering the major, best ranked first, as rows of the school list: a school offers it
     * when its "zhuanye" names it; a 专科 major is also offered by the 专科 schools of the majors it corresponds to.
     */
    private static List<JsonElement> offering(BackendServer s, String name) {
        List<String> corresponding = new ArrayList<>();
        for (Major m : allMajors(s)) {
            if ("专科".equals(m.kelei) && str(m.major, "mingcheng").equals(name) && m.major.has("duiying")) {
                m.major.getAsJsonArray("duiying").forEach(e -> corresponding.add(e.getAsString()));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.dataArray("schools")) {
            JsonObject school = e.getAsJsonObject();
            List<String> offered = new ArrayList<>();
            if (school.has("zhuanye")) {
                school.getAsJsonArray("zhuanye").forEach(z -> offered.add(z.getAsString()));
            }
            boolean vocational = "专科".equals(str(school, "kelei"));
            if (!name.isEmpty() && (offered.contains(name)
                    || (vocational && offered.stream().anyMatch(corresponding::contains)))) {
                found.add(school);
            }
        }
        found.sort(Comparator.comparingInt(SchoolRoutes::ranking));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject school : found) {
            JsonObject row = SchoolRoutes.info(school);
            row.addProperty("leixing", str(school, "xuexiaoleixing") + "|"
                    + ("1".equals(str(school, "shifousili")) ? "民办" : "公办") + "|" + str(school, "suoshujigou"));
            rows.add(row);
        }
        return rows;
    }

    private static List<Major> allMajors(BackendServer s) {
        List<Major> out = new ArrayList<>();
        for (String level : LEVELS) {
            for (JsonObject category : children(s.data("majors").getAsJsonObject(), level)) {
                for (JsonObject group : children(category, "lei")) {
                    for (JsonObject major : children(group, "zhuanye")) {
                        out.add(new Major(level, category, group, major));
                    }
                }
            }
        }
        return out;
    }

    // ---- the careers tree ----

    /**
     * type yiji: the career categories; erji: the groups of the category named name; sanji: the careers of
     * the group named name. Rows carry yiji, erji and sanji (names) and an id.
     */
    private static JsonArray careerLevel(BackendServer s, BackendServer.Request req) throws BackendServer.Refusal {
        String type = req.param("type").trim();
        String name = req.param("name").trim();
        if (!"yiji".equals(type) && !"erji".equals(type) && !"sanji".equals(type)) {
            throw new BackendServer.Refusal(1, "type 应为 yiji、erji 或 sanji");
        }
        JsonArray out = new JsonArray();
        int c = 0;
        for (JsonElement e : s.dataArray("careers")) {
            JsonObject category = e.getAsJsonObject();
            c++;
            if ("yiji".equals(type)) {
                out.add(careerRow(String.valueOf(c), category, null, null));
                continue;
            }
            int g = 0;
            for (JsonObject group : children(category, "zu")) {
                g++;
                if ("erji".equals(type) && str(category, "mingcheng").equals(name)) {
                    out.add(careerRow(c + "-" + g, category, group, null));
                } else if ("sanji".equals(type) && str(group, "mingcheng").equals(name)) {
                    for (JsonObject career : children(group, "zhiye")) {
                        out.add(careerRow(str(career, "id"), category, group, career));
                    }
                }
            }
        }
        return out;
    }

    private static JsonObject careerRow(String id, JsonObject category, JsonObject group, JsonObject career) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("yiji", str(category, "mingcheng"));
        if (group != null) {
            row.addProperty("erji", str(group, "mingcheng"));
        }
        if (career != null) {
            row.addProperty("sanji", str(career, "mingcheng"));
        }
        return row;
    }

    /** The career of the id, with its description and the majors leading to it. */
    private static JsonObject careerDetail(BackendServer s, String id) throws BackendServer.Refusal {
        for (JsonElement e : s.dataArray("careers")) {
            JsonObject category = e.getAsJsonObject();
            for (JsonObject group : children(category, "zu")) {
                for (JsonObject career : children(group, "zhiye")) {
                    if (id.isEmpty() || !str(career, "id").equals(id)) {
                        continue;
                    }
                    List<String> majors = new ArrayList<>();
                    if (career.has("zhuanye")) {
                        career.getAsJsonArray("zhuanye").forEach(z -> majors.add(z.getAsString()));
                    }
                    JsonObject data = careerRow(id, category, group, career);
                    data.addProperty("type", "sanji");
                    data.addProperty("xiangqing", "<h3>" + str(career, "mingcheng") + "</h3>" + str(career, "xiangqing")
                            + "<p><b>所属类别：</b>" + str(category, "mingcheng") + " &gt; " + str(group, "mingcheng") + "</p>"
                            + (majors.isEmpty() ? "" : "<p><b>相关专业：</b>" + String.join("、", majors) + "</p>"));
                    data.addProperty("xiangjinzhuanye", String.join("、", majors));
                    return data;
                }
            }
        }
        throw new BackendServer.Refusal(1, "没有找到该职业");
    }

    // ---- helpers ----

    private static List<JsonObject> children(JsonObject parent, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (parent.has(key) && parent.get(key).isJsonArray()) {
            for (JsonElement e : parent.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

}
