package cms;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The CMS stand-in's data: tables of records (maps) seeded from the data file, the issued API tokens, the
 * login sessions and the uploaded files. A record holds the field names of the app's models; fields that
 * start with "_" are the store's own links and never leave the server. Times are Unix seconds.
 * Tables of cms-data.json and their links: users (_pwd: the password; only the registered user has one),
 * lm (columns; _parent, _xwm for the XWM centre's), news (_lm column, _banner, _scroll, _special topic id),
 * comments (_kind news/live/zone/side/xwm/special, _target id), replies (_comment), lives (ctype 11 TV, 12 radio),
 * playbills (_live, _at "HH:mm"), zones, zoneclasses (_zone, 0 = the general circle), zoneposts (_class, _user; _zone for a post to a whole circle),
 * lifecats, lifes (cid, _banner), goods (_virtual), credits/exchanges/signs (_user), helps (userid, _followers),
 * multilist (modules with items), xwmnav, xwmmodules, xwmclasses (_lm), xwmnews (_lm, _banner, _home),
 * servicetypes, orgs, towns, xwmservices (_user, _volunteer), xwmsignups (_user, infoid), volunteers (_user, _org),
 * indexnav, indexmodules, partitions (id = a column), startimgs, keywords; the user's marks diggs, favs, views (_user,
 * _kind as in comments plus comment/reply, _target); writes add their own tables (baoliao, smscodes ...).
 * A password that the app changed or registered is kept as the MD5 it sends (_pwdmd5).
 * Callers hold the store's lock (CmsServer takes it around every handler).
 */
final class Store {
    final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** Single values of the data file's "settings" object (hot words, column count, app version ...). */
    Map<String, Object> settings = new LinkedHashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, CmsServer.Raw> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    @SuppressWarnings("unchecked")
    static Store load(String resource) {
        Store st = new Store();
        InputStream res = Store.class.getClassLoader().getResourceAsStream(resource);
        if (res == null) res = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
        try (InputStream in = res) {
            if (in == null) throw new IllegalStateException("CMS stand-in data " + resource + " is not on the class path");
            Map<String, Object> all = (Map<String, Object>) plain(CmsServer.GSON.fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() { }.getType()));
            for (Map.Entry<String, Object> e : all.entrySet()) {
                if (e.getKey().equals("settings")) st.settings = (Map<String, Object>) e.getValue();
                else st.tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return st;
    }

    /** Mutable maps and lists, and whole numbers as Long so they go back out as 3, not 3.0. */
    @SuppressWarnings("unchecked")
    private static Object plain(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<String, Object>) o).forEach((k, v) -> m.put(k, plain(v)));
            return m;
        }
        if (o instanceof List) return ((List<Object>) o).stream().map(Store::plain).collect(Collectors.toCollection(ArrayList::new));
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return ((Double) o).longValue();
        return o;
    }

    List<Map<String, Object>> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    Map<String, Object> get(String table, long id) {
        for (Map<String, Object> m : t(table)) if (num(m, "id") == id) return m;
        return null;
    }

    List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    /** Adds the record with the next free id and returns it. */
    Map<String, Object> add(String table, Map<String, Object> rec) {
        long id = 0;
        for (Map<String, Object> m : t(table)) id = Math.max(id, num(m, "id"));
        rec.put("id", id + 1);
        t(table).add(rec);
        return rec;
    }

    static long num(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? null : v.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Newest first (by "time", then id), the order of every list the app shows. */
    static final Comparator<Map<String, Object>> NEWEST =
            Comparator.<Map<String, Object>>comparingLong(m -> num(m, "time")).thenComparingLong(m -> num(m, "id")).reversed();

    /** One page of a list: the first size records, or the size records after the record with id last (when > 0). */
    static List<Map<String, Object>> page(List<Map<String, Object>> list, long last, int size) {
        int from = 0;
        if (last > 0) {
            from = list.size();
            for (int i = 0; i < list.size(); i++) if (num(list.get(i), "id") == last) from = i + 1;
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ---- API tokens: handed out RC4-encrypted; every signed request sends apitoken = md5(time + token).

    String issueToken() {
        String token = hex(8);
        tokens.add(token);
        return token;
    }

    boolean signed(String time, String apitoken) {
        if (time == null || apitoken == null) return false;
        for (String token : tokens) if (CmsServer.md5(time + token).equalsIgnoreCase(apitoken)) return true;
        return false;
    }

    // ---- Users and their sessions ("sid").

    /** The user whose user name or phone number is name, or null. */
    Map<String, Object> userByName(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Map<String, Object> u : t("users"))
            if (name.equals(str(u, "name")) || name.equals(str(u, "mobile"))) return u;
        return null;
    }

    /** The MD5 (hex) of the user's password, as the app sends it, or null for a user without one. */
    static String pwdHash(Map<String, Object> user) {
        if (user.get("_pwdmd5") != null) return str(user, "_pwdmd5");
        return user.get("_pwd") == null ? null : CmsServer.md5(str(user, "_pwd"));
    }

    String newSession(Map<String, Object> user) {
        String sid = hex(16);
        sessions.put(sid, num(user, "id"));
        return sid;
    }

    Map<String, Object> userBySid(String sid) {
        Long id = sid == null ? null : sessions.get(sid);
        return id == null ? null : get("users", id);
    }

    void endSessions(Map<String, Object> user) {
        sessions.values().removeIf(id -> id == num(user, "id"));
    }

    // ---- Uploaded files, served back at their URL.

    /** Keeps the file and returns its path below CmsServer.BASE. */
    String saveFile(CmsServer.Part part) {
        String name = part.filename == null ? "" : part.filename;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String path = "uploads/" + (files.size() + 1) + "-" + hex(4) + ext;
        files.put(path, new CmsServer.Raw(part.type, part.data));
        return path;
    }

    CmsServer.Raw file(String path) {
        return files.get(path);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }
}
