/*
 * Part of the stand-in backend (see BackendServer): sign-in and the user's account under /front/user/.
 */
package gkbdserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(BackendServer s) {
        for (JsonElement seeded : s.dataArray("users")) {
            JsonObject u = seeded.getAsJsonObject();
            JsonObject user = s.userOf(u.get("phone").getAsString());
            u.entrySet().forEach(e -> user.add(e.getKey(), e.getValue().deepCopy()));
        }
        s.route("/front/user/sendSms", req -> {
            String phone = req.param("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new BackendServer.Refusal(1, "手机号格式不正确");
            }
            s.sendSms(phone);
            return null;
        });
        s.route("/front/user/login", req -> {
            String phone = req.param("phone");
            if (!phone.isEmpty()) {
                if (!s.checkSms(phone, req.param("code"))) {
                    throw new BackendServer.Refusal(1, "验证码错误");
                }
            } else {
                phone = req.param("loginname");
                JsonObject u = s.usersByPhone.get(phone);
                if (u == null || !u.has("password") || !u.get("password").getAsString().equals(req.param("password"))) {
                    throw new BackendServer.Refusal(1, "账号或密码错误");
                }
            }
            JsonObject data = profile(s.userOf(phone));
            data.addProperty("token", s.newToken(phone));
            return data;
        });
        s.route("/front/user/jiguangDenglu", req -> {
            throw new BackendServer.Refusal(1, "一键登录不可用，请使用短信验证码登录");
        });
        s.route("/front/user/getUserCount", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("count", String.valueOf(s.usersByPhone.size()));
            return data;
        });
        s.route("/front/user/getUser", req -> profile(req.user()));
        s.route("/front/user/updateNicheng", req -> set(req.user(), "nicheng", req.param("nicheng")));
        s.route("/front/user/updateXingbie", req -> set(req.user(), "sex", req.param("xingbie")));
        s.route("/front/user/updateNianji", req -> set(req.user(), "nianji", req.param("nianji")));
        s.route("/front/user/updatePhoto", req -> set(req.user(), "photo", req.param("photoUrl")));
        // The app sends the picture without a token; updatePhoto then binds it to the user.
        s.route("/front/common/upload", req -> {
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                throw new BackendServer.Refusal(1, "没有收到文件");
            }
            String name = req.param("file.filename");
            String fileName = "/profile/upload/" + UUID.randomUUID().toString().replace("-", "")
                    + name.substring(Math.max(0, name.lastIndexOf('.')));
            s.uploads.put(fileName, file);
            JsonObject data = new JsonObject();
            data.addProperty("fileName", fileName);
            return data;
        });
        s.route("/front/user/updateChengji", req -> {
            JsonObject user = req.user();
            String fenshu = req.param("fenshu");
            if (user.has("fenshu") && !user.get("fenshu").getAsString().equals(fenshu)) {
                user.addProperty("xiugaicishu", String.valueOf(user.get("xiugaicishu").getAsInt() + 1));
            }
            for (String key : new String[]{"shenfen", "kelei", "xuanke", "fenshu", "paiming"}) {
                user.addProperty(key, req.param(key));
            }
            return null;
        });
        s.route("/front/user/updatePhone", req -> {
            JsonObject user = req.user();
            String phone = req.param("phone");
            if (s.usersByPhone.containsKey(phone)) {
                throw new BackendServer.Refusal(1, "该手机号已注册");
            }
            if (!s.checkSms(phone, req.param("code"))) {
                throw new BackendServer.Refusal(1, "验证码错误");
            }
            String old = user.get("phone").getAsString();
            s.usersByPhone.remove(old);
            user.addProperty("phone", phone);
            s.usersByPhone.put(phone, user);
            s.phoneByToken.replaceAll((token, p) -> p.equals(old) ? phone : p);
            return null;
        });
        s.route("/front/user/zhuxiao", req -> {
            String phone = req.user().get("phone").getAsString();
            s.usersByPhone.remove(phone);
            s.phoneByToken.values().removeIf(phone::equals);
            return null;
        });
        s.route("/front/user/getPayList", req -> {
            req.user();
            return s.dataArray("pay");
        });
        s.route("/front/user/wxPay", req -> {
            JsonObject user = req.user();
            // A listed price, or one less the coupon of config.json that the coupon dialog offers.
            double coupon = s.data("config").getAsJsonObject().get("money").getAsDouble();
            double asked = req.param("money").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(req.param("money")) : -1;
            boolean listed = false;
            for (JsonElement price : s.dataArray("pay")) {
                double money = price.getAsJsonObject().get("money").getAsDouble();
                listed |= asked == money || asked == money - coupon;
            }
            if (!listed) {
                throw new BackendServer.Refusal(1, "价格有误");
            }
            // An order with WeChat's pay parameters. Nothing here completes a payment, so the
            // user stays unpaid.
            JsonObject order = new JsonObject();
            order.addProperty("appid", "YOUR_WEIXIN_APP_ID");
            order.addProperty("partnerid", "0000000000");
            order.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("package", "Sign=WXPay");
            order.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is the upper-case hex of the JSON text's Java hash code, not the signature
            // WeChat Pay derives from the sorted pay parameters and the merchant's API key.
            order.addProperty("sign", Integer.toHexString(order.toString().hashCode()).toUpperCase());
            BackendServer.log("order " + order.get("prepayid").getAsString() + " of " + req.param("money")
                    + " for " + user.get("phone").getAsString() + ": waiting for a payment that cannot come here");
            return order;
        });
    }

    private static Object set(JsonObject user, String key, String value) {
        user.addProperty(key, value);
        return null;
    }

    /** The user's fields as the app reads them, without the password. */
    static JsonObject profile(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        return data;
    }
}
