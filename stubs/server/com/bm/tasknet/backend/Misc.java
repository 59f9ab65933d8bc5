// Stand-in for the app's backend: catalogue (cities, categories, ads, notices, articles, version), push settings, feedback and private messages.
package com.bm.tasknet.backend;

import com.bm.tasknet.backend.BackendServer.Req;
import com.bm.tasknet.backend.BackendServer.Resp;
import com.bm.tasknet.backend.BackendServer.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bm.tasknet.backend.BackendServer.blank;
import static com.bm.tasknet.backend.BackendServer.now;
import static com.bm.tasknet.backend.BackendServer.obj;
import static com.bm.tasknet.backend.BackendServer.slice;
import static com.bm.tasknet.backend.BackendServer.str;

/**
 * 数据文件里的目录数据，加上反馈、推送设置和私信的状态。
 */
final class Misc {

    static final class Feedback {
        long id, memberId;
        String content, contact, createDate, reply, replyDate;
        /** 按 FeedBackReplyData：0 新反馈、1 已读、2 已回复。 */
        int type, status;
    }

    static final class News {
        long id, from, to;
        String message, status, chatDate;
        boolean read;
    }

    private final BackendServer s;
    /** 分类，id 依次为 "1".."N"。 */
    final List<JsonObject> categories = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final List<News> news = new ArrayList<>();
    private long feedbackSeq, newsSeq;

    Misc(BackendServer s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("categories")) {
            categories.add(e.getAsJsonObject());
        }
    }

    void routes(Map<String, Route> m) {
        m.put("initAd", this::initAd);
        m.put("findAd", this::findAd);
        m.put("findNotices", this::findNotices);
        m.put("findTaskClassification", this::findTaskClassification);
        m.put("findHotCity", r -> cities(true));
        m.put("findAllCity", r -> cities(false));
        m.put("findArticle", this::findArticle);
        m.put("findLatestVersion", this::findLatestVersion);
        m.put("addFeedBack", this::addFeedBack);
        m.put("findFeedBackList", this::findFeedBackList);
        m.put("findPushSet", this::findPushSet);
        m.put("setPushSet", this::setPushSet);
        m.put("findNewsList", this::findNewsList);
        m.put("findNewsDetail", this::findNewsDetail);
        m.put("addNews", this::addNews);
        m.put("findIsRead", this::findIsRead);
    }

    // ---------------------------------------------------------------- 目录

    /** 分类 id（"1".."N"）对应的数据，没有则 null。 */
    JsonObject category(String id) {
        try {
            int i = Integer.parseInt(id);
            return i >= 1 && i <= categories.size() ? categories.get(i - 1) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String categoryName(String id) {
        JsonObject c = category(id);
        return c == null ? null : str(c, "name");
    }

    /** 分类是否需要选城市（relationCity 0 = 全国）。 */
    boolean cityBound(String id) {
        JsonObject c = category(id);
        return c == null || c.get("relationCity").getAsInt() != 0;
    }

    private Resp initAd(Req r) {
        JsonObject splash = s.data.getAsJsonObject("splash");
        return Resp.ok("").put("ad", obj("id", "splash", "image", s.imageUrl(splash, "image"),
                "status", splash.get("status").getAsInt(), "position", 0));
    }

    private Resp findAd(Req r) {
        List<Object> list = new ArrayList<>();
        int i = 0;
        for (JsonElement e : s.data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            i++;
            String position = ad.has("position") ? ad.get("position").getAsString() : "2";
            if (!blank(r.s("position")) && !r.t("position").equals(position)) {
                continue;
            }
            String link = str(ad, "linkSrc");
            list.add(obj("id", String.valueOf(i), "title", str(ad, "title"), "image", s.imageUrl(ad, "image"),
                    "linkSrc", link == null ? "" : link, "taskID", str(ad, "taskID"),
                    "position", Integer.parseInt(position), "sort", String.valueOf(i), "status", 0));
        }
        return Resp.ok("").put("adList", list);
    }

    private Resp findNotices(Req r) {
        List<Object> list = new ArrayList<>();
        long id = 0;
        for (JsonElement e : s.data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            list.add(obj("id", ++id, "content", str(n, "content"), "createDate", str(n, "createDate")));
        }
        if (list.isEmpty()) {
            return Resp.fail("暂无公告");
        }
        return Resp.ok("").put("noticeList", list);
    }

    private Resp findTaskClassification(Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            JsonObject c = categories.get(i);
            list.add(obj("id", String.valueOf(i + 1), "name", str(c, "name"), "explain", str(c, "explain"),
                    "sort", i + 1, "image", s.imageUrl(c, "image"), "status", 0,
                    "relationCity", c.get("relationCity").getAsInt()));
        }
        return Resp.ok("").put("taskClassfyList", list);
    }

    private Resp cities(boolean hotOnly) {
        List<Object> list = new ArrayList<>();
        int id = 0;
        for (JsonElement e : s.data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            id++;
            boolean hot = c.has("hot") && c.get("hot").getAsBoolean();
            if (hotOnly && !hot) {
                continue;
            }
            list.add(obj("id", String.valueOf(id), "cityName", str(c, "cityName"), "initial", str(c, "initial"),
                    "recommend", hot ? "1" : "0", "recommendName", hot ? "推荐" : "不推荐"));
        }
        return Resp.ok("").put("cityList", list);
    }

    private Resp findArticle(Req r) {
        int id = 0;
        for (JsonElement e : s.data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            id++;
            if (r.t("title").equals(str(a, "title"))) {
                return Resp.ok("").put("article", obj("id", String.valueOf(id), "title", str(a, "title"),
                        "content", str(a, "content")));
            }
        }
        return Resp.fail("没有该文章");
    }

    /** 数据里的版本比请求的 versionCode（版本名）新才给下载地址。 */
    private Resp findLatestVersion(Req r) {
        JsonObject v = s.data.getAsJsonObject("version");
        if (compareVersions(str(v, "versionName"), r.t("versionCode")) <= 0) {
            return Resp.fail("暂无更新");
        }
        String url = str(v, "versionUrl");
        return Resp.ok("有新版本").put("versionUrl", url.startsWith("http") ? url : s.rootUrl() + url);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- 推送设置、反馈

    /** 每个分类一项；status 按 SetPushData："0" 启用、"1" 关闭，默认启用。 */
    private Resp findPushSet(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            String id = String.valueOf(i + 1);
            String status = m.push.get(id);
            list.add(obj("id", id, "name", str(categories.get(i), "name"), "sort", id,
                    "status", status == null ? "0" : status));
        }
        return Resp.ok("").put("findPushSetList", list);
    }

    private Resp setPushSet(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        if (category(r.t("classifyID")) == null) {
            return Resp.fail("分类不存在");
        }
        String status = r.t("status");
        if (!status.equals("0") && !status.equals("1")) {
            return Resp.fail("状态不正确");
        }
        m.push.put(r.t("classifyID"), status);
        return Resp.ok("设置成功");
    }

    private Resp addFeedBack(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        String content = r.t("content");
        if (content.isEmpty() || content.length() > 200) {
            return Resp.fail("反馈内容应为1-200字");
        }
        Feedback f = new Feedback();
        f.id = ++feedbackSeq;
        f.memberId = m.id;
        f.content = content;
        f.contact = r.t("contact");
        f.type = r.i("type", 0);
        f.createDate = now();
        feedbacks.add(f);
        return Resp.ok("反馈成功");
    }

    /** 自己的反馈，新的在前；status 按 FeedBackReplyData，已回复的带回复内容和时间。 */
    private Resp findFeedBackList(Req r) {
        long memberId = r.id("member_ID");
        List<Object> list = new ArrayList<>();
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            Feedback f = feedbacks.get(i);
            if (f.memberId == memberId) {
                list.add(obj("id", f.id, "memberID", f.memberId, "content", f.content, "contact", f.contact,
                        "type", f.type, "status", f.status, "statusName", new String[] {"新反馈", "已读", "已回复"}[f.status],
                        "createDate", f.createDate, "createDateFormat", f.createDate.substring(0, 16),
                        "reply_content", f.reply, "reply_time", f.replyDate,
                        "reply_timeFormat", f.replyDate == null ? null : f.replyDate.substring(0, 16)));
            }
        }
        return Resp.ok("").put("replyList", slice(list, r.pageNo(), r.pageSize()));
    }

    /** 后台处理会员最近一条新反馈：reply 为 null 时只标为已读，否则回复它。 */
    void answerFeedback(long memberId, String reply) {
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            Feedback f = feedbacks.get(i);
            if (f.memberId == memberId && f.status == 0) {
                f.status = reply == null ? 1 : 2;
                f.reply = reply;
                f.replyDate = reply == null ? null : now();
                return;
            }
        }
    }

    // ---------------------------------------------------------------- 私信

    private Resp addNews(Req r) {
        Members.Member from = s.members.get(r.id("memberID"));
        Members.Member to = s.members.get(r.id("oppositeID"));
        if (from == null || to == null) {
            return Resp.fail("用户不存在");
        }
        if (from == to) {
            return Resp.fail("不能给自己发私信");
        }
        if (r.t("message").isEmpty()) {
            return Resp.fail("消息不能为空");
        }
        News n = new News();
        n.id = ++newsSeq;
        n.from = from.id;
        n.to = to.id;
        n.message = r.t("message");
        n.status = "1".equals(r.t("status")) ? "1" : "0";
        n.chatDate = now();
        news.add(n);
        return Resp.ok("发送成功");
    }

    /** 每个对话一行（最近的在前），从查看者看：opposite* 是对方；isRead 按 MessageListData："0" 有未读、"1" 已读。 */
    private Resp findNewsList(Req r) {
        long me = r.id("memberID");
        if (s.members.get(me) == null) {
            return Resp.fail("用户不存在");
        }
        Map<Long, News> last = new LinkedHashMap<>();
        Map<Long, Boolean> unread = new LinkedHashMap<>();
        for (int i = news.size() - 1; i >= 0; i--) {
            News n = news.get(i);
            if (n.from != me && n.to != me) {
                continue;
            }
            long other = n.from == me ? n.to : n.from;
            if (!last.containsKey(other)) {
                last.put(other, n);
            }
            if (n.to == me && !n.read) {
                unread.put(other, true);
            }
        }
        List<Object> list = new ArrayList<>();
        Members.Member mine = s.members.get(me);
        for (Map.Entry<Long, News> e : last.entrySet()) {
            Members.Member other = s.members.get(e.getKey());
            News n = e.getValue();
            list.add(obj("id", String.valueOf(n.id), "memberID", String.valueOf(me), "memberName", mine.name,
                    "memberPhoto", mine.photo, "oppositeID", String.valueOf(other.id), "oppositeName", other.name,
                    "oppositePhoto", other.photo, "message", n.message, "type", n.status.equals("1") ? "2" : "0",
                    "status", "0", "chatDate", n.chatDate, "isRead", unread.containsKey(other.id) ? "0" : "1"));
        }
        return Resp.ok("").put("newsList", slice(list, r.pageNo(), r.pageSize()));
    }

    /**
     * 与对方的最近 pageSize 条，按时间正序；把对方发来的标为已读。
     * 按 ChatRecordInfo：member* 是这条的发送方、opposite* 是接收方，type "0" 文字 / "2" 图片，status 为发送时的 "0"/"1"。
     */
    private Resp findNewsDetail(Req r) {
        long me = r.id("memberID"), other = r.id("oppositeID");
        if (s.members.get(me) == null || s.members.get(other) == null) {
            return Resp.fail("用户不存在");
        }
        List<News> all = new ArrayList<>();
        for (News n : news) {
            if ((n.from == me && n.to == other) || (n.from == other && n.to == me)) {
                all.add(n);
            }
        }
        int size = r.pageSize(), end = all.size() - (r.pageNo() - 1) * size;
        List<Object> list = new ArrayList<>();
        for (int i = Math.max(0, end - size); i < end; i++) {
            News n = all.get(i);
            Members.Member from = s.members.get(n.from), to = s.members.get(n.to);
            list.add(obj("id", String.valueOf(n.id), "memberID", String.valueOf(from.id), "memberName", from.name,
                    "memberPhoto", from.photo, "oppositeID", String.valueOf(to.id), "oppositeName", to.name,
                    "oppositePhoto", to.photo, "type", n.status.equals("1") ? "2" : "0", "message", n.message,
                    "status", n.status, "chatDate", n.chatDate));
        }
        for (News n : all) {
            if (n.to == me) {
                n.read = true;
            }
        }
        return Resp.ok("").put("newsDetailList", list);
    }

    int unread(long memberId) {
        int count = 0;
        for (News n : news) {
            if (n.to == memberId && !n.read) {
                count++;
            }
        }
        return count;
    }

    private Resp findIsRead(Req r) {
        if (s.members.get(r.id("memberID")) == null) {
            return Resp.fail("用户不存在");
        }
        return Resp.ok("").put("count", unread(r.id("memberID")));
    }
}
