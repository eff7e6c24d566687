package cms;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
    static final String COMMENT = "id userid username userface content time diggs replys fromadin imgs replyuserid replyusername"
            + " replycontent";                                                                  // CommentList.Comment (+ isdigg isself)
    static final String DETAIL = "id cancomment comment diggs fav hits share head hot tj author content copyfrom des img mediaurl"
            + " mtype subtitle tags time title";                                                // NewsDetailInfo.DetailInfo
    static final String PHOTOS = "id author comment copyfrom diggs fav head hits hot share tags time title tj"; // ScanPic.Data (+ items)
    static final String SUBJECT = "id img time title";                                         // SubjectContent.Subject
    static final String SPECIAL = "id title img des cname time hits comment video";            // SubjectInfo.Special
    static final String LIFE = "id cid cname title address imgs diggs favs hits replys shares style tj"; // LifeItems.LifeItem
    static final String LIFE_DETAIL = "id cid cname title address imgs diggs favs hits replys shares tj description starttime"
            + " endtime is24hours latitude longitude other phones";                             // LifeDetail.Lifeinfo
    static final String LIFE_BANNER = "id imgs title";                                         // LifeData.LifeBanner
    static final String SIDE = "id name img cancomment";                                       // LifeData.LifeSidelist
    static final String ZONE_CLASS = "id name ctype des img cancomment";                       // CircleTypeList.CircleType
    static final String CIRCLE = "id username userface content imgs mediaurl time hits diggs replys istop"; // CircleItem.Circle (+ isdigg)
    static final String HELP = "id content username userid userface time imgs tags mediaurl finish follows"; // ProblemList.ProblemInfo
    static final String HELP_DETAIL = HELP + " hits reply replytime adminname";               // Problemdetail.Detail (+ isself isfollow)
    static final String CREDIT = "id type value description time";                             // CreditRecord.Credit
    static final String GOOD = "id name imgs cost num";                                        // CreditGoods.CreditGood
    static final String GOOD_INFO = GOOD + " description endtime";                             // GoodInfo.Goods
    static final String EXCHANGE = "id name imgs num value type status addtime endtime gettime virtuals"; // ExchangeRecord.Record
    static final String SIGN = "id from signtime";                                             // UserSignList.UserSign
    static final String XWM_WAP = "id cancomment title comment des hits diggs fav share tj turnurl"; // XWMWapInfo.XWMWapDetail
    static final String RECRUIT = "id title des img address latitude longitude linker linkphone needs gets signups orgname"
            + " servicetype recruittime starttime endtime";                                    // RecruitDetail.Recruit
    static final String XWM_LIVE = "id title des img mediatype mediaurl cancomment comment diggs fav hits share status time"
            + " starttime endtime";                                                             // XWMLiveInfo.LiveInfo
    static final String XWM_CLASS = "id lmid title icon type";                                 // XWMNewsInforList.XWMLmData
    static final String ORDER = "id name phone address remark type addtime";                   // XWMOrderList.XWMOrder
    static final String ORDER_DETAIL = ORDER + " linkphone latitude longitude voicefile status volunteer gettime finishtime"
            + " result resultcontent resulttime";                                              // XWMOrderDetail.OrderDetail
    static final String JOIN = "id infoid addtime status result remark verifytime";            // XWMMyJoinList.MyJoin (+ title img recruittime)
    static final String VOLUNTEER = "name sex phone address zzmm xl cyzk orgname servicetypes"; // XWMVolunterInfoBean.Info
    static final String NAMED = "id name";                                                     // XWMServicetype.Servicetype
    static final String TOWN = "name village";                                                 // XWMGettownlist.Gettownlist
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
            if (u == null || !r.s("pwd", "").equalsIgnoreCase(Store.pwdHash(u)))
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
        on("FmpApi/Ugc/my_ugc", r -> {   // the user's tips with a sid; without one (the home tab 爆料) everyone's
            Map<String, Object> u = r.user();
            return ok(pick(Store.page(sorted(store.where("baoliao", b -> u == null || num(b, "_user") == num(u, "id")), "addtime"),
                    r.n("id", 0), PAGE), BAOLIAO));
        });

        // ---- The data's stream URLs (media/...) play a short clip, an HLS list for .m3u8; the update check's file is a
        // small placeholder package.
        open("media/*", r -> media(r.path));
        open("apk/*", r -> (BASE + r.path).equals(str(Routes.<Map<String, Object>>setting("appversion"), "file"))
                ? new CmsServer.Raw("application/vnd.android.package-archive", apk()) : null);

        // ---- Account: agreement, registration (by name, or by phone with a check code), third-party logins by
        // openid, phone, referrer, profile, password, cancellation.
        on("v1_1/user/getuseragreement", r -> ok(setting("agreement")));
        on("v1_1/user/register", r -> register(r, r.s("phone", "")));
        on("v1_1/user/getphonechecknum", r -> {
            String phone = r.s("phone", "");
            if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
            if (store.userByName(phone) != null) return fail("该手机号已注册");
            Map<String, Object> c = smsCode(phone);
            if (c == null) c = store.add("smscodes", map("phone", phone, "time", Store.now(),
                    "code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000))));
            return done("验证码" + c.get("code") + "已发送至" + phone);   // the stand-in's SMS gateway: the text it would send
        });
        on("v1_1/user/phoneregister", r -> {
            Map<String, Object> c = smsCode(r.s("phone", ""));
            if (c == null || !str(c, "code").equals(r.s("code", ""))) return fail("验证码错误或已过期");
            Map<String, Object> out = register(r, r.s("phone"));
            if (num(out, "status") == 1) store.t("smscodes").remove(c);
            return out;
        });
        on("v1_1/user/validphone", auth((r, u) -> {
            Map<String, Object> c = smsCode(r.s("phone", ""));
            if (c == null || !str(c, "code").equals(r.s("code", ""))) return fail("验证码错误或已过期");
            store.t("smscodes").remove(c);
            u.put("mobile", r.s("phone"));
            return done("手机号认证成功");
        }));
        for (String site : new String[]{"qq", "wx", "sina"})
            on("v1_1/user/" + site + "login", r -> {
                String openid = r.s("openid", "");
                if (openid.isEmpty()) return fail("授权失败,请重新登录");
                Map<String, Object> u = store.where("users", x -> openid.equals(x.get("_" + site))).stream().findFirst().orElse(null);
                if (u == null) u = newUser(map("_" + site, openid, "nick", r.s("nickname", "网友" + tail(openid)), "userface", r.s("icon", "")));
                return ok(map("sid", store.newSession(u), "groupid", u.get("groupid")));
            });
        // The sign-in web APIs (https://api.weixin.qq.com/sns/..., https://api.weibo.com/2/...), not the CMS: WeChat trades
        // the code that its app hands over, once, for a token and openid, and the token for its user; Weibo names a uid's user.
        open("sns/oauth2/access_token", r -> {
            String code = r.s("code", "");
            if (code.isEmpty()) return map("errcode", 41008, "errmsg", "missing code");
            if (!store.where("wxtokens", x -> code.equals(x.get("code"))).isEmpty()) return map("errcode", 40163, "errmsg", "code been used");
            Map<String, Object> t = store.add("wxtokens", map("code", code, "access_token", CmsServer.md5(code + Store.now() + Math.random()),
                    "openid", "o" + CmsServer.md5(r.s("appid", "") + code).substring(0, 27)));
            return map("access_token", t.get("access_token"), "expires_in", 7200, "openid", t.get("openid"), "scope", "snsapi_userinfo");
        });
        open("sns/userinfo", r -> {
            Map<String, Object> t = store.where("wxtokens", x -> x.get("access_token").equals(r.s("access_token"))).stream().findFirst().orElse(null);
            if (t == null || !t.get("openid").equals(r.s("openid"))) return map("errcode", 40001, "errmsg", "invalid credential");
            String openid = str(t, "openid");
            return map("openid", openid, "nickname", "微信用户" + tail(openid), "headimgurl", BASE + "img/wx-" + openid + ".png");
        });
        open("2/users/show.json", r -> {
            String uid = r.s("uid", "");
            if (r.s("access_token", "").isEmpty() || !uid.matches("\\d+")) return map("error", "invalid uid or access_token", "error_code", 21301);
            return map("idstr", uid, "screen_name", "微博用户" + tail(uid), "profile_image_url", BASE + "img/weibo-" + uid + ".png");
        });
        // The vote system's sign-up of an app user (https://www.portal.example/User/RegisterAppUser), not the CMS: the
        // user's uid and name, kept once; Code 0 lets the user vote.
        open("User/RegisterAppUser", r -> {
            String uid = r.s("id", "");
            if (!uid.matches("\\d+") || r.s("username", "").isEmpty()) return map("Code", 1, "Message", "注册信息不全");
            if (!store.where("voters", x -> uid.equals(x.get("uid"))).isEmpty()) return map("Code", 0, "Message", "用户已注册");
            store.add("voters", map("uid", uid, "username", r.s("username")));
            return map("Code", 0, "Message", "注册成功");
        });
        on("v1_1/subsys/agent/useragent", auth((r, u) -> {
            if (r.s("agent", "").trim().isEmpty()) return fail("请填写推荐人");
            if (!"".equals(u.getOrDefault("agent", ""))) return fail("已经填写过推荐人");
            u.put("agent", r.s("agent").trim());
            return done("填写成功");
        }));
        on("v1_1/user/updateuinfo", auth((r, u) -> {   // type 1 nickname, 2 sex, 3 avatar URL
            String field = new String[]{null, "nick", "sex", "userface"}[(int) Math.max(0, Math.min(3, r.n("type", 0)))];
            if (field == null || r.s("value", "").trim().isEmpty()) return fail("修改内容不能为空");
            u.put(field, r.s("value").trim());
            return done("修改成功");
        }));
        on("v1_1/user/updatepwd", auth((r, u) -> {
            if (!r.s("oldpwd", "").equalsIgnoreCase(Store.pwdHash(u))) return fail("原密码错误");
            if (r.s("newpwd", "").isEmpty()) return fail("新密码不能为空");
            u.remove("_pwd");
            u.put("_pwdmd5", r.s("newpwd").toLowerCase());
            store.endSessions(u);
            return done("密码修改成功");
        }));
        on("v1_1/user/cancellation", auth((r, u) -> {   // name, phone, openids and password go; the id stays taken
            store.endSessions(u);
            u.keySet().retainAll(Arrays.asList("id", "nick", "userface"));
            return done("注销成功");
        }));

        // ---- Likes, favourites, views, shares and comments, one row per kind of content: kind, path prefix, like,
        // favourite, view, share, the user's like/favourite state, comment, comment list (and its "more").
        String[][] acts = {
                {"news", "v1_1/news_user/", "diggnews", "favoritenews", "viewnews", "sharenews", "getnewsuserinfo", "commentnews", "getnewscomment"},
                {"xwm", "v1_1/era/erac/", "diggnews", "favoritenews", "viewnews", "sharenews", "getnewsuserinfo", "commentnews", "getnewscomment"},
                {"side", "v1_1/subsys/side/", "diggside", "favoriteside", "viewside", null, "getsideuserinfo", "commentside", "getsidecomment"},
                {"zone", "v1_1/subsys/zone/", "diggzone", null, "viewzone", null, null, "commentzone", "getzonecomment"},
                {"live", "v1_1/live/", null, null, "viewlive", null, null, "commentlive", "getlivecomment"},
                {"comment", "v1_1/comment/", "diggcomment", null, null, null, null, null, null},
                {"reply", "v1_1/reply/", "diggcommentreply", null, null, null, null, null, null}};
        for (String[] a : acts) {
            String kind = a[0], p = a[1];
            if (a[2] != null) on(p + a[2], auth((r, u) -> mark("diggs", kind, r, u)));
            if (a[3] != null) on(p + a[3], auth((r, u) -> mark("favs", kind, r, u)));
            if (a[4] != null) on(p + a[4], r -> view(kind, r));
            if (a[5] != null) on(p + a[5], r -> share(kind, r));
            if (a[6] != null) on(p + a[6], r -> state(kind, r));
            if (a[7] != null) on(p + a[7], auth((r, u) -> comment(kind, r, u)));
            if (a[8] != null) paged(p + a[8], r -> ok(Store.page(sorted(store.where("comments", c -> kind.equals(c.get("_kind"))
                    && num(c, "_target") == r.n("id", 0) && num(c, "_status") == 1)), r.n("plid", 0), PAGE)
                    .stream().map(c -> talk(c, "comment", r.user())).collect(Collectors.toList())));
        }
        on("v1_1/reply/getcommentreplys", r -> {
            Map<String, Object> c = store.get("comments", r.n("id", 0));
            return c == null ? fail("评论不存在") : ok(map("comment", talk(c, "comment", r.user()), "items", replies(c, 0, r.user())));
        });
        on("v1_1/reply/getcommentreplymore", r -> ok(replies(store.get("comments", r.n("id", 0)), r.n("replyid", 0), r.user())));
        on("v1_1/reply/replycomment", auth((r, u) -> {   // replyid: the reply answered, else the comment itself
            Map<String, Object> c = store.get("comments", r.n("id", 0));
            Map<String, Object> to = r.n("replyid", 0) > 0 ? store.get("replies", r.n("replyid", 0)) : c;
            if (c == null || to == null) return fail("评论不存在");
            if (r.s("content", "").trim().isEmpty()) return fail("请输入回复内容");
            store.add("replies", map("_comment", num(c, "id"), "userid", num(u, "id"), "username", nick(u), "userface", u.get("userface"),
                    "content", r.s("content").trim(), "time", Store.now(), "diggs", 0L, "replys", 0L, "replyuserid", to.get("userid"),
                    "replyusername", to.get("username"), "replycontent", to.get("content"), "_status", 1L));
            c.put("replys", num(c, "replys") + 1);
            return done("回复成功");
        }));

        // ---- 我的: my comments, and my likes, favourites and history (the user's marks), to clear or delete by ids.
        paged("v1_1/user/getmycomment", auth((r, u) -> ok(Store.page(sorted(store.where("comments", c -> num(c, "userid") == num(u, "id")
                && target(c) != null)), r.n("id", 0), PAGE).stream().map(c -> myComment(c, u)).collect(Collectors.toList()))));
        on("v1_1/user/clearcomment", auth((r, u) -> {
            store.where("comments", c -> num(c, "userid") == num(u, "id")).forEach(Routes::dropComment);
            return done("清空成功");
        }));
        on("v1_1/user/deletecomment", auth((r, u) -> {
            List<Map<String, Object>> mine = store.where("comments", c -> num(c, "userid") == num(u, "id")
                    && ids(r.s("id")).contains(num(c, "id")));
            mine.forEach(Routes::dropComment);
            return mine.isEmpty() ? fail("评论不存在") : done("删除成功");
        }));
        on("v1_1/user/deletecommentreply", auth((r, u) -> {
            List<Map<String, Object>> mine = store.where("replies", x -> num(x, "userid") == num(u, "id")
                    && ids(r.s("id")).contains(num(x, "id")));
            for (Map<String, Object> x : mine) {
                store.t("replies").remove(x);
                Map<String, Object> c = store.get("comments", num(x, "_comment"));
                if (c != null) c.put("replys", Math.max(0, num(c, "replys") - 1));
            }
            return mine.isEmpty() ? fail("回复不存在") : done("删除成功");
        }));
        for (String[] m : new String[][]{{"diggs", "digg", "digg"}, {"favs", "favorite", "fav"}, {"views", "view", "view"}}) {
            paged("v1_1/user/getmy" + m[1], auth((r, u) -> ok(Store.page(sorted(marksOf(m[0], u, null), "time"), r.n("id", 0), PAGE)
                    .stream().map(x -> collect(x.get("id"), x.get("time"), x, u)).collect(Collectors.toList()))));
            on("v1_1/user/clear" + m[2], auth((r, u) -> unmark(m[0], marksOf(m[0], u, null), true)));
            on("v1_1/user/delete" + m[2], auth((r, u) -> unmark(m[0], marksOf(m[0], u, ids(r.s("id"))), false)));
        }

        // ---- Columns and news: column page (sub-columns, banner, first page), more, detail, related, search, photo set.
        on("v1_1/news/getlminfolist", r -> {
            long lmid = r.n("lmid", 0);
            return ok(map("lmlist", pick(store.where("lm", c -> num(c, "_parent") == lmid), LM),
                    "banner", r.n("hasbanner", 0) == 1 ? pick(banners(lmid), BANNER) : null,
                    "items", pick(Store.page(newsIn(lmid), 0, PAGE), NEWS)));
        });
        on("v1_1/news/getlminfomore", r -> ok(pick(Store.page(newsIn(r.n("lmid", 0)), r.n("id", 0), PAGE), NEWS)));
        on("v1_1/news/getnewsdetail", r -> one("news", r.n("id", 0), DETAIL));
        on("v1_1/news/getrelatelist", r -> related("news", r));
        Handler search = r -> {   // the first page counts the word for the hot-search list
            String key = r.s("key", "").trim();
            if (!key.isEmpty() && r.n("id", 0) == 0) {
                Map<String, Object> w = store.where("keywords", k -> key.equals(k.get("word"))).stream().findFirst()
                        .orElseGet(() -> store.add("keywords", map("word", key, "hits", 0L)));
                w.put("hits", num(w, "hits") + 1);
                w.put("time", Store.now());
            }
            return ok(pick(Store.page(sorted(store.where("news", n -> has(n, key, "title des tags"))), r.n("id", 0), PAGE), NEWS));
        };
        on("v1_1/news/searchinfolist", search);
        on("v1_1/news/searchinfomore", search);
        on("v1_1/news/getphotodetail", r -> {
            Map<String, Object> n = store.get("news", r.n("id", 0));
            if (n == null) return fail("图集不存在");
            List<Object> imgs = values(n.get("imgs")), intros = values(n.get("_intros"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) items.add(map("img", imgs.get(i), "intro", i < intros.size() ? intros.get(i) : n.get("des")));
            Map<String, Object> out = pick(n, PHOTOS);
            out.put("items", items);
            return ok(out);
        });

        // ---- 专题: topics, and the news of one topic.
        on("v1_1/special/getspeciallist", r -> ok(pick(sorted(new ArrayList<>(store.t("specials"))), SUBJECT)));
        on("v1_1/special/getallspecialinfolist", r -> {
            Map<String, Object> s = store.get("specials", r.n("id", 0));
            return s == null ? fail("专题不存在") : ok(map("special", pick(s, SPECIAL),
                    "items", pick(Store.page(sorted(store.where("news", n -> num(n, "_special") == num(s, "id"))), 0, PAGE), NEWS)));
        });
        on("v1_1/special/getallspecialinfomore", r -> ok(pick(Store.page(sorted(store.where("news",
                n -> num(n, "_special") == r.n("id", 0))), r.n("infoid", 0), PAGE), NEWS)));

        // ---- 生活: places by category (cid), categories, banner, search, detail.
        on("v1_1/subsys/side/getsidelist", r -> ok(map("items", r.n("haslist", 1) == 1 ? pick(Store.page(lifes(0), 0, PAGE), LIFE) : null,
                "banner", r.n("hasbanner", 1) == 1 ? pick(lifeBanners(0), LIFE_BANNER) : null, "sidelist", pick(store.t("lifecats"), SIDE))));
        on("v1_1/subsys/side/getinfolistbycid", r -> ok(map("items", pick(Store.page(lifes(r.n("cid", 0)), 0, PAGE), LIFE),
                "banner", pick(lifeBanners(r.n("cid", 0)), LIFE_BANNER))));
        on("v1_1/subsys/side/getinfolistmore", r -> ok(pick(Store.page(lifes(r.n("cid", 0)), r.n("id", 0), PAGE), LIFE)));
        Handler lifeSearch = r -> ok(pick(Store.page(sorted(store.where("lifes", l -> has(l, r.s("key", "").trim(),
                "title address description cname"))), r.n("id", 0), PAGE), LIFE));
        on("v1_1/subsys/side/searchinfolist", lifeSearch);
        on("v1_1/subsys/side/searchinfomore", lifeSearch);
        on("v1_1/subsys/side/getdetail", r -> one("lifes", r.n("id", 0), LIFE_DETAIL));

        // ---- 视听: a channel's schedule for one day.
        on("v1_1/live/getplaybill", Routes::playbill);

        // ---- 圈子: categories (the general circle's, or one circle's), posts of a category, detail, publishing.
        on("v1_1/subsys/zone/getzoneclasslist", r -> ok(pick(store.where("zoneclasses", c -> num(c, "_zone") == 0), ZONE_CLASS)));
        on("v1_1/subsys/zone/getzonesubtypelist", r -> ok(pick(store.where("zoneclasses", c -> num(c, "_zone") == r.n("id", 0)), ZONE_CLASS)));
        paged("v1_1/subsys/zone/getzoneinfolist", r -> {   // the category is subid, or zoneid in the general circle;
            long cls = r.n("subid", 0) > 0 ? r.n("subid", 0) : r.n("zoneid", 0);   // else zoneid is a circle: all its categories
            boolean whole = r.n("subid", 0) == 0 && store.get("zoneclasses", cls) == null;
            List<Map<String, Object>> posts = sorted(store.where("zoneposts", p -> (whole ? num(p, "_zone") == cls || store.get("zoneclasses",
                    num(p, "_class")) != null && num(store.get("zoneclasses", num(p, "_class")), "_zone") == cls : num(p, "_class") == cls)
                    && num(p, "_status") == 1));
            posts.sort(Comparator.comparingLong(p -> -num(p, "istop")));
            return ok(Store.page(posts, r.n("id", 0), PAGE).stream().map(p -> circle(p, r.user())).collect(Collectors.toList()));
        });
        on("v1_1/subsys/zone/getdetail", r -> {
            Map<String, Object> p = store.get("zoneposts", r.n("id", 0));
            return p == null ? fail("内容不存在") : ok(circle(p, r.user()));
        });
        on("v1_1/subsys/zone/publishzone", auth((r, u) -> {
            long cls = r.n("subid", 0) > 0 ? r.n("subid", 0) : r.n("classid", 0);
            List<Object> imgs = split(r.s("photos", ""));
            String content = r.s("content", "").trim(), media = r.s("media", "");
            boolean zone = r.n("subid", 0) == 0 && store.get("zoneclasses", cls) == null && store.get("zones", cls) != null;   // a circle's 全部
            if (store.get("zoneclasses", cls) == null && !zone) return fail("请选择圈子分类");
            if (content.isEmpty() && imgs.isEmpty() && media.isEmpty()) return fail("请输入内容");
            Map<String, Object> p = store.add("zoneposts", map("_class", zone ? 0L : cls, "_zone", zone ? cls : 0L, "_user", num(u, "id"), "username", nick(u), "userface",
                    u.get("userface"), "content", content, "imgs", imgs, "mediaurl", media, "time", Store.now(), "hits", 0L, "diggs", 0L,
                    "replys", 0L, "istop", 0L, "_status", 1L));
            if (imgs.isEmpty() && !media.isEmpty()) imgs.add(BASE + "img/zone-" + p.get("id") + "-cover.png");
            return done("发布成功");
        }));

        // ---- 求助: requests, detail, follow, publishing, mine and the ones I follow.
        Handler helps = r -> ok(Store.page(sorted(new ArrayList<>(store.t("helps"))), r.n("id", 0), PAGE).stream()
                .map(h -> help(h, r.user())).collect(Collectors.toList()));
        on("v1_1/subsys/help/gethelpinfolist", helps);
        on("v1_1/subsys/help/gethelpinfomore", helps);
        paged("v1_1/subsys/help/gethelpfollows", auth((r, u) -> ok(Store.page(sorted(store.where("helps",
                h -> values(h.get("_followers")).contains(u.get("id")))), r.n("id", 0), PAGE).stream().map(h -> help(h, u))
                .collect(Collectors.toList()))));
        on("v1_1/subsys/help/getuserhelplist", auth((r, u) -> ok(sorted(store.where("helps", h -> num(h, "userid") == num(u, "id")))
                .stream().map(h -> help(h, u)).collect(Collectors.toList()))));
        on("v1_1/subsys/help/getdetail", r -> {
            Map<String, Object> h = store.get("helps", r.n("id", 0));
            if (h == null) return fail("求助不存在");
            h.put("hits", num(h, "hits") + 1);
            Map<String, Object> out = help(h, r.user());
            out.putAll(pick(h, HELP_DETAIL));
            out.remove("helpid");
            return ok(out);
        });
        on("v1_1/subsys/help/followhelp", auth((r, u) -> {
            Map<String, Object> h = store.get("helps", r.n("id", 0));
            if (h == null) return fail("求助不存在");
            List<Object> followers = values(h.computeIfAbsent("_followers", k -> new ArrayList<>()));
            boolean follow = r.n("type", 1) != 0;
            if (follow == followers.contains(u.get("id"))) return fail(follow ? "已经关注过了" : "还没有关注");
            if (follow) followers.add(u.get("id"));
            else followers.remove(u.get("id"));
            h.put("follows", (long) followers.size());
            return done(follow ? "关注成功" : "已取消关注");
        }));
        on("v1_1/subsys/help/publishhelp", auth((r, u) -> {
            if (r.s("content", "").trim().isEmpty()) return fail("请输入求助内容");
            store.add("helps", map("userid", num(u, "id"), "username", nick(u), "userface", u.get("userface"), "content", r.s("content").trim(),
                    "time", Store.now(), "imgs", split(r.s("photos", "")), "tags", split(r.s("tags", "")), "mediaurl", r.s("media", ""),
                    "finish", 0L, "follows", 0L, "hits", 0L, "reply", "", "replytime", 0L, "adminname", "", "_followers", new ArrayList<>()));
            return done("发布成功");
        }));

        // ---- 积分: balance and records (type 0 all, 1 gained, 2 spent), goods, exchange, my exchanges; 签到.
        on("v1_1/subsys/integral/getuserintegral", auth((r, u) -> ok(map("integral", num(u, "_integral"),
                "records", pick(Store.page(credits(u, 0), 0, PAGE), CREDIT)))));
        paged("v1_1/subsys/integral/getintegralrecord", auth((r, u) -> ok(pick(Store.page(credits(u, r.n("type", 0)), r.n("id", 0), PAGE),
                CREDIT))));
        paged("v1_1/subsys/integral/getgoodlist", r -> ok(pick(Store.page(new ArrayList<>(store.t("goods")), r.n("id", 0), PAGE), GOOD)));
        on("v1_1/subsys/integral/getgoodinfo", r -> one("goods", r.n("gid", 0), GOOD_INFO));
        on("v1_1/subsys/integral/exchange", auth(Routes::exchange));
        paged("v1_1/subsys/integral/myexchangelist", auth((r, u) -> ok(pick(Store.page(sorted(store.where("exchanges",
                e -> num(e, "_user") == num(u, "id")), "addtime"), r.n("id", 0), PAGE), EXCHANGE))));
        on("v1_1/subsys/sign/usersignlist", auth((r, u) -> {
            LocalDate today = LocalDate.now();
            long year = r.n("year", today.getYear()), month = r.n("moth", today.getMonthValue());
            return ok(pick(store.where("signs", s -> num(s, "_user") == num(u, "id") && day(num(s, "signtime")).getYear() == year
                    && day(num(s, "signtime")).getMonthValue() == month), SIGN));
        }));
        on("v1_1/subsys/sign/usersign", auth((r, u) -> {
            if (!store.where("signs", s -> num(s, "_user") == num(u, "id") && day(num(s, "signtime")).equals(LocalDate.now())).isEmpty())
                return fail("今天已经签过到了");
            store.add("signs", map("_user", num(u, "id"), "from", "android", "signtime", Store.now()));
            credit(u, "签到", 10, "每日签到");
            return done("签到成功");
        }));

        // ---- 新时代文明实践 (era/erac): tabs (ids are columns), home, columns and their classes, details.
        on("v1_1/era/erac/getindexnavlist", r -> ok(pick(store.t("xwmnav"), COL)));
        on("v1_1/era/erac/getindexinfo", r -> ok(map("logo", setting("xwmlogo"), "moduler", pick(store.t("xwmmodules"), COL),
                "list", pick(Store.page(sorted(store.where("xwmnews", n -> num(n, "_home") == 1)), 0, PAGE), NEWS))));
        on("v1_1/era/erac/getindexinfomore", r -> ok(pick(Store.page(sorted(store.where("xwmnews", n -> num(n, "_home") == 1)),
                r.n("id", 0), PAGE), NEWS)));
        on("v1_1/era/erac/getsublmlist", r -> {
            long lmid = r.n("lmid", 0);
            return ok(map("cols", pick(store.where("lm", c -> num(c, "_parent") == lmid), LM), "banner", r.n("hasbanner", 0) == 1
                    ? pick(in("xwmnews", lmid).stream().filter(n -> num(n, "_banner") == 1).collect(Collectors.toList()), NEWS) : null));
        });
        on("v1_1/era/erac/getlminfolist", r -> ok(map("banner", r.n("hasbanner", 0) == 1
                        ? pick(xwmList(r).stream().filter(n -> num(n, "_banner") == 1).collect(Collectors.toList()), NEWS) : null,
                "classs", pick(store.where("xwmclasses", c -> num(c, "_lm") == r.n("lmid", 0)), XWM_CLASS),
                "items", r.n("haslist", 1) == 1 ? pick(Store.page(xwmList(r), 0, PAGE), NEWS) : null)));
        on("v1_1/era/erac/getlminfomore", r -> ok(pick(Store.page(xwmList(r), r.n("id", 0), PAGE), NEWS)));
        on("v1_1/era/erac/getnewsdetail", r -> one("xwmnews", r.n("id", 0), DETAIL));
        on("v1_1/era/erac/getrelatelist", r -> related("xwmnews", r));
        on("v1_1/era/erac/getlinkdetail", r -> one("xwmnews", r.n("id", 0), XWM_WAP));
        on("v1_1/era/erac/getzmacdetail", r -> one("xwmnews", r.n("id", 0), RECRUIT));
        on("v1_1/era/erac/getzbacdetail", r -> one("xwmnews", r.n("id", 0), XWM_LIVE));

        // ---- 志愿服务 (era/volunteer): choices, volunteer registration, service requests (status 0 open, 1 taken,
        // 2 done, 3 rated) and recruitment sign-ups (status 0 submitted, 1 accepted); "more" pages take lid.
        on("v1_1/era/volunteer/gethelptypes", r -> ok(pick(store.t("servicetypes"), NAMED)));
        on("v1_1/era/volunteer/getservicetypes", r -> ok(pick(store.t("servicetypes"), NAMED)));
        on("v1_1/era/volunteer/getorglist", r -> ok(pick(store.t("orgs"), NAMED)));
        on("v1_1/era/volunteer/gettownlist", r -> ok(pick(store.t("towns"), TOWN)));
        on("v1_1/era/volunteer/register", auth((r, u) -> volunteer(r, u, true)));
        on("v1_1/era/volunteer/updatevolunteer", auth((r, u) -> volunteer(r, u, false)));
        on("v1_1/era/volunteer/getvolunteerinfo", auth((r, u) -> volunteerOf(u) == null ? fail("您还不是志愿者")
                : ok(pick(volunteerOf(u), VOLUNTEER))));
        on("v1_1/era/volunteer/needservice", auth((r, u) -> {
            String name = r.s("name", "").trim(), phone = r.s("phone", "").trim(), address = r.s("address", "").trim();
            String voice = r.s("voicefile", "").equals("null") ? "" : r.s("voicefile", "");
            if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) return fail("请填写姓名、电话和地址");
            if (r.s("remark", "").trim().isEmpty() && voice.isEmpty()) return fail("请描述您的需求");
            Map<String, Object> type = store.get("servicetypes", r.n("type", 0));
            store.add("xwmservices", map("_user", num(u, "id"), "name", name, "phone", phone, "linkphone", "", "address", address,
                    "latitude", r.s("latitude", ""), "longitude", r.s("longitude", ""),
                    "type", type == null ? r.s("type", "") : type.get("name"),
                    "remark", r.s("remark", "").trim(), "voicefile", voice, "status", 0L, "addtime", Store.now(), "volunteer", "",
                    "gettime", 0L, "finishtime", 0L, "result", 0L, "resultcontent", "", "resulttime", 0L));
            return done("提交成功");
        }));
        on("v1_1/era/volunteer/getneedservicelist", r -> ok(pick(sorted(store.where("xwmservices", s -> num(s, "status") == 0), "addtime"),
                ORDER)));
        on("v1_1/era/volunteer/getservicedetail", r -> one("xwmservices", r.n("id", 0), ORDER_DETAIL));
        on("v1_1/era/volunteer/provideservice", auth((r, u) -> {
            Map<String, Object> s = store.get("xwmservices", r.n("id", 0)), v = volunteerOf(u);
            if (s == null) return fail("求助不存在");
            if (v == null) return fail("您还不是志愿者");
            if (num(s, "status") != 0) return fail("该求助已被接单");
            s.putAll(map("status", 1L, "volunteer", v.get("name"), "_volunteer", num(u, "id"), "linkphone", v.get("phone"),
                    "gettime", Store.now()));
            return done("接单成功");
        }));
        on("v1_1/era/volunteer/finishservice", auth((r, u) -> {
            Map<String, Object> s = store.get("xwmservices", r.n("id", 0));
            if (s == null || num(s, "_volunteer") != num(u, "id")) return fail("只能完成自己接的求助");
            if (num(s, "status") != 1) return fail("该求助不能完成");
            s.putAll(map("status", 2L, "finishtime", Store.now()));
            return done("服务已完成");
        }));
        on("v1_1/era/volunteer/evaluate", auth((r, u) -> {
            Map<String, Object> s = store.get("xwmservices", r.n("id", 0));
            if (s == null || num(s, "_user") != num(u, "id")) return fail("只能评价自己的求助");
            if (num(s, "status") != 2) return fail("服务完成后才能评价");
            s.putAll(map("status", 3L, "result", Math.max(1, Math.min(5, r.n("result", 5))), "resultcontent", r.s("msg", "").trim(),
                    "resulttime", Store.now()));
            return done("评价成功");
        }));
        paged("v1_1/era/volunteer/getmyservice", auth((r, u) -> ok(pick(Store.page(sorted(store.where("xwmservices",
                s -> num(s, "_user") == num(u, "id")), "addtime"), r.n("lid", 0), PAGE), ORDER_DETAIL))));
        paged("v1_1/era/volunteer/getvolservice", auth((r, u) -> ok(pick(Store.page(sorted(store.where("xwmservices",
                s -> num(s, "_volunteer") == num(u, "id")), "gettime"), r.n("lid", 0), PAGE), ORDER_DETAIL))));
        on("v1_1/era/volunteer/signup", auth((r, u) -> {
            Map<String, Object> n = store.get("xwmnews", r.n("infoid", 0));
            if (n == null || num(n, "ctype") != 2) return fail("活动不存在");
            if (!store.where("xwmsignups", s -> num(s, "_user") == num(u, "id") && num(s, "infoid") == num(n, "id")).isEmpty())
                return fail("您已经报过名了");
            if (num(n, "needs") > 0 && num(n, "signups") >= num(n, "needs")) return fail("报名人数已满");
            store.add("xwmsignups", map("_user", num(u, "id"), "infoid", num(n, "id"), "addtime", Store.now(), "status", 0L, "result", 0L,
                    "remark", "", "verifytime", 0L));
            n.put("signups", num(n, "signups") + 1);
            return done("报名成功");
        }));
        paged("v1_1/era/volunteer/getmysignup", auth((r, u) -> ok(Store.page(sorted(store.where("xwmsignups",
                s -> num(s, "_user") == num(u, "id")), "addtime"), r.n("lid", 0), PAGE).stream().map(s -> {
            Map<String, Object> out = pick(s, JOIN), n = store.get("xwmnews", num(s, "infoid"));
            if (n != null) out.putAll(map("title", n.get("title"), "img", n.get("img"), "recruittime", n.get("recruittime"),
                    "resulttime", n.get("recruittime")));   // XWMMyJoinList.MyJoin: the app shows it as 招募截止
            return out;
        }).collect(Collectors.toList()))));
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

    /** A handler for a logged-in user: the user whose session id came as "sid", else the answer is "请先登录". */
    interface UserHandler {
        Object handle(CmsServer.Req r, Map<String, Object> u) throws Exception;
    }

    static Handler auth(UserHandler h) {
        return r -> {
            Map<String, Object> u = r.user();
            return u == null ? fail("请先登录") : h.handle(r, u);
        };
    }

    /** A list and its "more" variant, which takes the last id the app holds. */
    static void paged(String path, Handler h) {
        on(path, h);
        on(path + "more", h);
    }

    static Map<String, Object> done(String message) {
        return map("status", 1, "message", message);
    }

    /** The record of the table with the id, with the model's fields. */
    static Object one(String table, long id, String fields) {
        Map<String, Object> rec = store.get(table, id);
        return rec == null ? fail("内容不存在") : ok(pick(rec, fields));
    }

    @SuppressWarnings("unchecked")
    static List<Object> values(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    /** The comma-separated parts of s, without blanks. */
    static List<Object> split(String s) {
        List<Object> parts = new ArrayList<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) parts.add(p.trim());
        return parts;
    }

    /** The numbers of a comma-separated id list such as "4,9,12". */
    static Set<Long> ids(String s) {
        Set<Long> ids = new LinkedHashSet<>();
        for (Object p : split(s == null ? "" : s)) {
            try {
                ids.add(Long.parseLong((String) p));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return ids;
    }

    /** Whether one of the record's fields (space-separated names) contains the key; an empty key matches nothing. */
    static boolean has(Map<String, Object> rec, String key, String fields) {
        if (key.isEmpty()) return false;
        for (String f : fields.split(" ")) if (rec.get(f) != null && rec.get(f).toString().contains(key)) return true;
        return false;
    }

    static String nick(Map<String, Object> u) {
        return str(u, "nick") == null || str(u, "nick").isEmpty() ? str(u, "name") : str(u, "nick");
    }

    static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Records of a table in the column and every column below it, newest first. */
    static List<Map<String, Object>> in(String table, long lmid) {
        List<Long> ids = subtree(lmid);
        return sorted(store.where(table, n -> ids.contains(num(n, "_lm"))));
    }

    static Object related(String table, CmsServer.Req r) {
        Map<String, Object> n = store.get(table, r.n("id", 0));
        if (n == null) return ok(new ArrayList<>());
        return ok(pick(sorted(store.where(table, x -> num(x, "_lm") == num(n, "_lm") && num(x, "id") != num(n, "id")))
                .stream().limit(5).collect(Collectors.toList()), NEWS));
    }

    // ---- What comments, likes (table diggs), favourites (favs) and views point at: a kind names the table of its
    // targets, the typeid and label of the 我的 lists (CollectList) and the targets' count fields.

    static final class Kind {
        final String name, table, label, comments, favs, shares;
        final int typeid;

        Kind(String name, String table, int typeid, String label, String comments, String favs, String shares) {
            this.name = name;
            this.table = table;
            this.typeid = typeid;
            this.label = label;
            this.comments = comments;
            this.favs = favs;
            this.shares = shares;
        }
    }

    static final Map<String, Kind> KINDS = new HashMap<>();

    static {
        for (Kind k : new Kind[]{new Kind("news", "news", 0, "新闻", "comment", "fav", "share"),
                new Kind("special", "specials", 1, "专题", "comment", "fav", "share"),
                new Kind("live", "lives", 2, "直播", "comment", "fav", "share"),
                new Kind("zone", "zoneposts", 19, "圈子", "replys", "favs", "shares"),
                new Kind("side", "lifes", 29, "生活", "replys", "favs", "shares"),
                new Kind("xwm", "xwmnews", 59, "文明实践", "comment", "fav", "share"),
                new Kind("comment", "comments", 99, "评论", "replys", "favs", "shares"),
                new Kind("reply", "replies", 99, "回复", "replys", "favs", "shares")})
            KINDS.put(k.name, k);
    }

    /** The content a comment or a mark (fields _kind, _target) points at, or null. */
    static Map<String, Object> target(Map<String, Object> rec) {
        Kind k = KINDS.get(str(rec, "_kind"));
        return k == null ? null : store.get(k.table, num(rec, "_target"));
    }

    static Map<String, Object> markOf(String marks, String kind, long target, Map<String, Object> u) {
        if (u == null) return null;
        for (Map<String, Object> m : store.t(marks))
            if (num(m, "_user") == num(u, "id") && kind.equals(m.get("_kind")) && num(m, "_target") == target) return m;
        return null;
    }

    static int marked(String marks, String kind, Map<String, Object> target, Map<String, Object> u) {
        return markOf(marks, kind, num(target, "id"), u) == null ? 0 : 1;
    }

    /** The user's marks whose content still exists, all or those with the given ids. */
    static List<Map<String, Object>> marksOf(String marks, Map<String, Object> u, Set<Long> ids) {
        return store.where(marks, m -> num(m, "_user") == num(u, "id") && target(m) != null
                && !"reply".equals(m.get("_kind")) && (ids == null || ids.contains(num(m, "id"))));
    }

    /** The count field of the target that a mark table keeps up to date. */
    static String counted(String marks, Kind k) {
        return marks.equals("diggs") ? "diggs" : marks.equals("favs") ? k.favs : null;
    }

    /** Like or favourite (type 1), or take it back (type 0). */
    static Object mark(String marks, String kind, CmsServer.Req r, Map<String, Object> u) {
        Kind k = KINDS.get(kind);
        Map<String, Object> t = store.get(k.table, r.n("id", 0));
        if (t == null) return fail("内容不存在");
        Map<String, Object> m = markOf(marks, kind, num(t, "id"), u);
        boolean set = r.n("type", 1) != 0;
        String what = marks.equals("diggs") ? "点赞" : "收藏", count = counted(marks, k);
        if (set == (m != null)) return fail(set ? "已经" + what + "过了" : "还没有" + what);
        if (set) store.add(marks, map("_user", num(u, "id"), "_kind", kind, "_target", num(t, "id"), "time", Store.now()));
        else store.t(marks).remove(m);
        t.put(count, Math.max(0, num(t, count) + (set ? 1 : -1)));
        return done(set ? what + "成功" : "已取消" + what);
    }

    static Object unmark(String marks, List<Map<String, Object>> list, boolean all) {
        if (list.isEmpty() && !all) return fail("记录不存在");
        for (Map<String, Object> m : list) {
            store.t(marks).remove(m);
            Map<String, Object> t = target(m);
            String count = counted(marks, KINDS.get(str(m, "_kind")));
            if (count != null) t.put(count, Math.max(0, num(t, count) - 1));
        }
        return done(all ? "清空成功" : "删除成功");
    }

    /** Counts a view, and puts the content at the top of the user's history. */
    static Object view(String kind, CmsServer.Req r) {
        Map<String, Object> t = store.get(KINDS.get(kind).table, r.n("id", 0)), u = r.user();
        if (t == null) return fail("内容不存在");
        t.put("hits", num(t, "hits") + 1);
        Map<String, Object> m = markOf("views", kind, num(t, "id"), u);
        if (m != null) m.put("time", Store.now());
        else if (u != null) store.add("views", map("_user", num(u, "id"), "_kind", kind, "_target", num(t, "id"), "time", Store.now()));
        return done("");
    }

    static Object share(String kind, CmsServer.Req r) {
        Kind k = KINDS.get(kind);
        Map<String, Object> t = store.get(k.table, r.n("id", 0));
        if (t == null) return fail("内容不存在");
        t.put(k.shares, num(t, k.shares) + 1);
        return done("分享成功");
    }

    /** Digginfo: whether the user likes (digg) and keeps (fav) the content. */
    static Object state(String kind, CmsServer.Req r) {
        Map<String, Object> t = store.get(KINDS.get(kind).table, r.n("id", 0)), u = r.user();
        return t == null ? fail("内容不存在") : ok(map("digg", marked("diggs", kind, t, u), "fav", marked("favs", kind, t, u)));
    }

    static Object comment(String kind, CmsServer.Req r, Map<String, Object> u) {
        Kind k = KINDS.get(kind);
        Map<String, Object> t = store.get(k.table, r.n("id", 0));
        if (t == null) return fail("内容不存在");
        if (t.containsKey("cancomment") && num(t, "cancomment") == 0) return fail("该内容不允许评论");
        if (r.s("content", "").trim().isEmpty()) return fail("请输入评论内容");
        store.add("comments", map("_kind", kind, "_target", num(t, "id"), "userid", num(u, "id"), "username", nick(u), "userface",
                u.get("userface"), "content", r.s("content").trim(), "time", Store.now(), "diggs", 0L, "replys", 0L, "fromadin", 0L,
                "imgs", new ArrayList<>(), "_status", 1L));
        t.put(k.comments, num(t, k.comments) + 1);
        return done("评论成功");
    }

    /** A comment or reply as CommentList.Comment, with the user's like and whether it is the user's own. */
    static Map<String, Object> talk(Map<String, Object> c, String kind, Map<String, Object> u) {
        Map<String, Object> m = pick(c, COMMENT);
        m.put("isdigg", marked("diggs", kind, c, u));
        m.put("isself", u != null && num(c, "userid") == num(u, "id") ? 1 : 0);
        return m;
    }

    static List<Map<String, Object>> replies(Map<String, Object> c, long last, Map<String, Object> u) {
        if (c == null) return new ArrayList<>();
        return Store.page(sorted(store.where("replies", x -> num(x, "_comment") == num(c, "id") && num(x, "_status") == 1)), last, PAGE)
                .stream().map(x -> talk(x, "reply", u)).collect(Collectors.toList());
    }

    /** Removes a comment with its replies; its content counts one comment less. */
    static void dropComment(Map<String, Object> c) {
        store.t("comments").remove(c);
        store.t("replies").removeIf(x -> num(x, "_comment") == num(c, "id"));
        Map<String, Object> t = target(c);
        String count = KINDS.get(str(c, "_kind")).comments;
        if (t != null && num(c, "_status") == 1) t.put(count, Math.max(0, num(t, count) - 1));
    }

    /** An entry of the 我的 lists (CollectList.Collect) for a mark or comment (id, time) on content. */
    static Map<String, Object> collect(Object id, Object time, Map<String, Object> rec, Map<String, Object> u) {
        Kind k = KINDS.get(str(rec, "_kind"));
        Map<String, Object> t = target(rec), owner = k.name.equals("comment") ? target(t) : t;
        List<Object> imgs = values(owner == null ? null : owner.get("imgs"));
        if (imgs.isEmpty() && owner != null && owner.get("img") != null) imgs = new ArrayList<>(Collections.singletonList(owner.get("img")));
        return map("id", id, "time", time, "typeid", k.typeid, "type", k.label, "targetid", t.get("id"),
                "title", t.get("title") != null ? t.get("title") : t.get("content"),
                "content", t.get(k.name.equals("comment") ? "content" : "des"),
                "ctype", num(t, "ctype"), "targetimgs", imgs, "diggs", num(t, "diggs"), "isdigg", marked("diggs", k.name, t, u),
                "replys", num(t, k.comments), "verify", 1);
    }

    /** The user's comment in 我的评论: the commented content's entry with the comment's own text, likes and replies. */
    static Map<String, Object> myComment(Map<String, Object> c, Map<String, Object> u) {
        Map<String, Object> m = collect(c.get("id"), c.get("time"), c, u);
        m.putAll(map("content", c.get("content"), "diggs", num(c, "diggs"), "isdigg", marked("diggs", "comment", c, u),
                "replys", num(c, "replys"), "verify", num(c, "_status")));
        return m;
    }

    static Map<String, Object> circle(Map<String, Object> p, Map<String, Object> u) {
        Map<String, Object> m = pick(p, CIRCLE);
        m.put("isdigg", marked("diggs", "zone", p, u));
        return m;
    }

    static Map<String, Object> help(Map<String, Object> h, Map<String, Object> u) {
        Map<String, Object> m = pick(h, HELP);
        m.put("helpid", h.get("id"));
        m.put("isself", u != null && num(h, "userid") == num(u, "id") ? 1 : 0);
        m.put("isfollow", u != null && values(h.get("_followers")).contains(u.get("id")) ? 1 : 0);
        return m;
    }

    static List<Map<String, Object>> lifes(long cid) {
        return sorted(store.where("lifes", l -> cid <= 0 || num(l, "cid") == cid));
    }

    static List<Map<String, Object>> lifeBanners(long cid) {
        return lifes(cid).stream().filter(l -> num(l, "_banner") == 1).collect(Collectors.toList());
    }

    /** The XWM news of a column (and its classes), or of one class (classid). */
    static List<Map<String, Object>> xwmList(CmsServer.Req r) {
        long lmid = r.n("lmid", 0), cls = r.n("classid", 0);
        List<Long> cols = subtree(lmid);
        List<Long> classes = store.where("xwmclasses", c -> num(c, "_lm") == lmid).stream().map(c -> num(c, "id")).collect(Collectors.toList());
        return sorted(store.where("xwmnews", n -> cls > 0 ? num(n, "_class") == cls
                : cols.contains(num(n, "_lm")) || classes.contains(num(n, "_class"))));
    }

    // ---- Users, credits, volunteers.

    /** A new user with the user name, the MD5 password and the phone of the request, logged in. */
    static Map<String, Object> register(CmsServer.Req r, String phone) {
        String name = r.s("name", "").trim(), pwd = r.s("pwd", "");
        if (name.isEmpty() || pwd.isEmpty()) return fail("用户名和密码不能为空");
        if (store.userByName(name) != null) return fail("用户名已被注册");
        if (!phone.isEmpty() && store.userByName(phone) != null) return fail("该手机号已注册");
        Map<String, Object> u = newUser(map("name", name, "mobile", phone, "nick", name, "_pwdmd5", pwd.toLowerCase()));
        return ok(map("sid", store.newSession(u), "groupid", u.get("groupid")));
    }

    /** The last six characters: what names a signed-in user from an id. */
    static String tail(String id) {
        return id.substring(Math.max(0, id.length() - 6));
    }

    static Map<String, Object> newUser(Map<String, Object> fields) {
        Map<String, Object> u = store.add("users", map("name", "", "mobile", "", "nick", "", "sex", "", "mail", "", "groupid", 1L,
                "agent", "", "_integral", 0L));
        u.putAll(fields);
        u.put("uid", String.valueOf(10000 + num(u, "id")));
        if (str(u, "userface") == null || str(u, "userface").isEmpty()) u.put("userface", BASE + "img/user-" + u.get("id") + ".png");
        return u;
    }

    /** The check code sent to the phone in the last ten minutes, or null. */
    static Map<String, Object> smsCode(String phone) {
        return store.where("smscodes", c -> phone.equals(c.get("phone")) && Store.now() - num(c, "time") < 600).stream().findFirst()
                .orElse(null);
    }

    static List<Map<String, Object>> credits(Map<String, Object> u, long type) {
        return sorted(store.where("credits", c -> num(c, "_user") == num(u, "id")
                && (type == 0 || type == 1 && "get".equals(c.get("type")) || type == 2 && "use".equals(c.get("type")))));
    }

    /** Books a gain (value > 0) or a spending (value < 0); a record says "get" or "use" and the points without sign. */
    static void credit(Map<String, Object> u, String reason, long value, String description) {
        u.put("_integral", num(u, "_integral") + value);
        store.add("credits", map("_user", num(u, "id"), "type", value < 0 ? "use" : "get", "value", Math.abs(value), "_reason", reason,
                "description", description, "time", Store.now()));
    }

    /** Exchanges credits for goods; a virtual good comes with its card numbers at once, a real one is fetched later. */
    static Object exchange(CmsServer.Req r, Map<String, Object> u) {
        Map<String, Object> g = store.get("goods", r.n("goodid", 0));
        long n = r.n("num", 1);
        if (g == null) return fail("商品不存在");
        if (n < 1) return fail("兑换数量不正确");
        if (num(g, "endtime") > 0 && num(g, "endtime") < Store.now()) return fail("该商品已过兑换期");
        if (num(g, "num") < n) return fail("库存不足");
        if (num(u, "_integral") < num(g, "cost") * n) return fail("积分不足");
        g.put("num", num(g, "num") - n);
        credit(u, "兑换", -num(g, "cost") * n, "兑换" + str(g, "name") + " x" + n);
        boolean virtual = num(g, "_virtual") == 1;
        List<String> cards = new ArrayList<>();
        for (int i = 0; virtual && i < n; i++)
            cards.add(String.format("卡号 %012d 密码 %08d", ThreadLocalRandom.current().nextLong(1000000000000L),
                    ThreadLocalRandom.current().nextInt(100000000)));
        store.add("exchanges", map("_user", num(u, "id"), "name", g.get("name"), "imgs", new ArrayList<>(values(g.get("imgs"))), "num", n,
                "value", num(g, "cost") * n, "type", virtual ? "virtual" : "entity", "status", virtual ? 1L : 0L, "addtime", Store.now(),
                "endtime", num(g, "endtime"), "gettime", 0L, "virtuals", cards));
        return ok(map("count", num(g, "num")));
    }

    static Map<String, Object> volunteerOf(Map<String, Object> u) {
        return store.where("volunteers", v -> num(v, "_user") == num(u, "id")).stream().findFirst().orElse(null);
    }

    /** Registers the user as a volunteer (group 2), or changes the fields the request sends. */
    static Object volunteer(CmsServer.Req r, Map<String, Object> u, boolean create) {
        Map<String, Object> v = volunteerOf(u);
        if (create && v != null) return fail("您已经是志愿者了");
        if (!create && v == null) return fail("您还不是志愿者");
        if (create && (r.s("name", "").trim().isEmpty() || r.s("phone", "").trim().isEmpty() || r.s("certcode", "").trim().isEmpty()))
            return fail("请填写姓名、身份证号和电话");
        if (create) v = store.add("volunteers", map("_user", num(u, "id"), "name", "", "sex", "", "certcode", "", "phone", "", "address", "",
                "zzmm", "", "xl", "", "cyzk", "", "orgname", "", "servicetypes", ""));
        for (String f : "name sex certcode phone address zzmm xl cyzk".split(" ")) if (!r.s(f, "").trim().isEmpty()) v.put(f, r.s(f).trim());
        Map<String, Object> org = store.get("orgs", r.n("orgid", 0));
        if (org != null) v.putAll(map("_org", num(org, "id"), "orgname", org.get("name")));
        if (!ids(r.s("servicetypes")).isEmpty()) v.put("servicetypes", ids(r.s("servicetypes")).stream()
                .map(id -> str(store.get("servicetypes", id), "name")).filter(Objects::nonNull).collect(Collectors.joining(",")));
        u.put("groupid", 2L);
        return done(create ? "注册成功" : "修改成功");
    }

    // ---- Schedules and streams.

    /**
     * The channel's programmes on the day (yyyy-MM-dd): enabled 1 on air now (record: the live stream), 2 over with
     * a recording to play back, 3 over without one, 0 still to come.
     */
    static Object playbill(CmsServer.Req r) {
        Map<String, Object> live = store.get("lives", r.n("id", 0));
        if (live == null) return fail("频道不存在");
        LocalDate day;
        try {
            day = LocalDate.parse(r.s("day", ""));
        } catch (RuntimeException e) {
            day = LocalDate.now();
        }
        List<Map<String, Object>> bill = store.where("playbills", p -> num(p, "_live") == num(live, "id") && num(p, "enabled") != 0);
        bill.sort(Comparator.comparingLong(p -> num(p, "seq")));
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < bill.size(); i++) {
            Map<String, Object> p = bill.get(i);
            LocalDateTime start = day.atTime(LocalTime.parse(str(p, "_at")));
            LocalDateTime end = i + 1 < bill.size() ? day.atTime(LocalTime.parse(str(bill.get(i + 1), "_at"))) : day.plusDays(1).atStartOfDay();
            int state = now.isBefore(start) ? 0 : now.isBefore(end) ? 1 : num(live, "hasrecord") == 1 ? 2 : 3;
            out.add(map("seq", num(p, "seq"), "title", p.get("title"), "time", p.get("_at"), "enabled", state,
                    "record", state == 1 ? live.get("live")
                    : state == 2 ? BASE + "media/record-" + live.get("id") + "-" + day + "-" + num(p, "seq") + ".mp4" : ""));
        }
        return ok(out);
    }

    private static byte[] clip;

    /** The app's splash clip (read from the project directory) for every stream; .m3u8 gets a one-segment list of it. */
    static Object media(String path) throws java.io.IOException {
        if (clip == null) {
            Path file = Paths.get("src/main/res/raw/splash_video1.mp4");
            if (!Files.exists(file)) return null;
            clip = Files.readAllBytes(file);
        }
        if (!path.endsWith(".m3u8")) return new CmsServer.Raw(path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4", clip);
        String segment = path.substring(path.lastIndexOf('/') + 1).replace(".m3u8", ".mp4");
        return new CmsServer.Raw("application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1.0,\n" + segment + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A placeholder update package: a zip archive holding only a manifest. */
    static byte[] apk() throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nCreated-By: CMS stand-in\nVersion-Code: "
                    + str(Routes.<Map<String, Object>>setting("appversion"), "versioncode") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
