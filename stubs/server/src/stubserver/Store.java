package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend's data: the seed (backend-seed.json) indexed by kind and id, and the state the endpoints
 * keep (named lists and maps, e.g. list("tests"), map("tokens")), all in memory; reset() reloads the seed.
 */
public class Store {
    public static JSONObject seed;
    private static Map<String, JSONObject> index;
    private static Map<String, Object> state;

    public static synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("/backend-seed.json")) {
            seed = JSON.parseObject(in, JSONObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        index = new HashMap<>();
        state = new HashMap<>(seed.getJSONObject("state"));
        for (Object u : seed.getJSONArray("users")) put("user", (JSONObject) u);
        for (Object h : seed.getJSONArray("homework")) put("homework", (JSONObject) h);
        for (Object c : seed.getJSONArray("classes")) {
            String classId = put("class", (JSONObject) c).getString("id");
            for (Object un : ((JSONObject) c).getJSONArray("units")) {
                JSONObject unit = put("unit", (JSONObject) un);
                unit.put("class_id", classId);
                for (Object w : unit.getJSONArray("words")) put("word", (JSONObject) w).put("unit_id", unit.get("id"));
                for (Object sc : unit.getJSONArray("sentence_classes")) {
                    for (Object s : ((JSONObject) sc).getJSONArray("sentences")) put("sentence", (JSONObject) s);
                }
            }
        }
    }

    public static JSONObject put(String kind, JSONObject o) {
        index.put(kind + ":" + o.getString("id"), o);
        return o;
    }

    public static JSONObject get(String kind, String id) {
        return index.get(kind + ":" + id);
    }

    public static JSONObject user(String token) {
        return get("user", map("tokens").getString(token));
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> list(String name) {
        return (List<JSONObject>) entry(state, name, new ArrayList<JSONObject>());
    }

    public static JSONObject map(String name) {
        return (JSONObject) entry(state, name, new JSONObject());
    }

    /** The named map's object at key (e.g. a user's), made empty first if missing. */
    public static JSONObject map(String name, String key) {
        return (JSONObject) entry(map(name), key, new JSONObject());
    }

    public static JSONObject settings(String userId) {
        return (JSONObject) entry(map("settings"), userId, seed.getJSONObject("settings").clone());
    }

    static Object entry(Map<String, Object> m, String key, Object empty) {
        Object o = m.get(key);
        if (o == null) m.put(key, o = empty);
        return o;
    }
}
