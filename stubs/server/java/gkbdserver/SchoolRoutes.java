/*
 * Part of the stand-in backend (see BackendServer): the university library and a university's pages.
 * Answers /front/yuanxiaojbxx/index (the list, searched, filtered and paged), /detailById, /detailByName,
 * /kaishezhuanye (a school's majors), /yuanxiaofenshu (a school's line for a year, province and track),
 * /zhuanyefenshu (its majors' lines), /zhuanyefenshuPici (the batches of a year and province),
 * /zhaoshengjihua (enrolment plans) and /front/picixian/getYejidaxue (unaccredited schools).
 * Data: schools.json (each school's fields as the app reads them, plus "zhuanye", the names of its majors,
 * and "fenshuxian", its lowest/average/highest lines), schoolzhuanye.json (per major: discipline, tracks,
 * required subjects, length, popularity "redu" and an introduction) and yejidaxue.json.
 * A major's line is not stored: it is the school's line of that year, province and track raised by the
 * major's popularity, within the school's range; a plan row is one major of a school's line row, with a
 * number of places derived from the school, major, province and year.
 */
package gkbdserver;

import static gkbdserver.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class SchoolRoutes {

    /** The school types of the type filter (sent without the trailing "类"); "其他" means none of them. */
    static final List<String> TYPES = Arrays.asList("综合", "理工", "师范", "医药", "财经", "农林", "政法",
            "语言", "艺术", "体育", "民族", "军事");
    /** Batches in the order they are listed. */
    private static final List<String> BATCHES = Arrays.asList("本科提前批", "本科一批", "本科二批", "专科提前批", "专科");
    /** First year of the new exam (subjects chosen instead of a track) per province. */
    private static final Map<String, Integer> NEW_EXAM_FROM = new TreeMap<>();

    static {
        for (String p : new String[] {"上海", "浙江"}) {
            NEW_EXAM_FROM.put(p, 2017);
        }
        for (String p : new String[] {"北京", "天津", "山东", "海南"}) {
            NEW_EXAM_FROM.put(p, 2020);
        }
        for (String p : new String[] {"河北", "辽宁", "江苏", "福建", "湖北", "湖南", "广东", "重庆"}) {
            NEW_EXAM_FROM.put(p, 2021);
        }
    }

    private SchoolRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/front/yuanxiaojbxx/index", req -> index(s, req));
        s.route("/front/yuanxiaojbxx/detailById", req -> detail(s, byId(s, req.param("id").trim())));
        s.route("/front/yuanxiaojbxx/detailByName", req -> detail(s, byName(s, req.param("name").trim())));
        s.route("/front/yuanxiaojbxx/kaishezhuanye", req -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject school : matching(s, req.param("xuexiao"))) {
                rows.addAll(BackendServer.list(majors(s, school)));
            }
            return req.page(rows);
        });
        s.route("/front/yuanxiaojbxx/yuanxiaofenshu", req -> schoolLines(s, req));
        s.route("/front/yuanxiaojbxx/zhuanyefenshu", req -> req.page(majorLines(s, req)));
        s.route("/front/yuanxiaojbxx/zhuanyefenshuPici", req -> batches(s, req));
        s.route("/front/yuanxiaojbxx/zhaoshengjihua", req -> req.page(plans(s, req)));
        s.route("/front/picixian/getYejidaxue", req -> {
            String sheng = anyIfEmpty(req.param("sheng"));
            String name = req.param("xuexiao").trim();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.dataArray("yejidaxue")) {
                JsonObject o = e.getAsJsonObject();
                if ((sheng.isEmpty() || str(o, "province").equals(sheng)) && str(o, "nameCn").contains(name)) {
                    out.add(o.deepCopy());
                }
            }
            return out;
        });
    }

    // ---- the library ----

    /** name: part of the name or short name; kelei: 本科/专科; xuexiaoleixing: a type or "其他"; sheng. */
    private static JsonArray index(BackendServer s, BackendServer.Request req) {
        String name = req.param("name").trim();
        String level = req.param("kelei").trim();
        String type = req.param("xuexiaoleixing").trim();
        String sheng = anyIfEmpty(req.param("sheng"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject school : schools(s)) {
            String t = str(school, "xuexiaoleixing");
            if ((name.isEmpty() || str(school, "name").contains(name) || str(school, "jiancheng").contains(name))
                    && (level.isEmpty() || str(school, "kelei").equals(level))
                    && (type.isEmpty() || ("其他".equals(type) ? !TYPES.contains(t) : t.equals(type)))
                    && (sheng.isEmpty() || str(school, "sheng").equals(sheng))) {
                found.add(school);
            }
        }
        found.sort(Comparator.comparingInt(SchoolRoutes::ranking));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject school : found) {
            rows.add(info(school));
        }
        return req.page(rows);
    }

    private static JsonObject detail(BackendServer s, JsonObject school) throws BackendServer.Refusal {
        if (school == null) {
            throw new BackendServer.Refusal(1, "没有找到该院校");
        }
        JsonObject data = new JsonObject();
        data.add("ywYuanxiaoJbxx", info(school));
        data.add("kaishezhuanye", majors(s, school));
        return data;
    }

    /** The school's fields as the app reads them: without the majors and the lines. */
    static JsonObject info(JsonObject school) {
        JsonObject o = school.deepCopy();
        o.remove("zhuanye");
        o.remove("fenshuxian");
        o.addProperty("yuanxiaomingcheng", str(school, "name"));
        return o;
    }

    /** The school's majors as rows {id, yijizhuanye, zhuanyemingcheng, yuanxiaomingcheng, zhuanyeneirong, leixing}. */
    private static JsonArray majors(BackendServer s, JsonObject school) {
        JsonArray out = new JsonArray();
        List<String> names = majorNames(school);
        for (int i = 0; i < names.size(); i++) {
            JsonObject m = major(s, names.get(i));
            JsonObject row = new JsonObject();
            row.addProperty("id", str(school, "id") + "-" + (i + 1));
            row.addProperty("yijizhuanye", str(m, "menlei"));
            row.addProperty("zhuanyemingcheng", names.get(i));
            row.addProperty("yuanxiaomingcheng", str(school, "name"));
            row.addProperty("zhuanyeneirong", str(m, "neirong"));
            row.addProperty("leixing", str(school, "kelei"));
            out.add(row);
        }
        return out;
    }

    // ---- score lines ----

    /** The school's lines for nianfen, sheng (one province) and kelei ("" or "综合": both tracks), 理科 first. */
    private static JsonArray schoolLines(BackendServer s, BackendServer.Request req) {
        JsonArray out = new JsonArray();
        if (!oneProvince(req)) {
            return out;
        }
        for (JsonObject school : named(s, req.param("xuexiao"))) {
            for (JsonObject line : lines(school, req.param("nianfen"), req.param("sheng"), req.param("kelei"), "")) {
                JsonObject row = new JsonObject();
                row.addProperty("id", lineId(school, line));
                row.addProperty("nianfen", str(line, "nianfen"));
                row.addProperty("sheng", str(line, "sheng"));
                row.addProperty("kelei", str(line, "kelei"));
                row.addProperty("pici", str(line, "pici"));
                row.addProperty("zuigaofen", str(line, "zuigao"));
                row.addProperty("pingjunfen", str(line, "pingjun"));
                row.addProperty("zuidifen", str(line, "zuidi"));
                row.addProperty("zuidifenpaiming", str(line, "zuidipaiming"));
                int admitted = 0;
                for (String m : trackMajors(s, school, str(line, "kelei"))) {
                    admitted += places(school, m, line);
                }
                row.addProperty("luqurenshu", String.valueOf(admitted));
                out.add(row);
            }
        }
        return out;
    }

    /** The majors' lines of the school for nianfen, sheng (one province), kelei and pici ("" for any), highest first. */
    private static List<JsonElement> majorLines(BackendServer s, BackendServer.Request req) {
        String kelei = req.param("kelei").trim();
        boolean bothTracks = kelei.isEmpty() || "综合".equals(kelei);
        List<JsonObject> rows = new ArrayList<>();
        if (!oneProvince(req)) {
            return new ArrayList<>();
        }
        for (JsonObject school : named(s, req.param("xuexiao"))) {
            for (JsonObject line : lines(school, req.param("nianfen"), req.param("sheng"), kelei, req.param("pici"))) {
                List<String> names = trackMajors(s, school, str(line, "kelei"));
                int zuidi = num(str(line, "zuidi"));
                int zuigao = Math.max(zuidi, num(str(line, "zuigao")));
                int lo = Integer.MAX_VALUE;
                int hi = Integer.MIN_VALUE;
                for (String m : names) {
                    lo = Math.min(lo, demand(s, school, m));
                    hi = Math.max(hi, demand(s, school, m));
                }
                for (String m : names) {
                    // the least wanted major takes the school's lowest line, the others up to 60% of its range
                    int low = zuidi + Math.round((demand(s, school, m) - lo) * (zuigao - zuidi) * 0.6f / Math.max(1, hi - lo));
                    String key = str(school, "id") + m + str(line, "nianfen") + str(line, "sheng") + str(line, "kelei");
                    int top = low + Math.round((zuigao - low) * (50 + hash(key, 51)) / 100f);
                    int average = low + Math.round((top - low) * 0.4f);
                    JsonObject row = new JsonObject();
                    row.addProperty("id", lineId(school, line) + "-" + (majorNames(school).indexOf(m) + 1));
                    row.addProperty("zhuanye", bothTracks ? m + "（" + str(line, "kelei") + "）" : m);
                    row.addProperty("kelei", str(line, "kelei"));
                    row.addProperty("pici", str(line, "pici"));
                    row.addProperty("zuigaofen", String.valueOf(top));
                    row.addProperty("pingjunfen", String.valueOf(average));
                    row.addProperty("zuidifen", String.valueOf(low));
                    row.addProperty("zuidifenpaiming", rankOf(s, line, low));
                    row.addProperty("luqurenshu", String.valueOf(places(school, m, line)));
                    rows.add(row);
                }
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> -num(str(r, "zuidifen"))));
        return new ArrayList<>(rows);
    }

    /** The batches found in the lines of nianfen and sheng (either "" for any), as [{pici}]. */
    private static JsonArray batches(BackendServer s, BackendServer.Request req) {
        Set<String> found = new LinkedHashSet<>();
        for (JsonObject school : schools(s)) {
            for (JsonObject line : lines(school, req.param("nianfen"), req.param("sheng"), "", "")) {
                found.add(str(line, "pici"));
            }
        }
        List<String> sorted = new ArrayList<>(found);
        sorted.sort(Comparator.comparingInt(p -> BATCHES.contains(p) ? BATCHES.indexOf(p) : BATCHES.size()));
        JsonArray out = new JsonArray();
        for (String p : sorted) {
            JsonObject o = new JsonObject();
            o.addProperty("pici", p);
            out.add(o);
        }
        return out;
    }

    /**
     * The rank of a score in the line's year, province and track, interpolated between the lowest lines
     * (score, rank) of all schools there; "" when there are fewer than two.
     */
    private static String rankOf(BackendServer s, JsonObject line, int score) {
        TreeMap<Integer, Integer> points = new TreeMap<>();
        for (JsonObject school : schools(s)) {
            for (JsonObject l : lines(school, str(line, "nianfen"), str(line, "sheng"), str(line, "kelei"), "")) {
                int rank = num(str(l, "zuidipaiming"));
                if (rank > 0) {
                    points.merge(num(str(l, "zuidi")), rank, Math::min);
                }
            }
        }
        if (points.containsKey(score)) {
            return String.valueOf(points.get(score));
        }
        if (points.size() < 2) {
            return "";
        }
        Map.Entry<Integer, Integer> below = points.lowerEntry(score);
        Map.Entry<Integer, Integer> above = points.higherEntry(score);
        if (below == null) {
            below = above;
            above = points.higherEntry(above.getKey());
        } else if (above == null) {
            above = below;
            below = points.lowerEntry(below.getKey());
        }
        double slope = (double) (above.getValue() - below.getValue()) / (above.getKey() - below.getKey());
        long rank = Math.round(below.getValue() + slope * (score - below.getKey()));
        return String.valueOf(Math.max(1, rank));
    }

    // ---- enrolment plans ----

    /**
     * One row per major of each line row of the schools (xuexiao: exact name, else part of it; "" for all)
     * for nianfen, sheng ("" or "全国" for all) and kelei ("" or "综合" for both tracks).
     */
    private static List<JsonElement> plans(BackendServer s, BackendServer.Request req) {
        List<JsonElement> rows = new ArrayList<>();
        List<JsonObject> schools = matching(s, req.param("xuexiao"));
        schools.sort(Comparator.comparingInt(SchoolRoutes::ranking));
        for (JsonObject school : schools) {
            for (JsonObject line : lines(school, req.param("nianfen"), req.param("sheng"), req.param("kelei"), "")) {
                String sheng = str(line, "sheng");
                int year = num(str(line, "nianfen"));
                boolean newExam = NEW_EXAM_FROM.containsKey(sheng) && year >= NEW_EXAM_FROM.get(sheng);
                // a school's major groups: one per subject requirement, in the order of its majors
                List<String> groups = new ArrayList<>();
                for (String m : majorNames(school)) {
                    String subjects = str(major(s, m), "xuanke");
                    if (!groups.contains(subjects)) {
                        groups.add(subjects);
                    }
                }
                for (String m : trackMajors(s, school, str(line, "kelei"))) {
                    JsonObject major = major(s, m);
                    String subjects = str(major, "xuanke");
                    int required = "不限".equals(subjects) || subjects.isEmpty() ? 0 : subjects.split("\\+").length;
                    JsonObject row = new JsonObject();
                    row.addProperty("id", lineId(school, line) + "-" + (majorNames(school).indexOf(m) + 1));
                    row.addProperty("xuexiao", str(school, "name"));
                    row.addProperty("xuexiaobianma", str(school, "xuexiaodaima"));
                    row.addProperty("zhaoshengdaima", String.format("%04d", 1000 + hash(str(school, "id") + sheng, 9000)));
                    row.addProperty("shengfen", sheng);
                    row.addProperty("nianfen", str(line, "nianfen"));
                    row.addProperty("kelei", str(line, "kelei"));
                    row.addProperty("pici", str(line, "pici"));
                    row.addProperty("zhuanye", m);
                    row.addProperty("zhuanyedaima", String.format("%02d", majorNames(school).indexOf(m) + 1));
                    row.addProperty("zhuanyezudaima", newExam ? String.format("%02d", groups.indexOf(subjects) + 1) : "");
                    row.addProperty("fangxiangmingcheng", "");
                    row.addProperty("kemuyaoqiu", newExam ? subjects : "-");
                    row.addProperty("xuankeyaoqiu", !newExam ? "-" : required == 0 ? "不提科目要求"
                            : required == 1 ? "须选考" : "均须选考");
                    row.addProperty("bixiukeshu", String.valueOf(newExam ? required : 0));
                    row.addProperty("yuzhong", "英语");
                    row.addProperty("beizhu", "英语".equals(m) ? "只招英语语种考生" : "");
                    row.addProperty("jihuarenshu", String.valueOf(places(school, m, line)));
                    row.addProperty("xuefei", fee(school, major));
                    row.addProperty("xuezhi", "专科".equals(str(school, "kelei")) ? "三年" : str(major, "xuezhi"));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Places of a major in a line row: more in the school's own province, more for big majors. */
    private static int places(JsonObject school, String major, JsonObject line) {
        String key = str(school, "id") + major + str(line, "sheng") + str(line, "kelei") + str(line, "nianfen");
        boolean local = str(school, "sheng").equals(str(line, "sheng"));
        int base = local ? 20 + hash(key, 41) : 2 + hash(key, 7);
        if ("文科".equals(str(line, "kelei"))) {
            base = Math.max(1, base / 2);
        }
        return base;
    }

    private static String fee(JsonObject school, JsonObject major) {
        if ("1".equals(str(school, "shifousili"))) {
            return "19800元/年";
        }
        if ("专科".equals(str(school, "kelei"))) {
            return "6000元/年";
        }
        return "医学".equals(str(major, "menlei")) || "五年".equals(str(major, "xuezhi")) ? "6500元/年" : "5500元/年";
    }

    // ---- helpers ----

    private static List<JsonObject> schools(BackendServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.dataArray("schools")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject byId(BackendServer s, String id) {
        for (JsonObject school : schools(s)) {
            if (!id.isEmpty() && str(school, "id").equals(id)) {
                return school;
            }
        }
        return null;
    }

    private static JsonObject byName(BackendServer s, String name) {
        for (JsonObject school : schools(s)) {
            if (!name.isEmpty() && (str(school, "name").equals(name) || str(school, "zhongwenming").equals(name))) {
                return school;
            }
        }
        return null;
    }

    /** The school of that exact name, else those whose name contains it; all for "". */
    private static List<JsonObject> matching(BackendServer s, String query) {
        String q = query.trim();
        JsonObject exact = byName(s, q);
        if (exact != null) {
            return new ArrayList<>(List.of(exact));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject school : schools(s)) {
            if (str(school, "name").contains(q) || (!q.isEmpty() && str(school, "jiancheng").equals(q))) {
                out.add(school);
            }
        }
        return out;
    }

    /** Like matching, but nothing when no school is named: a school's own page needs its school. */
    private static List<JsonObject> named(BackendServer s, String query) {
        return query.trim().isEmpty() ? new ArrayList<>() : matching(s, query);
    }

    /** The school's lines for year, province, track ("" or "综合": both) and batch ("" for any), 理科 first. */
    private static List<JsonObject> lines(JsonObject school, String year, String sheng, String kelei, String pici) {
        String y = year.trim();
        String p = anyIfEmpty(sheng);
        String k = "综合".equals(kelei.trim()) ? "" : kelei.trim();
        String b = pici.trim();
        List<JsonObject> out = new ArrayList<>();
        if (!school.has("fenshuxian")) {
            return out;
        }
        for (JsonElement e : school.getAsJsonArray("fenshuxian")) {
            JsonObject line = e.getAsJsonObject();
            if ((y.isEmpty() || str(line, "nianfen").equals(y)) && (p.isEmpty() || str(line, "sheng").equals(p))
                    && (k.isEmpty() || str(line, "kelei").equals(k)) && (b.isEmpty() || str(line, "pici").equals(b))) {
                out.add(line);
            }
        }
        out.sort(Comparator.comparing((JsonObject l) -> str(l, "nianfen")).reversed()
                .thenComparing(l -> str(l, "sheng"))
                .thenComparing(l -> "理科".equals(str(l, "kelei")) ? 0 : 1));
        return out;
    }

    private static String lineId(JsonObject school, JsonObject line) {
        return str(school, "id") + "-" + str(line, "nianfen") + "-" + str(line, "sheng") + "-" + str(line, "kelei");
    }

    private static List<String> majorNames(JsonObject school) {
        List<String> out = new ArrayList<>();
        if (school.has("zhuanye")) {
            for (JsonElement e : school.getAsJsonArray("zhuanye")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** The school's majors that take students of the track (理科/文科). */
    private static List<String> trackMajors(BackendServer s, JsonObject school, String kelei) {
        List<String> out = new ArrayList<>();
        for (String m : majorNames(school)) {
            JsonObject major = major(s, m);
            if (!major.has("kelei") || BackendServer.list(major.getAsJsonArray("kelei")).stream()
                    .anyMatch(k -> k.getAsString().equals(kelei))) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject major(BackendServer s, String name) {
        JsonElement m = s.data("schoolzhuanye").getAsJsonObject().get(name);
        return m != null && m.isJsonObject() ? m.getAsJsonObject() : new JsonObject();
    }

    /** How much a major is wanted at a school: its popularity and a small per-school difference. */
    private static int demand(BackendServer s, JsonObject school, String major) {
        return num(str(major(s, major), "redu")) + hash(str(school, "id") + major, 5);
    }

    /** The school's ranking, the unranked last. */
    static int ranking(JsonObject school) {
        int r = num(str(school, "paiming"));
        return r > 0 ? r : Integer.MAX_VALUE;
    }

    /** A line is a province's: true when the request names one (not "" or "全国"). */
    private static boolean oneProvince(BackendServer.Request req) {
        return !anyIfEmpty(req.param("sheng")).isEmpty();
    }

    /** "" for "全国" (no province filter), the province otherwise. */
    private static String anyIfEmpty(String sheng) {
        String p = sheng == null ? "" : sheng.trim();
        return "全国".equals(p) ? "" : p;
    }

    private static int hash(String key, int n) {
        return Math.floorMod(key.hashCode(), n);
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
