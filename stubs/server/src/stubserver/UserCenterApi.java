package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static stubserver.Backend.err;
import static stubserver.Backend.ok;
import static stubserver.Backend.reply;
import static stubserver.CourseApi.pick;

/** Stand-in backend: the user's account, default course, settings, records summary, service centre, feedback. */
public class UserCenterApi implements Backend.Handler {
    @Override
    public Object handle(String action, Map<String, String> p, JSONObject user) {
        String uid = user.getString("id");
        switch (action) {
            case "bindMobile":
                JSONObject other = PublicApi.userBy("mobile", p.get("mobile"));
                if (other != null && other != user) return err("该手机号已被使用");
                if (!PublicApi.spendSms(p.get("mobile"), "4", p.get("sms_code"))) return err("验证码错误");
                user.put("mobile", p.get("mobile"));
                return reply(1, "绑定成功", null);
            case "activateCourse":
                return err("激活码无效");
            case "getServiceCenter":
                return ok(Store.seed.getJSONObject("service_center"));
            case "getHomeDefaultCourse":
                return ok(pick(Store.get("class", user.getString("class_id")), "id", "class_name"));
            case "judgeSentence":
                JSONObject unit = Store.get("unit", p.get("unit_id"));
                JSONObject j = new JSONObject();
                j.put("is_sentence", unit != null && !unit.getJSONArray("sentence_classes").isEmpty() ? 1 : 0);
                j.put("is_open", user.getIntValue("sentence_lock"));
                return ok(j);
            case "getUserTestResult":
                return ok(testResult(uid));
            case "getUserStudySetting":
                return ok(Store.settings(uid));
            case "userStudySetting":
                JSONObject s = Store.settings(uid);
                for (String k : Store.seed.getJSONObject("settings").keySet()) {
                    if (p.containsKey(k)) s.put(k, p.get(k));
                }
                return reply(1, "设置成功", null);
            case "feedBack":
                JSONObject f = pick(p, "type", "comment");
                f.put("user_id", uid);
                f.put("time", Backend.now());
                Store.list("feedback").add(f);
                return reply(1, "感谢您的反馈", null);
            default:
                return null;
        }
    }

    private static JSONObject testResult(String uid) {
        int right = 0;
        int wrong = 0;
        Set<String> words = new HashSet<>();
        JSONArray days = new JSONArray();
        for (int i = 6; i >= 0; i--) {
            JSONObject d = new JSONObject();
            d.put("date_time", Backend.time(System.currentTimeMillis() - i * 86400000L).substring(0, 10));
            d.put("total", 0);
            d.put("learn", 0);
            days.add(d);
        }
        for (JSONObject t : Store.list("tests")) {
            if (!uid.equals(t.getString("user_id"))) continue;
            right += t.getIntValue("right_num");
            wrong += t.getIntValue("wrong_num");
            for (Object w : t.getJSONArray("words")) words.add(((JSONObject) w).getString("word_id"));
            for (Object o : days) {
                JSONObject d = (JSONObject) o;
                if (t.getString("test_time").startsWith(d.getString("date_time"))) {
                    d.put("total", d.getIntValue("total") + t.getIntValue("right_num") + t.getIntValue("wrong_num"));
                    d.put("learn", d.getIntValue("learn") + t.getIntValue("right_num"));
                }
            }
        }
        for (Object o : days) ((JSONObject) o).put("date_time", ((JSONObject) o).getString("date_time").substring(5));
        JSONObject r = new JSONObject();
        r.put("word_num", "" + (right + wrong));
        r.put("learn_word", right);
        r.put("error_word", wrong);
        r.put("new_word", words.size());
        r.put("list", days);
        return r;
    }
}
