// Stand-in for the app's backend: the task circle (posts, replies, replies to replies, likes).
package com.bm.tasknet.backend;

import com.bm.tasknet.backend.BackendServer.Req;
import com.bm.tasknet.backend.BackendServer.Resp;
import com.bm.tasknet.backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.bm.tasknet.backend.BackendServer.now;
import static com.bm.tasknet.backend.BackendServer.obj;
import static com.bm.tasknet.backend.BackendServer.slice;

/**
 * 任务圈：帖子、评论（rEPLY_ORDER 0）和对评论的回复（rEPLY_ORDER 1）、点赞。
 */
final class Circle {

    static final class Post {
        long id, memberId;
        String title, content, time;
        final String[] images = new String[3];
        final Set<Long> zans = new HashSet<>();
        boolean deleted;
    }

    static final class Reply {
        long id, noteId, writerId, targetId, parentId;
        String content, time;
        boolean deleted;
    }

    private final BackendServer s;
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<Long, Reply> replies = new LinkedHashMap<>();
    private long postSeq, replySeq;

    Circle(BackendServer s) {
        this.s = s;
    }

    void routes(Map<String, Route> m) {
        m.put("findTaskRound", r -> list(r, false));
        m.put("findTaskRoundList", r -> list(r, "1".equals(r.t("type"))));
        m.put("publishNote", this::publishNote);
        m.put("findNoteDetail", this::findNoteDetail);
        m.put("findNoteDetailReply", this::findNoteDetailReply);
        m.put("noteReply", this::noteReply);
        m.put("zanNote", this::zanNote);
        m.put("findNoteList", this::findNoteList);
        m.put("findNoteReplyList", this::findNoteReplyList);
        m.put("deleteNote", this::deleteNote);
        m.put("deleteNoteReply", this::deleteNoteReply);
    }

    private Post post(long id) {
        Post p = posts.get(id);
        return p == null || p.deleted ? null : p;
    }

    private List<Post> newestFirst() {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!p.deleted) {
                list.add(0, p);
            }
        }
        return list;
    }

    private int replyCount(Post p) {
        int n = 0;
        for (Reply r : replies.values()) {
            n += r.noteId == p.id && !r.deleted ? 1 : 0;
        }
        return n;
    }

    /** PostData。status 按 bean：0 正常；isZan 按 bean："0" 已点赞、"1" 未点赞（viewer 为 -1 时总是 "1"）。 */
    private Map<String, Object> postData(Post p, long viewer) {
        Members.Member a = s.members.get(p.memberId);
        return obj("iD", String.valueOf(p.id), "mEMBER_ID", (int) p.memberId, "username", a.name, "photo", a.photo,
                "cer_id", a.cerId, "cer_bus_id", a.cerBusId, "nOTE_TITLE", p.title, "nOTE_CONTENT", p.content,
                "nOTE_TIME", p.time, "zanCount", String.valueOf(p.zans.size()),
                "replyCount", String.valueOf(replyCount(p)), "status", 0, "iMAGE1", p.images[0],
                "iMAGE2", p.images[1], "iMAGE3", p.images[2], "dELETE_FLAG", "0",
                "isZan", p.zans.contains(viewer) ? "0" : "1");
    }

    /** 全部（新的在前），或推荐：按赞数加评论数从多到少。 */
    private Resp list(Req r, boolean recommended) {
        List<Post> all = newestFirst();
        if (recommended) {
            all.sort((x, y) -> (y.zans.size() + replyCount(y)) - (x.zans.size() + replyCount(x)));
        }
        List<Object> list = new ArrayList<>();
        for (Post p : slice(all, r.pageNo(), r.pageSize())) {
            list.add(postData(p, r.id("member_ID")));
        }
        return Resp.ok("").put("noteList", list);
    }

    private Resp publishNote(Req r) {
        Members.Member m = s.members.get(r.id("member_ID"));
        if (m == null) {
            return Resp.fail("请先登录");
        }
        if (r.t("note_Title").isEmpty() || r.t("note_Contnet").isEmpty()) {
            return Resp.fail("请填写标题和内容");
        }
        Post p = new Post();
        p.id = ++postSeq;
        p.memberId = m.id;
        p.title = r.t("note_Title");
        p.content = r.t("note_Contnet");
        p.time = now();
        for (int i = 0; i < 3; i++) {
            String img = r.t("image" + (i + 1));
            p.images[i] = img.startsWith("http://") || img.startsWith("https://") ? img : null;
        }
        posts.put(p.id, p);
        return Resp.ok("发表成功");
    }

    private Resp findNoteDetail(Req r) {
        Post p = post(r.id("note_ID"));
        return p == null ? Resp.fail("帖子不存在") : Resp.ok("").put("noteDetail", postData(p, -1));
    }

    /** PostReplyData：写的人在 replyusername/replyphoto/rEPLY_USER_ID，被回复的人在 username。 */
    private Map<String, Object> replyData(Reply r) {
        Members.Member w = s.members.get(r.writerId), t = s.members.get(r.targetId);
        return obj("iD", String.valueOf(r.id), "nOTE_ID", String.valueOf(r.noteId), "rEPLY_MEMBER_ID", (int) r.writerId,
                "rEPLY_USER_ID", (int) r.writerId, "username", t == null ? null : t.name, "replyphoto", w.photo,
                "replyusername", w.name, "rEPLY_ORDER", r.parentId == 0 ? 0 : 1, "nOTE_TIME", r.time,
                "nOTE_CONTENT", r.content, "dELETE_FLAG", "0",
                "note_reply_id", r.parentId == 0 ? null : String.valueOf(r.parentId));
    }

    /** 按时间正序；这一页没有时 status 0、msg "暂无数据"。 */
    private Resp findNoteDetailReply(Req r) {
        Post p = post(r.id("note_ID"));
        if (p == null) {
            return Resp.fail("帖子不存在");
        }
        List<Reply> all = new ArrayList<>();
        for (Reply rp : replies.values()) {
            if (rp.noteId == p.id && !rp.deleted) {
                all.add(rp);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Reply rp : slice(all, r.pageNo(), r.pageSize())) {
            list.add(replyData(rp));
        }
        return list.isEmpty() ? Resp.fail("暂无数据") : Resp.ok("").put("noteReplyList", list);
    }

    /** member_ID = 被回复的人，reply_ID = 写的人，note_reply_ID = 上级评论（空 = 直接评论帖子）。 */
    private Resp noteReply(Req r) {
        Members.Member writer = s.members.get(r.id("reply_ID"));
        if (writer == null) {
            return Resp.fail("请先登录");
        }
        Post p = post(r.id("note_ID"));
        if (p == null) {
            return Resp.fail("帖子不存在");
        }
        if (r.t("note_Content").isEmpty()) {
            return Resp.fail("回复内容不能为空");
        }
        Reply parent = r.t("note_reply_ID").isEmpty() ? null : replies.get(r.id("note_reply_ID"));
        if (!r.t("note_reply_ID").isEmpty() && (parent == null || parent.deleted || parent.noteId != p.id)) {
            return Resp.fail("评论不存在");
        }
        Reply rp = new Reply();
        rp.id = ++replySeq;
        rp.noteId = p.id;
        rp.writerId = writer.id;
        rp.parentId = parent == null ? 0 : parent.id;
        Members.Member target = s.members.get(r.id("member_ID"));
        rp.targetId = target != null ? target.id : parent != null ? parent.writerId : p.memberId;
        rp.content = r.t("note_Content");
        rp.time = now();
        replies.put(rp.id, rp);
        return Resp.ok("回复成功");
    }

    private Resp zanNote(Req r) {
        Members.Member m = s.members.get(r.id("member_ID"));
        if (m == null) {
            return Resp.fail("请先登录");
        }
        Post p = post(r.id("note_ID"));
        if (p == null) {
            return Resp.fail("帖子不存在");
        }
        if (!p.zans.add(m.id)) {
            return Resp.fail("您已经赞过了");
        }
        return Resp.ok("点赞成功");
    }

    /** 我的帖子 + totalCount。 */
    private Resp findNoteList(Req r) {
        long me = r.id("member_ID");
        List<Object> list = new ArrayList<>();
        for (Post p : newestFirst()) {
            if (p.memberId == me) {
                list.add(postData(p, me));
            }
        }
        return Resp.ok("").put("noteList", slice(list, r.pageNo(), r.pageSize())).put("totalCount", list.size());
    }

    /** 我写的评论（MyReplyModel：帖子的字段 + replyid/replycontent/replytime…）+ totalCount，新的在前。 */
    private Resp findNoteReplyList(Req r) {
        long me = r.id("member_ID");
        List<Object> list = new ArrayList<>();
        List<Reply> all = new ArrayList<>(replies.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Reply rp = all.get(i);
            Post p = post(rp.noteId);
            if (rp.writerId != me || rp.deleted || p == null) {
                continue;
            }
            Map<String, Object> m = postData(p, me);
            Members.Member w = s.members.get(rp.writerId);
            m.put("replyid", String.valueOf(rp.id));
            m.put("replycontent", rp.content);
            m.put("replytime", rp.time);
            m.put("replyphoto", w.photo);
            m.put("replyusername", w.name);
            m.put("status", "0");
            list.add(m);
        }
        return Resp.ok("").put("myReplyList", slice(list, r.pageNo(), r.pageSize())).put("totalCount", list.size());
    }

    private Resp deleteNote(Req r) {
        Post p = post(r.id("note_ID"));
        if (p == null) {
            return Resp.fail("帖子不存在");
        }
        p.deleted = true;
        return Resp.ok("删除成功");
    }

    private Resp deleteNoteReply(Req r) {
        Reply rp = replies.get(r.id("reply_ID"));
        if (rp == null || rp.deleted) {
            return Resp.fail("评论不存在");
        }
        rp.deleted = true;
        return Resp.ok("删除成功");
    }
}
