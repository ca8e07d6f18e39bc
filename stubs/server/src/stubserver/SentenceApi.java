package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.err;
import static stubserver.Backend.ok;
import static stubserver.Backend.reply;
import static stubserver.CourseApi.pick;

/**
 * Stand-in backend: a unit's sentence classes, lists and picks; the sentence study, self-test and homework walks
 * (build the sentence from word chips, checked and tallied per run), their results, word audio, sentence ranking.
 */
public class SentenceApi implements Backend.Handler {
    @Override
    public Object handle(String action, Map<String, String> p, JSONObject user) {
        String uid = user.getString("id");
        String unit = p.get("unit_id");
        String cls = p.getOrDefault("sentence_class_id", "");
        JSONObject picks = Store.map("sentence_picks", uid);
        JSONObject d = new JSONObject();
        JSONObject run;
        Object r;
        switch (action) {
            case "getSentenceClassList":
                JSONArray classes = new JSONArray();
                for (Object o : Store.get("unit", unit).getJSONArray("sentence_classes")) {
                    JSONObject c = pick((JSONObject) o, "id", "sentence_class");
                    int all = sentences(unit, c.getString("id"), 0, uid).size();
                    c.put("num", "" + all);
                    c.put("rate", "" + (all == 0 ? 0 : sentences(unit, c.getString("id"), 2, uid).size() * 100 / all));
                    classes.add(c);
                }
                return ok(classes);
            case "getSentenceNum":
                for (int i = 0; i < 3; i++) d.put("count" + (i + 1), "" + sentences(unit, cls, i, uid).size());
                return ok(d);
            case "getSentenceList":
                JSONArray rows = new JSONArray();
                for (JSONObject o : CourseApi.page(sentences(unit, cls, Integer.parseInt(p.get("type")), uid), p, 20)) {
                    JSONObject s = pick(o, "id", "sentence", "sentence_meaning", "pronunciation");
                    s.put("isDisplay", picks.containsKey(s.getString("id")) ? 1 : 0);
                    rows.add(s);
                }
                return ok(rows);
            case "addSentenceLearn":
                CourseApi.toggle(picks, p, "sentence_id", sentences(unit, cls, Integer.parseInt(p.get("item_id")) - 1, uid));
                return reply(1, "操作成功", null);
            case "getSentenceLearn":
                r = step(run(uid, "learn:" + unit, picked(unit, cls, uid), p), p);
                return r != null ? r : reply(2, "恭喜你已经学完本次句子学习！", null);
            case "getSentenceTest":
                run = run(uid, "test:" + unit, picked(unit, cls, uid), p);
                r = step(run, p);
                if (r != null) return r;
                finish(run, "sentence_tests", p);
                return reply(5, "测试完成", CourseApi.testScore(run.get("score")));
            case "getHomeWorkSentence":
                JSONObject hw = Store.get("homework", p.get("homework_id"));
                if (WorkApi.result(uid, hw.getString("id")) != null) return reply(2, "作业已完成", null);
                if (hw.getString("end_time").compareTo(Backend.now()) < 0) return reply(10, "作业已过期", null);
                run = run(uid, "hw:" + hw.getString("id"), sentences(hw.getString("unit_id"), hw.getString("sentence_class_id"), 0, uid), p);
                r = step(run, p);
                if (r != null) return r;
                run.put("homework_id", hw.get("id"));
                finish(run, "homework_results", p);
                return reply(2, "测试全部完成", null);
            case "submitSentenceLearn":
                return submit(uid, "learn:" + unit, p);
            case "submitSentenceTest":
                return submit(uid, "test:" + unit, p);
            case "submitHomeWorkSentence":
                return submit(uid, "hw:" + p.get("homework_id"), p);
            case "getSentenceTestResult":
                List<JSONObject> tests = Store.list("sentence_tests");
                for (int i = tests.size() - 1; i >= 0; i--) {
                    if (tests.get(i).getString("user_id").equals(uid) && tests.get(i).getString("unit_id").equals(unit)) return ok(report(tests.get(i)));
                }
                return err("暂无测试记录");
            case "getHomeworkSentenceResult":
                run = WorkApi.result(uid, p.get("homework_id"));
                return run != null ? ok(report(run)) : err("尚未完成该作业");
            case "getWordSound":
                JSONObject w = Store.get("word", p.get("word_id").trim());
                if (w == null) return err("暂无发音");
                d.put("sound", w.get("pronunciation"));
                return ok(d);
            case "rankingUserSentence":
                return ok(CourseApi.ranking(user, p, true));
            default:
                return null;
        }
    }

    private static List<JSONObject> sentences(String unit, String cls, int tab, String uid) {
        List<JSONObject> r = new ArrayList<>();
        for (Object c : Store.get("unit", unit).getJSONArray("sentence_classes")) {
            if (!cls.isEmpty() && !cls.equals(((JSONObject) c).getString("id"))) continue;
            for (Object s : ((JSONObject) c).getJSONArray("sentences")) {
                if (tab == 0 || (tab == 2) == Store.map("sentence_known", uid).containsKey(((JSONObject) s).getString("id"))) r.add((JSONObject) s);
            }
        }
        return r;
    }

    private static List<JSONObject> picked(String unit, String cls, String uid) {
        List<JSONObject> r = sentences(unit, cls, 0, uid);
        for (int i = r.size() - 1; i >= 0; i--) {
            if (!Store.map("sentence_picks", uid).containsKey(r.get(i).getString("id"))) r.remove(i);
        }
        return r;
    }

    private static JSONObject run(String uid, String kind, List<JSONObject> list, Map<String, String> p) {
        JSONObject run = Store.map("sentence_runs", uid).getJSONObject(kind);
        if (run == null || !p.containsKey("sentence_id")) {
            run = new JSONObject();
            run.put("user_id", uid);
            run.put("unit_id", p.get("unit_id"));
            JSONArray ids = new JSONArray();
            for (JSONObject s : list) ids.add(s.getString("id"));
            run.put("ids", ids);
            run.put("answers", new JSONObject());
            run.put("start", System.currentTimeMillis());
            Store.map("sentence_runs", uid).put(kind, run);
        }
        return run;
    }

    private static Object step(JSONObject run, Map<String, String> p) {
        JSONArray ids = run.getJSONArray("ids");
        int i = Integer.parseInt(p.get("count"));
        if (i >= ids.size()) return null;
        tally(run);
        JSONObject s = Store.get("sentence", ids.getString(i));
        JSONObject d = pick(s, "id", "sentence", "sentence_meaning", "sentence_note", "pronunciation");
        d.putAll(pick(run, "right_num", "wrong_num"));
        JSONArray words = new JSONArray();
        JSONArray options = new JSONArray();
        for (int j = 0; j < s.getJSONArray("words").size(); j++) {
            JSONObject w = (JSONObject) s.getJSONArray("words").getJSONObject(j).clone();
            w.put("is_default", j % 3 == 2 ? 1 : 0);
            words.add(w);
            if (j % 3 != 2) options.add(new JSONObject().fluentPut("sentence_word", w.get("word")));
        }
        Collections.shuffle(options);
        d.put("words_list", words);
        d.put("answer_options", options);
        d.put("word_time", 10 + 5 * words.size());
        d.put("finish_num", i);
        d.put("word_num", ids.size());
        return ok(d);
    }

    private static Object submit(String uid, String kind, Map<String, String> p) {
        String id = p.get("sentence_id");
        String sentence = Store.get("sentence", id).getString("sentence");
        JSONObject a = new JSONObject();
        a.put("sentence", sentence);
        a.put("input_sentence", p.get("input_sentence"));
        a.put("is_right", norm(sentence).equals(norm(p.get("input_sentence"))) ? 1 : 0);
        if (a.getIntValue("is_right") == 1) Store.map("sentence_known", uid).putIfAbsent(id, Backend.now());
        JSONObject run = Store.map("sentence_runs", uid).getJSONObject(kind);
        if (run != null && run.getJSONArray("ids").contains(id)) {
            run.getJSONObject("answers").putIfAbsent(id, a);
            tally(run);
        }
        return reply(1, a.getIntValue("is_right") == 1 ? "回答正确" : "回答错误", null);
    }

    private static String norm(String s) {
        return s.toLowerCase().replaceAll("[^a-z0-9']+", " ").trim();
    }

    private static void tally(JSONObject run) {
        JSONArray list = new JSONArray();
        int right = 0;
        for (Object id : run.getJSONArray("ids")) {
            JSONObject a = run.getJSONObject("answers").getJSONObject((String) id);
            if (a == null && run.containsKey("test_time")) {
                a = new JSONObject();
                a.put("sentence", Store.get("sentence", (String) id).get("sentence"));
                a.put("input_sentence", "");
                a.put("is_right", 0);
            }
            if (a == null) continue;
            list.add(a);
            right += a.getIntValue("is_right");
        }
        int all = run.getJSONArray("ids").size();
        run.put("all_num", all);
        run.put("right_num", right);
        run.put("wrong_num", list.size() - right);
        run.put("score", CourseApi.score(right, all));
        run.put("sentence_list", list);
    }

    private static void finish(JSONObject run, String results, Map<String, String> p) {
        if (run.containsKey("test_time")) return;
        long s = (System.currentTimeMillis() - run.getLongValue("start")) / 1000;
        run.put("use_time", p.getOrDefault("use_time", String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)));
        run.put("test_time", Backend.now());
        tally(run);
        Store.list(results).add(run);
    }

    private static JSONObject report(JSONObject run) {
        return pick(run, "all_num", "right_num", "wrong_num", "score", "use_time", "sentence_list");
    }

    /** How many sentences the user first built right in the period. */
    static int known(String uid, String period) {
        int n = 0;
        for (Object t : Store.map("sentence_known", uid).values()) if (((String) t).startsWith(period)) n++;
        return n;
    }
}
