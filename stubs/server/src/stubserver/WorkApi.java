package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.err;
import static stubserver.Backend.ok;
import static stubserver.CourseApi.page;
import static stubserver.CourseApi.pick;

/** Stand-in backend: the class's homework to do and done, a word homework's result, the class ranking per homework. */
public class WorkApi implements Backend.Handler {
    @Override
    public Object handle(String action, Map<String, String> p, JSONObject user) {
        String uid = user.getString("id");
        List<JSONObject> rows = new ArrayList<>();
        switch (action) {
            case "HomeworkListPageNot":
                for (Object o : Store.seed.getJSONArray("homework")) {
                    JSONObject h = (JSONObject) o;
                    if (h.getString("grade_id").equals(user.getString("grade_id")) && h.getString("type").equals(p.get("type"))
                            && result(uid, h.getString("id")) == null) rows.add(h);
                }
                return ok(page(rows, p, 10));
            case "HomeworkListPageResult":
            case "sentenceHomework":
                List<JSONObject> results = Store.list("homework_results");
                for (int i = results.size() - 1; i >= 0; i--) {
                    JSONObject r = results.get(i);
                    JSONObject hw = Store.get("homework", r.getString("homework_id"));
                    if (!r.getString("user_id").equals(uid) || hw.getIntValue("type") != (action.equals("sentenceHomework") ? 1 : 0)) continue;
                    JSONObject row = pick(r, "homework_id", "score", "right_num", "wrong_num", "test_time");
                    row.putAll(pick(hw, "grade_id", "title", "sentence_class_name"));
                    row.put("is_pass", CourseApi.pass(r));
                    rows.add(row);
                }
                return ok(page(rows, p, 10));
            case "getHomeworkResult":
                JSONObject r = result(uid, p.get("homework_id"));
                if (r == null) return err("尚未完成该作业");
                return ok(CourseApi.report(r).fluentPut("type", Store.get("homework", r.getString("homework_id")).get("homework_type")));
            case "rankingUser":
                JSONObject mine = null;
                for (JSONObject h : Store.list("homework_results")) {
                    if (!h.getString("homework_id").equals(p.get("homework_id"))) continue;
                    JSONObject row = pick(Store.get("user", h.getString("user_id")), "head_pic", "truename").fluentPut("score", h.getString("score"));
                    if (h.getString("user_id").equals(uid)) mine = row;
                    rows.add(row);
                }
                rank(rows, "score");
                if (mine != null) mine.put("number", "" + (rows.indexOf(mine) + 1));
                return ok(new JSONObject().fluentPut("info", mine).fluentPut("ranking", rows));
            default:
                return null;
        }
    }

    static JSONObject result(String uid, String homeworkId) {
        for (JSONObject r : Store.list("homework_results")) {
            if (r.getString("user_id").equals(uid) && r.getString("homework_id").equals(homeworkId)) return r;
        }
        return null;
    }

    static void rank(List<JSONObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue(key) - a.getIntValue(key);
            }
        });
    }
}
