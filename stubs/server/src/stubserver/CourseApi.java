package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Backend.err;
import static stubserver.Backend.ok;
import static stubserver.Backend.reply;

/**
 * Stand-in backend: courses and units, unit word lists and picks, unit tests and their records, the wrong-word
 * book and its retest, the unit challenge, smart review, word homework and the word ranking.
 */
public class CourseApi implements Backend.Handler {
    /** A walk through words one at a time: each call answers the current word, then gets the next. */
    static class Walk {
        final List<String> ids;
        final JSONArray words = new JSONArray();
        int i;
        int right;
        int wrong;
        int p;

        Walk(List<String> ids) {
            this.ids = ids;
        }

        JSONObject word() {
            return i < ids.size() ? Store.get("word", ids.get(i)) : null;
        }

        boolean at(String wordId) {
            return i < ids.size() && ids.get(i).equals(wordId);
        }

        void answer(boolean ok, String input) {
            JSONObject a = new JSONObject();
            a.put("word_id", ids.get(i));
            a.put("words", word().get("words"));
            a.put("input_words", input);
            a.put("test_result", ok ? 1 : 0);
            words.add(a);
            if (ok) right++;
            else wrong++;
            i++;
        }

        int score() {
            return CourseApi.score(right, ids.size());
        }
    }

    @Override
    public Object handle(String action, Map<String, String> p, JSONObject user) {
        String uid = user.getString("id");
        String unitId = p.get("unit_id");
        String type = p.get("type_id");
        List<JSONObject> rows = new ArrayList<>();
        JSONObject r = new JSONObject();
        switch (action) {
            case "getMyCourse":
                for (Object c : Store.seed.getJSONArray("classes")) rows.add(pick((JSONObject) c, "id", "class_name"));
                r.put("period_name", Store.seed.get("period_name"));
                r.put("class_list", rows);
                return ok(r);
            case "getCourseUnit":
                return ok(units(uid, Store.get("class", p.get("class_id"))));
            case "getUnitWord":
                JSONObject chosen = chosen(uid, p.get("id"));
                for (JSONObject w : tab(uid, p.get("id"), num(p.get("item_id")))) rows.add(row(w.getString("id"), w, chosen.getBooleanValue(w.getString("id"))));
                return ok(page(rows, p, 20));
            case "getItemNum":
                JSONArray counts = new JSONArray();
                if ("1".equals(p.get("item_type"))) {
                    for (String t : new String[]{"1", "2"}) counts.add("" + wrongs(uid, t).size());
                } else {
                    for (int t = 0; t < 4; t++) counts.add("" + tab(uid, p.get("id"), t).size());
                }
                return ok(counts);
            case "addTestWord":
                choose(uid, p);
                return ok(null);
            case "getTestWords":
            case "getFreeTestWords":
                return test(uid, p, action.equals("getFreeTestWords"));
            case "getTestResult":
                JSONObject t = lastTest(uid, unitId, type);
                return t == null ? err("暂无测试记录") : ok(report(t));
            case "getTestRecordsList":
                for (JSONObject rec : Store.list("tests")) {
                    if (uid.equals(rec.get("user_id")) && rec.getIntValue("type_id") < 3) rows.add(0, record(rec));
                }
                return ok(page(rows, p, 20));
            case "getThroughStatus":
                JSONObject passed = Store.map("through", uid + ":" + unitId);
                r.put("new_test_score", passed.getBooleanValue("0") ? 1 : 0);
                r.put("killer_test_score", passed.getBooleanValue("1") ? 1 : 0);
                r.put("straight_test_score", passed.getBooleanValue("2") ? 1 : 0);
                return ok(r);
            case "getThroughWords":
                return challenge(uid, p);
            case "getReviewGroup":
                if (reviewIds(uid, unitId).isEmpty()) return err("暂无需要复习的错词");
                r.put("group", Math.max(1, Store.map("review").getIntValue(uid + ":" + unitId)));
                return ok(r);
            case "getReview":
                return review(uid, p);
            case "getWrongWords":
                for (JSONObject e : wrongs(uid, p.get("item_id"))) rows.add(row(e.getString("id"), Store.get("word", e.getString("word_id")), e.getBooleanValue("selected")));
                return ok(page(rows, p, 20));
            case "addWrongTest":
                for (JSONObject e : wrongs(uid, type)) {
                    if (!"0".equals(p.get("is_all")) || e.getString("id").equals(p.get("wrong_words_id"))) {
                        e.put("selected", "2".equals(p.get("select_state")));
                    }
                }
                return ok(null);
            case "getWrongWordsTest":
                return wrongTest(uid, p);
            case "quitWrongTest":
                Store.map("walks").remove(uid + ":wrong:" + type);
                return reply(1, "已退出错题测试", null);
            case "getHomeWorkWords":
                return homework(uid, p);
            case "rankingUserFamiliar":
                return ok(ranking(user, p, false));
            default:
                return null;
        }
    }

    static int num(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
    }

    static JSONObject pick(Map<String, ?> o, String... keys) {
        JSONObject r = new JSONObject();
        for (String k : keys) r.put(k, o.get(k));
        return r;
    }

    static List<JSONObject> words(String unitId) {
        List<JSONObject> l = new ArrayList<>();
        for (Object w : Store.get("unit", unitId).getJSONArray("words")) l.add((JSONObject) w);
        return l;
    }

    static List<String> ids(List<JSONObject> words) {
        List<String> l = new ArrayList<>();
        for (JSONObject w : words) l.add(w.getString("id"));
        return l;
    }

    /** The word as a card for a step or test, with its time limit from the user's settings. */
    static JSONObject card(String uid, String wordId) {
        JSONObject c = (JSONObject) Store.get("word", wordId).clone();
        double perLetter = Store.settings(uid).getDoubleValue("words_number");
        c.put("word_time", Math.max(5, (int) Math.ceil(c.getString("words").length() * perLetter)));
        return c;
    }

    /** Four meanings of the unit's words, the word's own among them (answer_results 1). */
    static JSONArray options(JSONObject word) {
        List<JSONObject> others = words(word.getString("unit_id"));
        others.remove(word);
        Collections.shuffle(others);
        List<JSONObject> four = new ArrayList<>(others.subList(0, Math.min(3, others.size())));
        four.add(word);
        Collections.shuffle(four);
        JSONArray l = new JSONArray();
        for (JSONObject w : four) {
            JSONObject o = pick(w, "chinese", "words");
            o.put("answer_results", w == word ? 1 : 0);
            l.add(o);
        }
        return l;
    }

    /** Logs a word studied (kind "study"), a meaning chosen ("choose") or a spelling in listening ("1") or dictation ("2"). */
    static void log(String uid, String wordId, String kind, Boolean right) {
        JSONObject e = new JSONObject();
        e.put("user_id", uid);
        e.put("word_id", wordId);
        e.put("unit_id", Store.get("word", wordId).get("unit_id"));
        e.put("kind", kind);
        e.put("right", right);
        e.put("time", Backend.now());
        Store.list("study_log").add(e);
    }

    /** Whether the user's latest spelling of the word in listening ("1") or dictation ("2") was right. */
    private static boolean knows(String uid, String wordId, String kind) {
        boolean right = false;
        for (JSONObject e : Store.list("study_log")) {
            if (uid.equals(e.get("user_id")) && wordId.equals(e.get("word_id")) && kind.equals(e.get("kind"))) right = e.getBooleanValue("right");
        }
        return right;
    }

    /** A unit's words in a vocabulary tab: 0 all, 1 new in listening, 2 new in dictation, 3 known. */
    private static List<JSONObject> tab(String uid, String unitId, int tab) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : words(unitId)) {
            boolean h = knows(uid, w.getString("id"), "1");
            boolean d = knows(uid, w.getString("id"), "2");
            if (tab == 0 || tab == 1 && !h || tab == 2 && !d || tab == 3 && h && d) l.add(w);
        }
        return l;
    }

    /** The user's picked words of a unit (word id to true), shared by the self-test and self-study lists. */
    static JSONObject chosen(String uid, String unitId) {
        return Store.map("chosen", uid + ":" + unitId);
    }

    /** Picks (2) or unpicks one word by select_state (is_all 0), or all words of the tab item_id (1-based; empty = all) by is_all. */
    static void choose(String uid, Map<String, String> p) {
        String unitId = p.get("unit_id");
        toggle(chosen(uid, unitId), p, "word_id", tab(uid, unitId, Math.max(0, num(p.get("item_id")) - 1)));
    }

    /** Puts into or takes out of the set the item named by p[one] (is_all 0: select_state 2 puts), or all the tab's items (is_all 2 puts). */
    static void toggle(JSONObject set, Map<String, String> p, String one, List<JSONObject> tab) {
        boolean single = "0".equals(p.get("is_all"));
        boolean on = "2".equals(p.get(single ? "select_state" : "is_all"));
        for (String id : single ? Collections.singletonList(p.get(one)) : ids(tab)) {
            if (on) set.put(id, true);
            else set.remove(id);
        }
    }

    static List<String> chosenIds(String uid, String unitId) {
        List<String> l = new ArrayList<>();
        JSONObject set = chosen(uid, unitId);
        for (String id : ids(words(unitId))) if (set.getBooleanValue(id)) l.add(id);
        return l;
    }

    private static JSONObject row(String id, JSONObject w, boolean shown) {
        JSONObject r = pick(w, "words", "phonetic_alphabet", "chinese", "pronunciation");
        r.put("id", id);
        r.put("word_id", w.get("id"));
        r.put("is_pro", w.getString("pronunciation").isEmpty() ? 0 : 1);
        r.put("isDisplay", shown ? 1 : 0);
        return r;
    }

    static List<JSONObject> page(List<JSONObject> l, Map<String, String> p, int size) {
        if ("desc".equalsIgnoreCase(p.get("order_type"))) Collections.reverse(l);
        int from = Math.min(l.size(), (Math.max(1, num(p.get("p"))) - 1) * size);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static JSONObject units(String uid, JSONObject course) {
        JSONArray list = new JSONArray();
        Set<String> ids = new HashSet<>();
        for (Object o : course.getJSONArray("units")) {
            JSONObject u = pick((JSONObject) o, "id", "unit");
            u.put("is_learn", LearnApi.learned(uid, u.getString("id")).size() == words(u.getString("id")).size() ? 1 : 0);
            list.add(u);
            ids.add(u.getString("id"));
        }
        String last = null;
        for (JSONObject e : Store.list("study_log")) if (uid.equals(e.get("user_id")) && ids.contains(e.getString("unit_id"))) last = e.getString("unit_id");
        int show = 0;
        for (int i = 0; i < list.size(); i++) if (list.getJSONObject(i).getString("id").equals(last)) show = i;
        JSONObject r = new JSONObject();
        r.put("unit_list", list);
        r.put("show_unit", "" + show);
        return r;
    }

    /** The user's wrong-word book entries of a type (1 listening, 2 dictation), oldest first. */
    private static List<JSONObject> wrongs(String uid, String type) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : Store.list("wrong_words")) if (uid.equals(e.get("user_id")) && e.getString("type_id").equals(type)) l.add(e);
        return l;
    }

    private static void wrongWord(String uid, String wordId, String type, boolean add) {
        String id = uid + "-" + type + "-" + wordId;
        for (JSONObject e : Store.list("wrong_words")) {
            if (e.getString("id").equals(id)) {
                if (!add) Store.list("wrong_words").remove(e);
                return;
            }
        }
        if (!add) return;
        JSONObject e = new JSONObject();
        e.put("id", id);
        e.put("user_id", uid);
        e.put("word_id", wordId);
        e.put("unit_id", Store.get("word", wordId).get("unit_id"));
        e.put("type_id", type);
        e.put("selected", true);
        Store.list("wrong_words").add(e);
    }

    private static Walk walk(String uid, String key, List<String> fresh) {
        if (fresh != null) Store.map("walks").put(uid + ":" + key, new Walk(fresh));
        return (Walk) Store.map("walks").get(uid + ":" + key);
    }

    /** Checks the spelling sent for the walk's current word; a wrong one joins the book, a right retest leaves it. */
    private static void spell(String uid, Walk w, Map<String, String> p, String kind, boolean retest) {
        if (!w.at(p.get("word_id"))) return;
        String wordId = w.ids.get(w.i);
        String input = p.get("write_word") == null ? "" : p.get("write_word").trim();
        boolean right = input.equals(w.word().getString("words").trim());
        w.answer(right, input);
        log(uid, wordId, kind, right);
        if (!right || retest) wrongWord(uid, wordId, kind, !right);
    }

    private static JSONObject item(String uid, Walk w) {
        JSONObject c = card(uid, w.ids.get(w.i));
        c.put("right_num", w.right);
        c.put("wrong_num", w.wrong);
        c.put("finish_num", w.i);
        c.put("word_num", w.ids.size());
        return c;
    }

    /** Ends a spelling walk (words not reached count as wrong) as a result record. */
    private static JSONObject finish(String uid, Walk w, Map<String, String> p) {
        while (w.word() != null) w.answer(false, "");
        JSONObject t = new JSONObject();
        t.put("user_id", uid);
        t.put("right_num", w.right);
        t.put("wrong_num", w.wrong);
        t.put("score", w.score());
        t.put("use_time", p.getOrDefault("use_time", ""));
        t.put("test_time", Backend.now());
        t.put("words", w.words);
        return t;
    }

    static int score(int right, int all) {
        return all == 0 ? 0 : Math.round(right * 100f / all);
    }

    static String pass(JSONObject result) {
        return result.getIntValue("score") >= 60 ? "1" : "0";
    }

    static JSONObject testScore(Object score) {
        JSONObject d = new JSONObject();
        d.put("test_score", "" + score);
        return d;
    }

    /** A spelling walk's record as its result with the word list. */
    static JSONObject report(JSONObject t) {
        JSONObject r = pick(t, "right_num", "wrong_num", "score", "use_time");
        r.put("word_all_num", "" + t.getJSONArray("words").size());
        r.put("word_list", t.get("words"));
        return r;
    }

    private static JSONObject lastTest(String uid, String unitId, String type) {
        JSONObject last = null;
        for (JSONObject t : Store.list("tests")) {
            if (uid.equals(t.get("user_id")) && t.getString("unit_id").equals(unitId) && t.getString("type_id").equals(type)) last = t;
        }
        return last;
    }

    /** Unit tests (type_id 0 pre-study, 1 listening, 2 dictation) and free tests on the picked words (3, 4). */
    private static Object test(String uid, Map<String, String> p, boolean free) {
        String unitId = p.get("unit_id");
        String type = p.get("type_id");
        String key = "test:" + unitId + ":" + type;
        if ("0".equals(p.get("count"))) {
            JSONObject last = lastTest(uid, unitId, type);
            if (!free && last != null && (type.equals("0") || !"1".equals(p.get("is_continue")))) return reply(5, "你已经测试过了", testScore(last.get("score")));
            List<String> ids = free ? chosenIds(uid, unitId) : ids(words(unitId));
            if (ids.isEmpty()) return err(free ? "没有可测试单词" : "本单元没有测试单词");
            walk(uid, key, ids);
        }
        Walk w = walk(uid, key, null);
        spell(uid, w, p, type.equals("2") || type.equals("4") ? "2" : "1", false);
        boolean end = w.word() == null;
        if (!end && !"1".equals(p.get("is_submit"))) return ok(item(uid, w));
        JSONObject t = finish(uid, w, p);
        t.put("unit_id", unitId);
        t.put("type_id", type);
        Store.list("tests").add(t);
        return reply(end ? 2 : 3, end ? "测试完成" : "已交卷", testScore(t.get("score")));
    }

    private static JSONObject record(JSONObject t) {
        JSONObject r = pick(t, "unit_id", "type_id", "right_num", "wrong_num", "score", "use_time", "test_time");
        JSONObject unit = Store.get("unit", t.getString("unit_id"));
        r.put("unit", unit.get("unit"));
        r.put("course_name", Store.get("class", unit.getString("class_id")).get("class_name"));
        r.put("is_pass", pass(t));
        return r;
    }

    private static Object wrongTest(String uid, Map<String, String> p) {
        String type = p.get("type_id");
        if ("0".equals(p.get("count"))) {
            List<String> ids = new ArrayList<>();
            for (JSONObject e : wrongs(uid, type)) if (e.getBooleanValue("selected")) ids.add(e.getString("word_id"));
            if (ids.isEmpty()) return err("没有可测试的错题");
            walk(uid, "wrong:" + type, ids);
        }
        Walk w = walk(uid, "wrong:" + type, null);
        spell(uid, w, p, type, true);
        if (w.word() == null) return reply(2, "你已经测试完本次全部错题", null);
        JSONObject c = item(uid, w);
        c.put("wrong_all_num", w.ids.size());
        return ok(c);
    }

    private static Object homework(String uid, Map<String, String> p) {
        JSONObject hw = Store.get("homework", p.get("homework_id"));
        String key = "homework:" + hw.getString("id");
        if (hw.getString("end_time").compareTo(Backend.now()) < 0) return err("作业已过期");
        if ("0".equals(p.get("count"))) {
            if (WorkApi.result(uid, hw.getString("id")) != null) return reply(2, "作业已完成", null);
            walk(uid, key, ids(words(hw.getString("unit_id"))));
        }
        Walk w = walk(uid, key, null);
        spell(uid, w, p, hw.getString("homework_type").equals("1") ? "1" : "2", false);
        boolean end = w.word() == null;
        if (!end && !"1".equals(p.get("is_submit"))) {
            JSONObject c = item(uid, w);
            c.put("learn_num", w.i);
            return ok(c);
        }
        JSONObject t = finish(uid, w, p);
        t.put("homework_id", hw.get("id"));
        Store.list("homework_results").add(t);
        return reply(end ? 2 : 3, "测试全部完成", null);
    }

    /** Records the meaning choice sent for the walk's current word. */
    private static void choice(String uid, Walk w, Map<String, String> p) {
        if (!w.at(p.get("word_id"))) return;
        boolean right = "1".equals(p.get("result"));
        log(uid, w.ids.get(w.i), "choose", right);
        w.answer(right, "");
    }

    private static JSONObject question(String uid, Walk w, int seconds) {
        JSONObject c = item(uid, w);
        if (seconds > 0) c.put("word_time", seconds);
        c.put("chinese_list", options(w.word()));
        return c;
    }

    /** Unit challenge, levels 0/1/2 (新手/高手/学霸): pass at 60/80/100% right, with 10/7/4 s a word. */
    private static Object challenge(String uid, Map<String, String> p) {
        String unitId = p.get("unit_id");
        int level = num(p.get("type_id"));
        String key = "through:" + unitId + ":" + level;
        Walk w = walk(uid, key, null);
        if (w == null || "1".equals(p.get("is_new"))) w = walk(uid, key, ids(words(unitId)));
        choice(uid, w, p);
        if (w.word() != null) return ok(question(uid, w, 10 - 3 * level));
        boolean pass = w.score() >= 60 + 20 * level;
        if (pass) Store.map("through", uid + ":" + unitId).put("" + level, true);
        JSONObject d = testScore(w.score());
        d.put("is_qualified", pass ? 1 : 0);
        return reply(2, pass ? "闯关成功" : "闯关失败", d);
    }

    private static List<String> reviewIds(String uid, String unitId) {
        List<String> l = new ArrayList<>();
        for (JSONObject e : Store.list("wrong_words")) {
            if (uid.equals(e.get("user_id")) && e.getString("unit_id").equals(unitId) && !l.contains(e.getString("word_id"))) l.add(e.getString("word_id"));
        }
        return l;
    }

    /** Smart review: the unit's wrong-book words in groups of intelligent_number, group p (1-based). */
    private static Object review(String uid, Map<String, String> p) {
        String unitId = p.get("unit_id");
        List<String> all = reviewIds(uid, unitId);
        int size = Store.settings(uid).getIntValue("intelligent_number");
        int groups = (all.size() + size - 1) / size;
        int g = Math.max(1, num(p.get("p")));
        if (g > groups) return reply(2, "本组单词已复习完了", null);
        Walk w = walk(uid, "review:" + unitId, null);
        if (w == null || w.p != g || "0".equals(p.get("count"))) {
            w = walk(uid, "review:" + unitId, new ArrayList<>(all.subList((g - 1) * size, Math.min(all.size(), g * size))));
            w.p = g;
        }
        choice(uid, w, p);
        if (w.word() != null) return ok(question(uid, w, 0));
        Store.map("review").put(uid + ":" + unitId, g < groups ? g + 1 : 1);
        return g < groups ? reply(3, "本组单词已复习完了，进入下一组", null) : reply(2, "本组单词已复习完了", null);
    }

    /**
     * Words (or sentences) each user got right in the period (type 1 year, 2 month, 3 today), nationally or in the
     * user's city (area 2).
     */
    static JSONObject ranking(JSONObject user, Map<String, String> p, boolean sentences) {
        String period = Backend.now().substring(0, new int[]{4, 7, 10}[Math.max(1, num(p.get("type"))) - 1]);
        List<JSONObject> rows = new ArrayList<>();
        JSONObject mine = null;
        for (Object o : Store.seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if ("2".equals(p.get("area")) && !u.getString("city").equals(user.getString("city"))) continue;
            int n = sentences ? SentenceApi.known(u.getString("id"), period) : known(u.getString("id"), period);
            if (n == 0) continue;
            JSONObject r = pick(u, "head_pic");
            r.put("number", "" + n);
            r.put("show_name", u.get("nickname"));
            r.put("address", u.getString("province") + u.getString("city"));
            rows.add(r);
            if (u == user) mine = r;
        }
        WorkApi.rank(rows, "number");
        JSONObject r = new JSONObject();
        r.put("grade_name", user.get("grade"));
        r.put("current_word", mine == null ? "0" : mine.get("number"));
        r.put("current_row_number", mine == null ? "无" : "" + (rows.indexOf(mine) + 1));
        r.put("ranking", rows);
        return r;
    }

    private static int known(String uid, String period) {
        Set<String> words = new HashSet<>();
        for (JSONObject e : Store.list("study_log")) {
            if (uid.equals(e.get("user_id")) && e.getBooleanValue("right") && e.getString("time").startsWith(period)) words.add(e.getString("word_id"));
        }
        return words.size();
    }
}
