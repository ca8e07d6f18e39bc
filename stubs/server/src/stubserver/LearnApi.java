package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Backend.err;
import static stubserver.Backend.ok;
import static stubserver.Backend.reply;

/**
 * Stand-in backend: the unit dashboard and the learning chain (read, memorise, recall, meaning tests, smart
 * listening and dictation) in groups of intelligent_number words, over the unit's words or the self-study picks.
 */
public class LearnApi implements Backend.Handler {
    /** A user's chain through a unit: the current group, the words learned, the last step done. */
    static class Chain {
        List<String> group = new ArrayList<>();
        Set<String> learned = new HashSet<>();
        int step;
        boolean done = true;
    }

    @Override
    public Object handle(String action, Map<String, String> p, JSONObject user) {
        String uid = user.getString("id");
        String unitId = p.get("unit_id");
        boolean self = action.startsWith("self");
        switch (action) {
            case "getUnitHomeData":
                return ok(home(user, unitId));
            case "addSelfLearn":
                CourseApi.choose(uid, p);
                return ok(null);
            case "readWord":
            case "selfReadWord":
                return read(uid, p, self);
            case "memoryWord":
            case "selfMemoryWord":
                Chain c = group(uid, unitId, self);
                JSONObject w = card(uid, c, p);
                if (w != null) return ok(w);
                c.step = Math.max(c.step, "1".equals(p.get("type_id")) ? 2 : 3);
                return reply(self ? 3 : 2, "本组单词已学完", null);
            case "getMemoryWordTest":
                return quiz(uid, p);
            case "writeWord":
            case "selfWriteWord":
                return write(uid, p, self);
            case "addTags":
                Store.map("tags").put(uid + ":" + p.get("word_id") + ":" + p.get("type_id"), p.get("is_tags"));
                return reply(1, "1".equals(p.get("is_tags")) ? "已收藏" : "已取消收藏", null);
            case "correctionWord":
                JSONObject fix = CourseApi.pick(p, "unit_id", "word_id", "type_id", "correct_writing");
                fix.put("user_id", uid);
                fix.put("time", Backend.now());
                Store.list("corrections").add(fix);
                return reply(1, "感谢您的纠错", null);
            default:
                return null;
        }
    }

    private static Chain chain(String uid, String unitId, boolean self) {
        return (Chain) Store.entry(Store.map("chains"), uid + ":" + unitId + ":" + (self ? "self" : "unit"), new Chain());
    }

    /** The words a chain learns: the unit's words, or the user's picks for self-study. */
    private static List<String> pool(String uid, String unitId, boolean self) {
        return self ? CourseApi.chosenIds(uid, unitId) : CourseApi.ids(CourseApi.words(unitId));
    }

    /** The chain with a group, taking the next intelligent_number words not yet learned (all again once all are). */
    private static Chain group(String uid, String unitId, boolean self) {
        Chain c = chain(uid, unitId, self);
        if (c.group.isEmpty()) regroup(c, uid, unitId, self);
        return c;
    }

    private static void regroup(Chain c, String uid, String unitId, boolean self) {
        List<String> left = pool(uid, unitId, self);
        left.removeAll(c.learned);
        if (left.isEmpty()) {
            c.learned.clear();
            left = pool(uid, unitId, self);
        }
        c.group = new ArrayList<>(left.subList(0, Math.min(left.size(), Store.settings(uid).getIntValue("intelligent_number"))));
    }

    static Set<String> learned(String uid, String unitId) {
        Set<String> s = new HashSet<>(chain(uid, unitId, false).learned);
        s.addAll(chain(uid, unitId, true).learned);
        return s;
    }

    /** The group's word at count as a card (logged as studied), or null past the group's end. */
    private static JSONObject card(String uid, Chain c, Map<String, String> p) {
        int i = CourseApi.num(p.get("count"));
        if (i >= c.group.size()) return null;
        JSONObject w = CourseApi.card(uid, c.group.get(i));
        w.put("learn_num", i + 1);
        w.put("word_num", "" + c.group.size());
        CourseApi.log(uid, w.getString("id"), "study", null);
        return w;
    }

    /** Smart read: a new group at the start (self-study, or after a finished group), the same one with is_continue 1. */
    private static Object read(String uid, Map<String, String> p, boolean self) {
        String unitId = p.get("unit_id");
        Chain c = chain(uid, unitId, self);
        if (p.get("word_id") == null || p.get("word_id").isEmpty()) {
            if (c.group.isEmpty() || !"1".equals(p.get("is_continue")) && (c.done || self)) regroup(c, uid, unitId, self);
            if (c.group.isEmpty()) return err("没有可学习单词");
            c.step = 0;
            c.done = false;
        }
        JSONObject w = card(uid, c, p);
        if (w != null) return ok(w);
        c.step = Math.max(c.step, 1);
        return reply(3, "本组单词已读完", null);
    }

    private static Object quiz(String uid, Map<String, String> p) {
        Chain c = group(uid, p.get("unit_id"), false);
        if (c.group.contains(p.get("word_id"))) CourseApi.log(uid, p.get("word_id"), "choose", "1".equals(p.get("result")));
        JSONObject w = card(uid, c, p);
        if (w == null) return reply(3, "本组测试完成", null);
        w.put("chinese_list", CourseApi.options(Store.get("word", w.getString("id"))));
        return ok(w);
    }

    /** Smart listening (type_id 3) and dictation (4); the end of dictation learns the group: 3 more to learn, 2 all done. */
    private static Object write(String uid, Map<String, String> p, boolean self) {
        String unitId = p.get("unit_id");
        String type = p.get("type_id");
        Chain c = group(uid, unitId, self);
        if (c.group.contains(p.get("word_id"))) CourseApi.log(uid, p.get("word_id"), "3".equals(type) ? "1" : "2", "0".equals(p.get("is_wrong")));
        JSONObject w = card(uid, c, p);
        if (w != null) return ok(w);
        if ("3".equals(type)) {
            c.step = Math.max(c.step, 4);
            return reply(3, "本组听写完成", null);
        }
        c.learned.addAll(c.group);
        c.done = true;
        return c.learned.containsAll(pool(uid, unitId, self)) ? reply(2, "恭喜你已经学完本次单词学习", null) : reply(3, "本组单词已经学完", null);
    }

    private static JSONObject home(JSONObject user, String unitId) {
        String uid = user.getString("id");
        String today = Backend.now().substring(0, 10);
        int words = CourseApi.words(unitId).size();
        Set<String> tested = new HashSet<>();
        boolean preTested = false;
        for (JSONObject t : Store.list("tests")) {
            if (!uid.equals(t.get("user_id")) || !t.getString("unit_id").equals(unitId)) continue;
            for (Object a : t.getJSONArray("words")) tested.add(((JSONObject) a).getString("word_id"));
            preTested |= t.getString("type_id").equals("0");
        }
        int right = 0;
        int rightToday = 0;
        Set<String> minutes = new HashSet<>();
        for (JSONObject e : Store.list("study_log")) {
            if (!uid.equals(e.get("user_id")) || !e.getString("unit_id").equals(unitId)) continue;
            boolean isToday = e.getString("time").startsWith(today);
            if (isToday) minutes.add(e.getString("time").substring(0, 16));
            if (e.getBooleanValue("right")) {
                right++;
                if (isToday) rightToday++;
            }
        }
        int learned = learned(uid, unitId).size();
        int step = chain(uid, unitId, false).step;
        JSONObject d = new JSONObject();
        d.put("learn_img", Store.get("unit", unitId).get("learn_img"));
        d.put("unit_word_count", "" + words);
        d.put("has_test_count", "" + tested.size());
        d.put("need_learn_count", "" + words);
        d.put("has_learn_count", "" + learned);
        d.put("right_count", "" + right);
        d.put("today_right_count", "" + rightToday);
        d.put("learn_minute", minutes.size());
        d.put("can_memory", step >= 1 ? 1 : 0);
        d.put("can_recall", step >= 2 ? 1 : 0);
        d.put("can_hearing", step >= 3 ? 1 : 0);
        d.put("can_writing", step >= 4 ? 1 : 0);
        d.put("is_tested", preTested ? 1 : 0);
        d.put("is_learn_word", words > 0 && learned == words ? 1 : 0);
        d.put("is_expire", user.getString("expire_time").compareTo(today) <= 0 ? 1 : 0);
        return d;
    }
}
