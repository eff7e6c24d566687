package cms;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static cms.CmsServer.BASE;
import static cms.CmsServer.store;
import static cms.Store.num;
import static cms.Store.str;

/**
 * The CMS stand-in's endpoints: one entry per path, as the app's Retrofit services write it below their
 * base URL. on(...) entries check the request's time/apitoken signature, open(...) entries don't. The field
 * lists below are the app's model classes, field for field; responses send only those fields.
 */
final class Routes {
    interface Handler {
        Object handle(CmsServer.Req r) throws Exception;
    }

    static final class Route {
        final boolean signed;
        final Handler handler;

        Route(boolean signed, Handler handler) {
            this.signed = signed;
            this.handler = handler;
        }
    }

    private static final Map<String, Route> TABLE = new HashMap<>();

    static void on(String path, Handler h) {
        TABLE.put(path, new Route(true, h));
    }

    static void open(String path, Handler h) {
        TABLE.put(path, new Route(false, h));
    }

    /** The exact path, or the "dir/*" entry of its first directory. */
    static Route find(String path) {
        Route r = TABLE.get(path);
        return r != null || path.indexOf('/') < 0 ? r : TABLE.get(path.substring(0, path.indexOf('/')) + "/*");
    }

    // ---- Model fields (the app's com.smart.core.cmsdata.model.v1_1 classes).
    static final String NEWS = "id title col author ctype style mtype starttime endtime time tj status needs fav hits head hot"
            + " share gets diggs comment address copyfrom tags des subtitle turnurl imgs";        // NewsInfoList.NewsInfo
    static final String BANNER = "id title imgs ctype mtype turnurl";                          // BannerInfoList.BannerInfo
    static final String SCROLL = "id title ctype mtype turnurl";                               // IndexInfo.Scroll
    static final String PARTITION = "id name des icon ptype";                                  // IndexInfo.Partition (+ items)
    static final String COL = "id name type content style hasbanner icon";                     // ColInfoList.ColInfo
    static final String LM = "id name type style modeltype img des turnurl";                   // LmInforList.LmData
    static final String LIVE = "id title img live ctype des cancomment comment diggs fav hasrecord hits share status time turnurl"; // LiveList.Liveinfor
    static final String START_IMG = "id img turnurl type";                                     // StartImgList.StartImgInfo
    static final String BIANMING = "id name icon type style content hasbanner needreg";        // BianMingData.BianMing
    static final String USER = "name nick sex mobile mail userface groupid uid agent";         // User.UserInfo (+ sid)
    static final String APP = "versioncode file des";                              // AppUpdateReslut data
    static final String UPLOADED = "type img showimg furl exts";                               // UploadImgs.Onefile
    static final String BAOLIAO = "id title content addtime cid colid defaultphoto filetype publishs remark topic topics"
            + " ugcuid ugcuname ugcuface attachlist";                                           // MyBaoliao.Baoliao
    static final int PAGE = 8;

    static void register() {
        // ---- Files: the placeholder images, the uploads, and the web pages of web-type news (wap/news?id=).
        open("img/*", r -> new CmsServer.Raw("image/png", CmsServer.png(r.path)));
        open("uploads/*", r -> store.file(r.path));
        open("wap/*", r -> {
            Map<String, Object> n = store.get("news", r.n("id", 0));
            return n == null ? null : new CmsServer.Raw("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>"
                    + str(n, "title") + "</title></head><body><h1>" + str(n, "title") + "</h1><p>" + str(n, "des")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });

        // ---- Start: token, splash images, update check, auto-login.
        open("v1_1/common/getsecretkey", r -> ok(CmsServer.rc4Hex(store.issueToken(), "cdakr.cms1.1")));
        on("v1_1/app/getstartimgs", r -> ok(pick(store.t("startimgs"), START_IMG)));
        on("v1_1/app/getappversion", r -> ok(pick(Routes.<Map<String, Object>>setting("appversion"), APP)));
        on("v1_1/user/login", r -> {
            Map<String, Object> u = store.userByName(r.s("name"));
            if (u == null || u.get("_pwd") == null || !CmsServer.md5(str(u, "_pwd")).equalsIgnoreCase(r.s("pwd", "")))
                return fail("用户名或密码错误");
            return ok(map("sid", store.newSession(u), "groupid", u.get("groupid")));
        });
        on("v1_1/user/userinfo", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return fail("登录已失效,请重新登录");
            Map<String, Object> info = pick(u, USER);
            info.put("sid", r.s("sid"));
            return ok(info);
        });
        on("v1_1/User/get_userid", r -> r.user() == null ? fail("请先登录") : ok(map("uid", r.user().get("uid"))));

        // ---- Search bar: the most searched words.
        on("v1_1/news/gethotsearchlist", r -> {
            List<Map<String, Object>> words = new ArrayList<>(store.t("keywords"));
            words.sort((a, b) -> Long.compare(num(b, "hits"), num(a, "hits")));
            return ok(map("keywords", words.stream().limit(10).map(w -> str(w, "word")).collect(Collectors.toList()),
                    "updatetime", words.stream().mapToLong(w -> num(w, "time")).max().orElse(0)));
        });

        // ---- 首页: tabs, pinned tab count, home feed.
        on("v1_1/index/getindexnavlist", r -> ok(pick(store.t("indexnav"), COL)));
        on("v1_1/subsys/moduler/getindexcolnum", r -> ok(setting("indexcolnum")));
        on("v1_1/index/getindexinfo", r -> {
            List<Map<String, Object>> parts = new ArrayList<>();
            List<Map<String, Object>> banner = new ArrayList<>();
            for (Map<String, Object> p : store.t("partitions")) {
                Map<String, Object> part = pick(p, PARTITION);
                part.put("items", pick(Store.page(newsIn(num(p, "id")), 0, PAGE), NEWS));
                parts.add(map("partition", part));
                if (banner.isEmpty()) banner = pick(banners(num(p, "id")), BANNER);
            }
            return ok(map("banner", banner, "moduler", pick(store.t("indexmodules"), COL), "partitions", parts,
                    "scroll", pick(sorted(store.where("news", n -> num(n, "_scroll") == 1)), SCROLL)));
        });
        on("v1_1/index/getindexinfomore", r -> ok(pick(Store.page(newsIn(r.n("lmid", 0)), r.n("id", 0), PAGE), NEWS)));

        // ---- Columns: sub-columns with their banner and news.
        on("v1_1/news/getsublmlist", r -> {
            long lmid = r.n("lmid", 0);
            return ok(map("lmlist", pick(store.where("lm", c -> num(c, "_parent") == lmid), LM),
                    "banner", r.n("hasbanner", 0) == 1 ? pick(banners(lmid), BANNER) : null,
                    "items", r.n("haslist", 0) == 1 ? pick(Store.page(newsIn(lmid), 0, PAGE), NEWS) : null));
        });

        // ---- 视听: live TV (ctype 11, type=video) and radio (ctype 12, type=audio) channels.
        on("v1_1/live/getlivelist", r -> {
            String type = r.s("type", "");
            long ctype = type.equals("video") ? 11 : type.equals("audio") ? 12 : 0;
            return ok(pick(store.where("lives", l -> ctype == 0 || num(l, "ctype") == ctype), LIVE));
        });

        // ---- 服务: module groups of shortcuts.
        on("v1_1/subsys/moduler/getmultilist", r -> ok(store.t("multilist").stream().map(m -> map(
                "module", map("id", str(m, "id"), "name", m.get("name")),
                "items", pick(list(m.get("items")), BIANMING))).collect(Collectors.toList())));

        // ---- Uploads: each file is kept and served back at its URL.
        on("ApiUps/userface", r -> {
            CmsServer.Part f = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (f == null) return fail("请选择图片");
            String url = BASE + store.saveFile(f);
            return ok(map("img", url, "imgshow", url));
        });
        on("ApiUps/eracaudio", r -> r.files.isEmpty() ? fail("请选择录音") : ok(map("img", BASE + store.saveFile(r.files.values().iterator().next()))));
        on("ApiUps/zone", r -> r.files.isEmpty() ? fail("请选择文件") : ok(uploaded(r)));
        open("Api/Ugc/manuscript_add_ugc", r -> {   // 爆料 (the MMP system: sid instead of a signature)
            Map<String, Object> u = r.user();
            if (u == null) return fail("请先登录");
            if (r.s("title", "").isEmpty() && r.s("message", "").isEmpty() && r.files.isEmpty()) return fail("请填写爆料内容");
            Map<String, Object> files = uploaded(r);
            List<Map<String, Object>> attach = new ArrayList<>();
            List<CmsServer.Part> parts = new ArrayList<>(r.files.values());
            for (Object o : files.values()) {
                Map<?, ?> f = (Map<?, ?>) o;
                String kind = f.get("type").equals(2L) ? "video" : "img";
                attach.add(map("aid", String.valueOf(attach.size() + 1), "userid", str(u, "id"), "filetype", kind, "name", f.get("img"),
                        "filesize", String.valueOf(parts.get(attach.size()).data.length), "filepath", f.get("furl"),
                        "thumbnail", kind.equals("img") ? f.get("furl") : "", "playviewpath", kind.equals("video") ? f.get("furl") : "",
                        "addtime", String.valueOf(Store.now()), "status", "1"));
            }
            Map<String, Object> b = store.add("baoliao", map("title", r.s("title", ""), "content", r.s("message", ""),
                    "addtime", Store.now(), "filetype", attach.isEmpty() ? 0 : 1, "ugcuid", str(u, "id"),
                    "ugcuname", u.get("nick"), "ugcuface", u.get("userface"), "_user", num(u, "id"), "attachlist", attach,
                    "defaultphoto", attach.isEmpty() ? "" : attach.get(0).get("thumbnail")));
            for (Map<String, Object> a : attach) a.put("contentid", str(b, "id"));
            Map<String, Object> out = ok(files);
            out.put("message", "上传成功");
            return out;
        });
        on("FmpApi/Ugc/my_ugc", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return fail("请先登录");
            return ok(pick(Store.page(sorted(store.where("baoliao", b -> num(b, "_user") == num(u, "id")), "addtime"), r.n("id", 0), PAGE), BAOLIAO));
        });
    }

    // ---- Helpers for the entries.

    static Map<String, Object> ok(Object data) {
        return map("status", 1, "message", "", "data", data);
    }

    static Map<String, Object> fail(String message) {
        return map("status", 0, "message", message);
    }

    /** A map of the key/value pairs; null values are left out. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The record's fields of the space-separated list, as the model names them. */
    static Map<String, Object> pick(Map<String, Object> rec, String fields) {
        if (rec == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields.split(" ")) if (rec.get(f) != null) m.put(f, rec.get(f));
        return m;
    }

    static List<Map<String, Object>> pick(List<Map<String, Object>> recs, String fields) {
        return recs.stream().map(m -> pick(m, fields)).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    static <T> T setting(String key) {
        return (T) store.settings.get(key);
    }

    static List<Map<String, Object>> sorted(List<Map<String, Object>> l) {
        l.sort(Store.NEWEST);
        return l;
    }

    /** Newest first by the given time field. */
    static List<Map<String, Object>> sorted(List<Map<String, Object>> l, String timeField) {
        l.sort((a, b) -> num(a, timeField) != num(b, timeField) ? Long.compare(num(b, timeField), num(a, timeField))
                : Long.compare(num(b, "id"), num(a, "id")));
        return l;
    }

    /** The column and every column below it. */
    static List<Long> subtree(long lmid) {
        List<Long> ids = new ArrayList<>();
        ids.add(lmid);
        for (int i = 0; i < ids.size(); i++) {
            long id = ids.get(i);
            for (Map<String, Object> c : store.t("lm")) if (num(c, "_parent") == id && !ids.contains(num(c, "id"))) ids.add(num(c, "id"));
        }
        return ids;
    }

    /** Published news of a column and its sub-columns, newest first. */
    static List<Map<String, Object>> newsIn(long lmid) {
        List<Long> ids = subtree(lmid);
        return sorted(store.where("news", n -> ids.contains(num(n, "_lm"))));
    }

    static List<Map<String, Object>> banners(long lmid) {
        return newsIn(lmid).stream().filter(n -> num(n, "_banner") == 1).collect(Collectors.toList());
    }

    /** Keeps every file part (onefile, onefile1 ... onefile5) and describes it in its UploadImgs slot. */
    static Map<String, Object> uploaded(CmsServer.Req r) {
        Map<String, Object> slots = new LinkedHashMap<>();
        int i = 0;
        for (CmsServer.Part f : r.files.values()) {
            String path = store.saveFile(f), type = f.type == null ? "" : f.type;
            String ext = path.lastIndexOf('.') >= 0 ? path.substring(path.lastIndexOf('.') + 1) : "";
            slots.put(i == 0 ? "onefile" : "onefile" + i, map("type", type.startsWith("video") ? 2L : type.startsWith("audio") ? 3L : 1L,
                    "img", path, "showimg", BASE + path, "furl", BASE + path, "exts", ext));
            if (++i > 5) break;
        }
        return slots;
    }
}
