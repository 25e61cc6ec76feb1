/*
 * Part of the stand-in backend (see BackendServer): the personality tests under /front/personality/.
 * getPersonality (a test's introduction), getPersonalityMbti and getPersonalityHolland (the questions),
 * getPersonalityMbtiAnswerJson and getPersonalityHollandAnswerJson (score a test, store the result on
 * the user as "mbti" or "holland"), getPersonalityMbtiAnswer and getPersonalityHollandAnswer (the
 * texts of a stored result).
 */
package gkbdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class PersonalityRoutes {

    /** The Holland types in the order that breaks ties between equal scores. */
    private static final String HOLLAND_ORDER = "RIASEC";

    private PersonalityRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/front/personality/getPersonality", req -> {
            req.user();
            String id = req.param("id").trim();
            for (JsonElement e : s.dataArray("personality")) {
                JsonObject intro = e.getAsJsonObject();
                if (intro.get("id").getAsString().equals(id)) {
                    JsonObject data = intro.deepCopy();
                    // The app parses principle a second time, so it goes out as a JSON string.
                    JsonElement principle = data.get("principle");
                    if (principle != null && !principle.isJsonPrimitive()) {
                        data.addProperty("principle", principle.toString());
                    }
                    return data;
                }
            }
            throw new BackendServer.Refusal(1, "没有这个测评");
        });
        s.route("/front/personality/getPersonalityMbti", req -> {
            req.user();
            return s.dataArray("mbti_questions");
        });
        s.route("/front/personality/getPersonalityMbtiAnswerJson", req -> {
            JsonObject user = req.user();
            String type = mbtiType(req.param("answers"));
            JsonObject texts = mbtiTexts(s, type);
            user.addProperty("mbti", type);
            return texts;
        });
        s.route("/front/personality/getPersonalityMbtiAnswer", req -> {
            String asked = askedOrStored(req, "mbti", "您还没有完成MBTI测评");
            return mbtiTexts(s, mbtiType(asked));
        });
        s.route("/front/personality/getPersonalityHolland", req -> {
            req.user();
            return s.dataArray("holland_questions");
        });
        s.route("/front/personality/getPersonalityHollandAnswerJson", req -> {
            JsonObject user = req.user();
            String code = hollandCode(req.param("answers"));
            JsonObject data = new JsonObject();
            data.addProperty("holland", code);
            data.add("list", hollandTypes(s, code));
            user.addProperty("holland", code);
            return data;
        });
        s.route("/front/personality/getPersonalityHollandAnswer", req -> {
            String asked = askedOrStored(req, "holland", "您还没有完成霍兰德测评");
            String code = asked.toUpperCase(Locale.ROOT);
            if (!isHollandCode(code)) {
                throw new BackendServer.Refusal(1, "无效的霍兰德代码: " + asked);
            }
            return hollandTypes(s, code);
        });
    }

    /** The four-letter type, upper case, from a code such as "esfp"; a refusal for anything else. */
    private static String mbtiType(String answers) throws BackendServer.Refusal {
        String type = answers.trim().toUpperCase(Locale.ROOT);
        if (!type.matches("[EI][SN][TF][JP]")) {
            throw new BackendServer.Refusal(1, "无效的性格类型: " + answers);
        }
        return type;
    }

    /** The result texts of a type, with the type itself as "mbti". */
    private static JsonObject mbtiTexts(BackendServer s, String type) throws BackendServer.Refusal {
        for (JsonElement e : s.dataArray("mbti_types")) {
            JsonObject texts = e.getAsJsonObject();
            if (texts.get("tag").getAsString().equals(type)) {
                JsonObject data = texts.deepCopy();
                data.addProperty("mbti", type);
                return data;
            }
        }
        throw new BackendServer.Refusal(1, "没有这种性格类型的说明: " + type);
    }

    /**
     * The three types with the highest scores, highest first, from scores such as
     * {"A":3,"C":0,"E":1,"I":5,"S":2,"R":4}; equal scores keep the order R I A S E C, and a
     * missing type scores 0.
     */
    private static String hollandCode(String answers) throws BackendServer.Refusal {
        JsonObject scores;
        try {
            scores = JsonParser.parseString(answers).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BackendServer.Refusal(1, "测评答案格式不正确");
        }
        int[] points = new int[HOLLAND_ORDER.length()];
        for (String key : scores.keySet()) {
            int at = key.length() == 1 ? HOLLAND_ORDER.indexOf(key.toUpperCase(Locale.ROOT)) : -1;
            if (at < 0) {
                throw new BackendServer.Refusal(1, "未知的兴趣类型: " + key);
            }
            try {
                points[at] = scores.get(key).getAsInt();
            } catch (RuntimeException e) {
                throw new BackendServer.Refusal(1, "测评答案格式不正确");
            }
            if (points[at] < 0) {
                throw new BackendServer.Refusal(1, "测评答案格式不正确");
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            order.add(i);
        }
        // A stable sort, so equal scores stay in the order of HOLLAND_ORDER.
        order.sort((a, b) -> Integer.compare(points[b], points[a]));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            code.append(HOLLAND_ORDER.charAt(order.get(i)));
        }
        return code.toString();
    }

    /** Three different letters of R I A S E C. */
    private static boolean isHollandCode(String code) {
        return code.matches("[RIASEC]{3}") && code.charAt(0) != code.charAt(1)
                && code.charAt(0) != code.charAt(2) && code.charAt(1) != code.charAt(2);
    }

    /** The types of a code, in the code's order: id, type, name, content, zhiye. */
    private static JsonArray hollandTypes(BackendServer s, String code) throws BackendServer.Refusal {
        JsonArray list = new JsonArray();
        for (char letter : code.toCharArray()) {
            JsonObject found = null;
            for (JsonElement e : s.dataArray("holland_types")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(String.valueOf(letter))) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                throw new BackendServer.Refusal(1, "没有这种兴趣类型的说明: " + letter);
            }
            list.add(found.deepCopy());
        }
        return list;
    }

    /** The result the request names, or else the user's stored one; refused when there is neither. */
    private static String askedOrStored(BackendServer.Request req, String key, String missing) throws BackendServer.Refusal {
        JsonObject user = req.user();
        String asked = req.param(key).trim();
        if (asked.isEmpty() && user.has(key)) {
            asked = user.get(key).getAsString();
        }
        if (asked.isEmpty()) {
            throw new BackendServer.Refusal(1, missing);
        }
        return asked;
    }
}
