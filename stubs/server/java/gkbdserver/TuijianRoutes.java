/*
 * Part of the stand-in backend (see BackendServer): recommendations and batch lines.
 * Answers /front/tuijian/tuijianPaiming (rank, batch and tier counts for the user's stored score; a count
 * takes the universities of the batch the score reaches, as the app sends that batch with the tier lists),
 * /front/tuijian/tuijianPaimingChongci, …Wentuo, …Baoshou (one tier's universities, filtered and paged),
 * /front/tuijian/tuijianFenchaNew (all tiers for a given province, track and score) and
 * /front/picixian/getPicixian (a year's batch lines of a province).
 * Data: schools.json (score lines "fenshuxian"), yifenyidang.json (score-to-rank points of the newest
 * year, ranks between the points are interpolated) and picixian.json (batch lines).
 */
package gkbdserver;

import static gkbdserver.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class TuijianRoutes {

    /** 冲: the school's lowest line is above the score by more than MATCH_BAND and at most this. */
    static final int REACH_ABOVE = 30;
    /** 稳: the school's lowest line is within this many points of the score, either side. */
    static final int MATCH_BAND = 6;
    /** 保: the school's lowest line is below the score by more than MATCH_BAND and at most this. */
    static final int SAFE_BELOW = 40;
    /** Spread of the admission probability: 50% at a gap of 0, about 95% at this gap times 3. */
    static final double PROBABILITY_SCALE = 8.0;

    static final String NO_SCORE = "请先填写您的高考成绩";

    enum Tier { REACH, MATCH, SAFE }

    private TuijianRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/front/tuijian/tuijianPaiming", req -> paiming(s, Exam.ofUser(req.user())));
        s.route("/front/tuijian/tuijianPaimingChongci", req -> tierPage(s, req, Tier.REACH));
        s.route("/front/tuijian/tuijianPaimingWentuo", req -> tierPage(s, req, Tier.MATCH));
        s.route("/front/tuijian/tuijianPaimingBaoshou", req -> tierPage(s, req, Tier.SAFE));
        s.route("/front/tuijian/tuijianFenchaNew", req -> fencha(s, req));
        s.route("/front/picixian/getPicixian", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject row : batchLines(s)) {
                if (str(row, "nianfen").equals(req.param("nianfen").trim())
                        && str(row, "shengfen").equals(province(req.param("sheng")))) {
                    out.add(row);
                }
            }
            return out;
        });
    }

    // ---- the candidate: province, track and score ----

    /** Whose recommendations: a province, a track (理科/文科) and a score. */
    static final class Exam {
        final String sheng;
        final String kelei;
        final double score;

        Exam(String sheng, String kelei, double score) {
            this.sheng = sheng;
            this.kelei = kelei;
            this.score = score;
        }

        /** From the profile stored by /front/user/updateChengji; 301 when it has no score. */
        static Exam ofUser(JsonObject user) throws BackendServer.Refusal {
            Exam e = of(str(user, "shenfen"), track(str(user, "kelei"), str(user, "xuanke")), str(user, "fenshu"));
            if (e == null) {
                throw new BackendServer.Refusal(301, NO_SCORE);
            }
            return e;
        }

        /** Null when the province, the track or a numeric score is missing. */
        static Exam of(String sheng, String kelei, String fenshu) {
            if (sheng.trim().isEmpty() || kelei == null) {
                return null;
            }
            try {
                return new Exam(province(sheng), kelei, Double.parseDouble(fenshu.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /**
     * The track of the score lines: 理科 or 文科 as stored, or, for new-gaokao provinces where the
     * app stores the chosen subjects (in "xuanke", or sent as "kelei"), 理科 with physics, 文科 with
     * history, else by which side most subjects are on. Null when nothing tells.
     */
    static String track(String... texts) {
        for (String t : texts) {
            if ("理科".equals(t.trim()) || "文科".equals(t.trim())) {
                return t.trim();
            }
        }
        for (String t : texts) {
            if (t.contains("物理")) {
                return "理科";
            }
            if (t.contains("历史")) {
                return "文科";
            }
        }
        for (String t : texts) {
            int science = count(t, "化学", "生物", "技术");
            int arts = count(t, "政治", "地理");
            if (science + arts > 0) {
                return science >= arts ? "理科" : "文科";
            }
        }
        return null;
    }

    private static int count(String text, String... words) {
        int n = 0;
        for (String w : words) {
            if (text.contains(w)) {
                n++;
            }
        }
        return n;
    }

    private static String province(String name) {
        String p = name.trim();
        return p.endsWith("省") ? p.substring(0, p.length() - 1) : p;
    }

    // ---- the one rule: which universities are reach, match or safe ----

    /** A recommended university: its newest line for the exam and the tier the score puts it in. */
    static final class Pick {
        final JsonObject school;
        final JsonObject line;
        final int zuidi;
        final Tier tier;
        final double gap;

        Pick(JsonObject school, JsonObject line, int zuidi, Tier tier, double gap) {
            this.school = school;
            this.line = line;
            this.zuidi = zuidi;
            this.tier = tier;
            this.gap = gap;
        }
    }

    /** The tier of a score gap (score minus the school's lowest line), or null when out of every tier. */
    static Tier tierOf(double gap) {
        if (Math.abs(gap) <= MATCH_BAND) {
            return Tier.MATCH;
        }
        if (gap < 0 && -gap <= REACH_ABOVE) {
            return Tier.REACH;
        }
        if (gap > 0 && gap <= SAFE_BELOW) {
            return Tier.SAFE;
        }
        return null;
    }

    /**
     * Every university in a tier for the exam, highest line first: each school's line is the one of
     * the exam's province and track in the newest year it has (the highest of that year's lines if
     * there are several batches), and its lowest score ("zuidi") against the score gives the tier.
     */
    static List<Pick> recommend(BackendServer s, Exam exam) {
        List<Pick> out = new ArrayList<>();
        for (JsonElement e : s.dataArray("schools")) {
            JsonObject school = e.getAsJsonObject();
            JsonObject best = null;
            int bestZuidi = 0;
            if (school.has("fenshuxian") && school.get("fenshuxian").isJsonArray()) {
                for (JsonElement le : school.getAsJsonArray("fenshuxian")) {
                    JsonObject line = le.getAsJsonObject();
                    Integer zuidi = number(str(line, "zuidi"));
                    if (zuidi == null || !province(str(line, "sheng")).equals(exam.sheng)
                            || !str(line, "kelei").equals(exam.kelei)) {
                        continue;
                    }
                    int year = str(line, "nianfen").compareTo(best == null ? "" : str(best, "nianfen"));
                    if (best == null || year > 0 || year == 0 && zuidi > bestZuidi) {
                        best = line;
                        bestZuidi = zuidi;
                    }
                }
            }
            if (best != null) {
                double gap = exam.score - bestZuidi;
                Tier tier = tierOf(gap);
                if (tier != null) {
                    out.add(new Pick(school, best, bestZuidi, tier, gap));
                }
            }
        }
        out.sort(Comparator.comparingInt((Pick p) -> -p.zuidi).thenComparing(p -> str(p.school, "name")));
        return out;
    }

    /** The admission probability in percent, from the gap: 50 at 0, rising with the score. */
    static double probability(double gap) {
        double p = 100.0 / (1.0 + Math.exp(-gap / PROBABILITY_SCALE));
        return Math.max(1.0, Math.min(99.0, p));
    }

    // ---- answers ----

    private static JsonObject paiming(BackendServer s, Exam exam) {
        JsonObject batch = batchReached(s, exam);
        int[] counts = new int[Tier.values().length];
        for (Pick p : recommend(s, exam)) {
            if (inBatch(p, str(batch, "pici"))) {
                counts[p.tier.ordinal()]++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("chongciCount", counts[Tier.REACH.ordinal()]);
        data.addProperty("wentuoCount", counts[Tier.MATCH.ordinal()]);
        data.addProperty("baoshouCount", counts[Tier.SAFE.ordinal()]);
        data.add("ywPicixian", batch);
        data.add("ywYifenyiduan", rank(s, exam));
        return data;
    }

    /** One tier of the user's stored score, filtered by the request's pici, shengcha, type and jibie. */
    private static JsonArray tierPage(BackendServer s, BackendServer.Request req, Tier tier)
            throws BackendServer.Refusal {
        Exam exam = Exam.ofUser(req.user());
        List<JsonElement> rows = new ArrayList<>();
        for (Pick p : recommend(s, exam)) {
            if (p.tier == tier && passes(p, req)) {
                rows.add(row(p, exam));
            }
        }
        return req.page(rows);
    }

    /**
     * All three tiers for the given shengfen, kelei and fenshu (the stored profile when they are
     * missing). The list screen that sends the filters (shengcha, type, jibie) reads data as
     * {"count","list"}; the one that sends none of them reads data as the list itself.
     */
    private static Object fencha(BackendServer s, BackendServer.Request req) throws BackendServer.Refusal {
        Exam exam = Exam.of(req.param("shengfen"), track(req.param("kelei")), req.param("fenshu"));
        if (exam == null) {
            exam = Exam.ofUser(req.user());
        }
        List<JsonElement> rows = new ArrayList<>();
        for (Pick p : recommend(s, exam)) {
            if (passes(p, req)) {
                rows.add(row(p, exam));
            }
        }
        if (!req.params.containsKey("shengcha")) {
            return req.page(rows);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(rows.size()));
        data.add("list", req.page(rows));
        return data;
    }

    /** The list filters: batch (pici), the school's region (shengcha), type and level (jibie). */
    private static boolean passes(Pick p, BackendServer.Request req) {
        if (!inBatch(p, req.param("pici"))) {
            return false;
        }
        String region = req.param("shengcha").trim();
        if (!region.isEmpty() && !"全国".equals(region) && !province(str(p.school, "sheng")).equals(province(region))) {
            return false;
        }
        String type = req.param("type").trim();
        String jibie = req.param("jibie").trim();
        return (type.isEmpty() || type.equals(typeOf(p.school))) && (jibie.isEmpty() || levels(p.school).contains(jibie));
    }

    /** The batch rule of the tier counts and lists: the university's line is of the batch; any batch when pici is "". */
    private static boolean inBatch(Pick p, String pici) {
        return pici.trim().isEmpty() || pici.trim().equals(str(p.line, "pici"));
    }

    /** The school's type (xuexiaoleixing) without a trailing 类, or "其他" when it is none of the filter's types. */
    private static String typeOf(JsonObject school) {
        String t = str(school, "xuexiaoleixing").trim();
        if (t.endsWith("类")) {
            t = t.substring(0, t.length() - 1);
        }
        return SchoolRoutes.TYPES.contains(t) ? t : "其他";
    }

    /** The school's short labels (jiandanbiaoqian) and its 985 / 211 / 双一流 flags, each once. */
    private static List<String> levels(JsonObject school) {
        List<String> out = new ArrayList<>();
        String flags = ("1".equals(str(school, "shifou985")) ? " 985" : "")
                + ("1".equals(str(school, "shifou211")) ? " 211" : "")
                + (str(school, "yiliudaxue").matches("-?") ? "" : " 双一流");
        for (String w : (str(school, "jiandanbiaoqian") + flags).trim().split("[\\s,，、|]+")) {
            if (!w.isEmpty() && !"-".equals(w) && !out.contains(w)) {
                out.add(w);
            }
        }
        return out;
    }

    /** A row as SchoolTuiJianEntity / SchoolTuiJianTwoEntity read it. */
    private static JsonObject row(Pick p, Exam exam) {
        JsonObject r = new JsonObject();
        r.addProperty("nianfen", str(p.line, "nianfen"));
        r.addProperty("kelei", exam.kelei);
        r.addProperty("zuidifen", String.valueOf(p.zuidi));
        r.addProperty("pici", str(p.line, "pici"));
        String labels = String.join(" ", levels(p.school));
        r.addProperty("jiandanbiaoqian", labels.isEmpty() ? "-" : labels);
        r.addProperty("gailv", String.format(Locale.ROOT, "%.1f", probability(p.gap)));
        r.addProperty("xuexiao", str(p.school, "name"));
        return r;
    }

    /** The highest batch of the newest year whose line the score reaches; pici "" when none. */
    private static JsonObject batchReached(BackendServer s, Exam exam) {
        JsonObject best = null;
        String year = "";
        for (JsonObject row : batchLines(s)) {
            Integer line = number(str(row, "fenshu"));
            if (line == null || !str(row, "shengfen").equals(exam.sheng) || !str(row, "wenli").equals(exam.kelei)) {
                continue;
            }
            int newer = str(row, "nianfen").compareTo(year);
            if (newer > 0) {
                year = str(row, "nianfen");
                best = null;
            }
            if (newer >= 0 && exam.score >= line
                    && (best == null || line > number(str(best, "fenshu")))) {
                best = row;
            }
        }
        JsonObject out;
        if (best != null) {
            out = best.deepCopy();
        } else {
            out = new JsonObject();
            out.addProperty("nianfen", year);
            out.addProperty("shengfen", exam.sheng);
            out.addProperty("wenli", exam.kelei);
            out.addProperty("pici", "");
            out.add("fenshu", null);
        }
        JsonObject params = new JsonObject();
        params.addProperty("fenshu", score(exam));
        out.add("params", params);
        return out;
    }

    /**
     * The batch lines as the app reads them, one row per year: picixian.json keeps one entry per
     * province, track and batch with its line by year ({"2021": 518, ...}), batches from high to low.
     */
    static List<JsonObject> batchLines(BackendServer s) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray entries = s.dataArray("picixian");
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            for (String year : entry.getAsJsonObject("fenshu").keySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf((i + 1) * 100 + Integer.parseInt(year) % 100));
                row.addProperty("nianfen", year);
                row.addProperty("shengfen", str(entry, "shengfen"));
                row.addProperty("wenli", str(entry, "wenli"));
                row.addProperty("pici", str(entry, "pici"));
                row.addProperty("fenshu", str(entry.getAsJsonObject("fenshu"), year));
                row.addProperty("type", "普通类");
                rows.add(row);
            }
        }
        return rows;
    }

    /** The rank of the score in the newest year's table: cumulative count and same-score count. */
    private static JsonObject rank(BackendServer s, Exam exam) {
        JsonObject table = null;
        String newest = "";
        for (JsonElement e : s.dataArray("yifenyidang")) {
            JsonObject t = e.getAsJsonObject();
            String year = str(t, "nianfen");
            if (year.compareTo(newest) > 0) {
                newest = year;
            }
            if (str(t, "shengfen").equals(exam.sheng) && str(t, "kelei").equals(exam.kelei)
                    && (table == null || year.compareTo(str(table, "nianfen")) > 0)) {
                table = t;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("nianfen", table != null ? str(table, "nianfen") : newest);
        out.addProperty("shengfen", exam.sheng);
        out.addProperty("fenshu", score(exam));
        if (table != null) {
            int score = (int) Math.floor(exam.score);
            long at = cumulative(table.getAsJsonArray("points"), score);
            long above = cumulative(table.getAsJsonArray("points"), score + 1);
            out.addProperty("id", str(table, "shengfen") + str(table, "kelei") + str(table, "nianfen") + "-" + score);
            out.addProperty("leijirenshu", String.valueOf(at));
            out.addProperty("benduanrenshu", String.valueOf(Math.max(1, at - above)));
            out.addProperty("shuoming", str(table, "shuoming"));
        } else {
            out.addProperty("id", "");
            out.addProperty("leijirenshu", "");
            out.addProperty("benduanrenshu", "");
            out.addProperty("shuoming", "暂无该省份科类的一分一段数据");
        }
        return out;
    }

    /**
     * The number of candidates at or above the score, from points [score, cumulative] ordered by
     * score from high to low: geometric interpolation between the two points around the score,
     * clamped to the first and last point outside them.
     */
    static long cumulative(JsonArray points, int score) {
        JsonArray first = points.get(0).getAsJsonArray();
        if (score >= first.get(0).getAsInt()) {
            return first.get(1).getAsLong();
        }
        for (int i = 1; i < points.size(); i++) {
            JsonArray hi = points.get(i - 1).getAsJsonArray();
            JsonArray lo = points.get(i).getAsJsonArray();
            int s1 = hi.get(0).getAsInt();
            int s2 = lo.get(0).getAsInt();
            if (score >= s2) {
                double r1 = hi.get(1).getAsDouble();
                double r2 = lo.get(1).getAsDouble();
                double t = (double) (s1 - score) / (s1 - s2);
                return Math.round(r1 * Math.pow(r2 / r1, t));
            }
        }
        return points.get(points.size() - 1).getAsJsonArray().get(1).getAsLong();
    }

    // ---- small helpers ----

    private static String score(Exam exam) {
        return exam.score == Math.rint(exam.score) ? String.valueOf((long) exam.score) : String.valueOf(exam.score);
    }

    private static Integer number(String text) {
        try {
            return (int) Math.round(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
