package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import static stubserver.Backend.err;
import static stubserver.Backend.ok;
import static stubserver.Backend.reply;

/** Stand-in backend: login, captcha, SMS codes (the gateway's stand-in prints them), password reset, register. */
public class PublicApi implements Backend.Handler {
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[] SEGMENTS = {1, 0, 4, 1, 5, 1, 1, 4, 5, 6, 1, 4, 1, 10, 4, 1, 0, 6, 1, 4, 0, 1, 1, 4, 1, 5, 4, 1};

    @Override
    public Object handle(String action, Map<String, String> p, JSONObject user) {
        String mobile = p.get("mobile");
        switch (action) {
            case "login":
                JSONObject u = userBy("account", p.get("username"));
                if (u == null) return err("账号不存在");
                if (!u.getString("password").equals(p.get("password"))) return err("密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                Store.map("tokens").put(token, u.getString("id"));
                return ok(profile(u, token));
            case "getChkCode":
                return captcha();
            case "smsCode":
                String type = p.get("type");
                boolean taken = userBy("mobile", mobile) != null;
                if (taken && !type.equals("2")) return err("该手机号已被使用");
                if (!taken && type.equals("2")) return err("该手机号未注册");
                String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
                Store.map("sms").put(mobile + ":" + type, code);
                Store.map("sms").put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                return reply(1, "验证码已发送", null);
            case "findpwdSave":
                if (!spendSms(mobile, "2", p.get("sms_code"))) return err("验证码错误");
                userBy("mobile", mobile).put("password", p.get("password"));
                return reply(1, "密码修改成功", null);
            case "register":
                if (userBy("mobile", mobile) != null) return err("该手机号已注册");
                if (!spendSms(mobile, "1", p.get("sms_code"))) return err("验证码错误");
                register(mobile, p.get("password"));
                return reply(1, "注册成功", null);
            default:
                return null;
        }
    }

    static JSONObject userBy(String key, String value) {
        for (Object o : Store.seed.getJSONArray("users")) {
            if (((JSONObject) o).getString(key) != null && ((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    static boolean spendSms(String mobile, String type, String code) {
        boolean right = code != null && code.equals(Store.map("sms").get(mobile + ":" + type));
        if (right) Store.map("sms").remove(mobile + ":" + type);
        return right;
    }

    private static JSONObject profile(JSONObject u, String token) {
        JSONObject o = new JSONObject();
        o.put("token", token);
        o.put("user_id", u.get("id"));
        o.put("user_name", u.get("account"));
        o.put("mobile", u.containsKey("mobile") ? u.get("mobile") : "");
        for (String k : new String[]{"school_name", "grade", "nickname", "head_pic", "register_time", "expire_time"}) o.put(k, u.get(k));
        return o;
    }

    private static void register(String mobile, String password) {
        JSONObject first = Store.seed.getJSONArray("classes").getJSONObject(0);
        String today = Backend.now().substring(0, 10);
        JSONObject u = new JSONObject();
        u.put("id", "" + (Store.seed.getJSONArray("users").size() + 1));
        u.put("account", mobile);
        u.put("password", password);
        u.put("mobile", mobile);
        u.put("nickname", mobile);
        u.put("truename", mobile);
        u.put("head_pic", "Uploads/head/new.png");
        for (String k : new String[]{"school_name", "grade_id", "grade", "province", "city"}) u.put(k, "");
        u.put("class_id", first.get("id"));
        u.put("register_time", today);
        u.put("expire_time", today);
        Store.seed.getJSONArray("users").add(Store.put("user", u));
    }

    private static BufferedImage captcha() {
        String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF3F8));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x2A4D8F));
        for (int i = 0; i < 4; i++) {
            int mask = DIGITS[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask >> s & 1) == 1) {
                    g.fillRect(8 + i * 22 + SEGMENTS[s * 4] * 3, 3 + SEGMENTS[s * 4 + 1] * 3, SEGMENTS[s * 4 + 2] * 3, SEGMENTS[s * 4 + 3] * 3);
                }
            }
        }
        g.dispose();
        return img;
    }
}
