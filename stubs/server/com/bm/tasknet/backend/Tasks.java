// Stand-in for the app's backend: tasks (publish, edit, pin, cancel, lists) and taking them (orders, results, appeals).
package com.bm.tasknet.backend;

import com.bm.tasknet.backend.BackendServer.Req;
import com.bm.tasknet.backend.BackendServer.Resp;
import com.bm.tasknet.backend.BackendServer.Route;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bm.tasknet.backend.BackendServer.TIME;
import static com.bm.tasknet.backend.BackendServer.blank;
import static com.bm.tasknet.backend.BackendServer.now;
import static com.bm.tasknet.backend.BackendServer.obj;
import static com.bm.tasknet.backend.BackendServer.slice;

/**
 * 任务和接单。
 * 任务状态（SentTaskData.status）：0 抢单中、1 进行中（名额已满）、2 已完成、3 已取消、4 未付款。
 * 接单状态（MyTaskData.status / MeagessData.reservedfield2）："6" 佣金未付、"0" 等待确认、"1" 进行中、
 * "2" 成果待确认、"3" 已完成、"4" 已放弃、"7" 被拒绝；is_return "1" 为被退回，申诉 "0" 无、"1" 申诉中。
 * 名额按 "0".."3" 计；钱：发布时整单酬劳进托管，确认成果时付给接单人并退还佣金。
 */
final class Tasks {

    static final class Task {
        long id, memberId, rem, escrow;
        String classifyId, title, explain, city, top = "0", phone, qq, startDate, endDate, releaseDate, httpUrl;
        int publishFlag, people, status = 4;
        /** 发布或修改时要了置顶（付了置顶费后 top 才是 "1"）。 */
        boolean deleted, pinWanted;
        final String[] images = new String[9];
    }

    static final class Receive {
        long id, taskId, memberId, deposit, achievementId;
        String status = "6", isReturn = "0", appeal = "0", appealReason, rejectReason, returnReason, grabDate;
        /** 后台驳回申诉的理由（appeal "3"）。 */
        String appealRejectReason;
        boolean deleted;
    }

    static final class Achievement {
        long id, taskId, memberId, receiveId;
        String status = "2", text, grabDate, releaseDate, comment;
        int isReturn;
        final String[] images = new String[9];
    }

    private static final List<String> HOLDING = Arrays.asList("0", "1", "2", "3");
    private static final DateTimeFormatter LOOSE = DateTimeFormatter.ofPattern("u-M-d H:m:s");

    private final BackendServer s;
    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private final Map<Long, Receive> receives = new LinkedHashMap<>();
    private final Map<Long, Achievement> achievements = new LinkedHashMap<>();
    private long taskSeq, receiveSeq, achievementSeq;

    Tasks(BackendServer s) {
        this.s = s;
    }

    void routes(Map<String, Route> m) {
        m.put("addTask", this::addTask);
        m.put("initUpdateTask", this::initUpdateTask);
        m.put("updateTask", this::updateTask);
        m.put("cancelTask", this::cancelTask);
        m.put("deleteAppTask", this::deleteAppTask);
        m.put("findMySeTask", this::findMySeTask);
        m.put("findNotLoginTask", this::findNotLoginTask);
        m.put("findLoginTask", this::findLoginTask);
        m.put("findNewAllTask", r -> openList(r, false, "pageClassifyTaskList"));
        m.put("findTopAllTask", r -> openList(r, true, "pageStickClassifyTaskList"));
        m.put("findTopTask", this::findTopTask);
        m.put("findTaskDetail", this::findTaskDetail);
        m.put("findReceiveTaskDetail", this::findReceiveTaskDetail);
        m.put("findMemberList", this::findMemberList);
        m.put("addRecieveTask", this::addRecieveTask);
        m.put("confirmReceiveTask", this::confirmReceiveTask);
        m.put("refuseTask", this::refuseTask);
        m.put("findMyReTask", this::findMyReTask);
        m.put("addAchievement", this::addAchievement);
        m.put("findAchievementList", this::findAchievementList);
        m.put("validationResult", this::validationResult);
        m.put("returnResult", this::returnResult);
        m.put("findComment", this::findComment);
        m.put("achievementAppeal", this::achievementAppeal);
        m.put("cancelAppeal", this::cancelAppeal);
        m.put("updateTaskStatus", this::updateTaskStatus);
        m.put("deleteAppReceiveTask", this::deleteAppReceiveTask);
    }

    // ---------------------------------------------------------------- 查找、计数

    private Task task(long id) {
        Task t = tasks.get(id);
        return t == null || t.deleted ? null : t;
    }

    private List<Receive> receivesOf(Task t) {
        List<Receive> list = new ArrayList<>();
        for (Receive r : receives.values()) {
            if (r.taskId == t.id) {
                list.add(r);
            }
        }
        return list;
    }

    /** 该会员在该任务上最近的一条接单（放弃、被拒后可以再抢，所以取最新的）。 */
    private Receive receiveOf(long taskId, long memberId) {
        Receive found = null;
        for (Receive r : receives.values()) {
            if (r.taskId == taskId && r.memberId == memberId) {
                found = r;
            }
        }
        return found;
    }

    private int taken(Task t) {
        int n = 0;
        for (Receive r : receivesOf(t)) {
            if (HOLDING.contains(r.status)) {
                n++;
            }
        }
        return n;
    }

    /** 接过的单数（不含佣金未付的），或只数已完成的。 */
    int receivedCount(long memberId, boolean completedOnly) {
        int n = 0;
        for (Receive r : receives.values()) {
            if (r.memberId == memberId && (completedOnly ? r.status.equals("3") : !r.status.equals("6"))) {
                n++;
            }
        }
        return n;
    }

    /** 抢单中 / 进行中 / 已完成 随接单变化。 */
    private void recompute(Task t) {
        if (t.status != 0 && t.status != 1) {
            return;
        }
        int done = 0;
        for (Receive r : receivesOf(t)) {
            if (r.status.equals("3")) {
                done++;
            }
        }
        t.status = done >= t.people ? 2 : taken(t) >= t.people ? 1 : 0;
    }

    private static long pinFee(Task t) {
        long total = t.rem * t.people;
        return total > 50000 ? total / 10000 * 100 : 500;
    }

    private static long deposit(Task t) {
        return t.rem <= 30000 ? 600 : (t.rem * 2 + 50) / 100;
    }

    private static String plain(long cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : Money.yuan(cents);
    }

    // ---------------------------------------------------------------- 输出

    /** MyTaskData 的任务部分。publish_Flag 按 bean：1 个人、2 企业。 */
    private Map<String, Object> myTaskData(Task t) {
        Members.Member owner = s.members.get(t.memberId);
        Map<String, Object> m = obj("id", String.valueOf(t.id), "memberID", String.valueOf(t.memberId),
                "classifyID", t.classifyId, "top", t.top, "title", t.title, "explain", t.explain,
                "remuneration", plain(t.rem), "remunerationTotal", Money.yuan(total(t)),
                "people", String.valueOf(t.people), "releaseDate", t.releaseDate, "startDate", t.startDate,
                "endDate", t.endDate, "qQ", t.qq, "phone", t.phone, "city", t.city, "status", String.valueOf(t.status),
                "sendName", owner == null ? null : owner.name, "publish_Flag", t.publishFlag + 1,
                "reservedfield1", s.misc.categoryName(t.classifyId), "reservedfield2", String.valueOf(taken(t)),
                "reservedfield3", String.valueOf(t.people - taken(t)), "http_url", t.httpUrl);
        for (int i = 0; i < 9; i++) {
            m.put("image" + (i + 1), t.images[i]);
        }
        return m;
    }

    /** 接单人列表里的一行：任务 + 接单（reservedfield3 = 接单 id，reservedfield4 = 申诉）。 */
    private Map<String, Object> receiveRow(Receive r) {
        Map<String, Object> m = myTaskData(tasks.get(r.taskId));
        m.put("status", r.status);
        m.put("is_return", r.isReturn);
        m.put("reservedfield3", String.valueOf(r.id));
        m.put("reservedfield4", r.appeal);
        m.put("achievementID", r.achievementId == 0 ? null : String.valueOf(r.achievementId));
        m.put("rejectReason", r.rejectReason);
        m.put("returnReason", r.returnReason);
        m.put("appealReason", r.appealReason);
        return m;
    }

    private long total(Task t) {
        return t.rem * t.people + (t.pinWanted || "1".equals(t.top) ? pinFee(t) : 0);
    }

    /** SentTaskData；reservedfield4 = 有人等发布人确认。 */
    private Map<String, Object> sentTaskData(Task t) {
        Map<String, Object> m = myTaskData(t);
        boolean waiting = false;
        for (Receive r : receivesOf(t)) {
            waiting |= r.status.equals("0");
        }
        m.put("status", t.status);
        m.put("flg", 0);
        m.put("waitPayPeople", new ArrayList<>());
        m.put("reservedfield4", waiting);
        return m;
    }

    /** MeagessData：接单人 + 接单状态（reservedfield2）+ 申诉（status）。 */
    private Map<String, Object> memberRow(Receive r) {
        Members.Member w = s.members.get(r.memberId);
        return obj("id", String.valueOf(w.id), "receiveTaskId", String.valueOf(r.id), "photo", w.photo,
                "username", w.name, "phoneNumber", w.phone, "createDate", w.createDate,
                "status", r.appeal, "reservedfield1", r.grabDate, "reservedfield2", r.status,
                "reservedfield3", r.appealRejectReason);
    }

    /** MemberResultInfo。 */
    private Map<String, Object> resultInfo(Achievement a) {
        Map<String, Object> m = obj("id", String.valueOf(a.id), "taskID", String.valueOf(a.taskId),
                "memberID", String.valueOf(a.memberId), "receiveTaskId", String.valueOf(a.receiveId),
                "status", a.status, "isReturn", a.isReturn, "grabDate", a.grabDate, "reservedfield1", a.text,
                "achievement", a.text, "releaseDate", a.releaseDate, "comment", a.comment);
        for (int i = 0; i < 9; i++) {
            m.put("image" + (i + 1), a.images[i]);
        }
        return m;
    }

    /**
     * ReceiveTask，按 bean 的说明编码：status 1 待支付、9 已付佣金待确认、3 进行中、5 待审核、6 完成、12 失败（放弃/被拒）；
     * isReturn 0 审核不通过（被退回）、1 审核中、2 审核通过；appeal 0 无、1 申诉中。Reservedfield1 为 app 的接单状态码。
     */
    private Map<String, Object> receiveTask(Receive r) {
        int status;
        switch (r.status) {
            case "6": status = 1; break;
            case "0": status = 9; break;
            case "1": status = 3; break;
            case "2": status = 5; break;
            case "3": status = 6; break;
            default: status = 12;
        }
        Map<String, Object> m = obj("id", r.id, "taskID", r.taskId, "memberID", r.memberId, "status", status,
                "isReturn", r.isReturn.equals("1") ? 0 : r.status.equals("3") ? 2 : 1,
                "appeal", r.appeal.equals("1") ? 1 : 0, "commission", r.deposit / 100.0, "grabDate", r.grabDate,
                "appealReason", r.appealReason, "receiveTaskId", r.id, "rejectReason", r.rejectReason,
                "isDel", "0", "Reservedfield1", r.status);
        Achievement a = achievements.get(r.achievementId);
        for (int i = 0; a != null && i < 9; i++) {
            m.put("image" + (i + 1), a.images[i]);
        }
        return m;
    }

    // ---------------------------------------------------------------- 发布

    /** "2016-9-1 9:5:3" / "2016-09-01 09:05:03" / "2016-09-01"（补 00:00:00 或 23:59:59）→ 标准格式；不对时 null。 */
    private static String date(String v, boolean endOfDay) {
        try {
            if (v.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                v += endOfDay ? " 23:59:59" : " 0:0:0";
            }
            return LocalDateTime.parse(v, LOOSE).format(TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** 标题、说明、城市、联系方式、日期、图片；发布和修改共用。不对时返回失败信息。 */
    private String fill(Task t, Req r) {
        if (r.t("title").isEmpty() || r.t("title").length() > 50) {
            return "标题应为1-50字";
        }
        if (s.misc.category(r.t("classifyID")) == null) {
            return "请选择任务分类";
        }
        if (r.t("explain").isEmpty()) {
            return "请填写任务说明";
        }
        boolean cityBound = s.misc.cityBound(r.t("classifyID"));
        if (cityBound && r.t("city").isEmpty()) {
            return "请选择城市";
        }
        String start = date(r.t("startDate"), false), end = date(r.t("endDate"), true);
        if (start == null || end == null || end.compareTo(start) <= 0) {
            return "任务时间不正确";
        }
        t.title = r.t("title");
        t.classifyId = r.t("classifyID");
        t.explain = r.t("explain");
        t.httpUrl = r.t("http_url");
        t.city = cityBound ? r.t("city") : "全国";
        t.phone = r.t("phone");
        t.qq = r.t("QQ");
        t.pinWanted = "1".equals(r.t("top"));
        t.startDate = start;
        t.endDate = end;
        for (int i = 0; i < 9; i++) {
            String img = r.t("image" + (i + 1));
            t.images[i] = img.startsWith("http://") || img.startsWith("https://") ? img : null;
        }
        return null;
    }

    /** 新任务未付款（4），付清酬劳（和置顶费）后才开始抢单。 */
    private Resp addTask(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        String flag = r.t("publish_flag");
        if (!flag.equals("0") && !flag.equals("1")) {
            return Resp.fail("发布方式不正确");
        }
        if (flag.equals("0") ? m.cerId == null : m.cerBusId == null) {
            return Resp.fail(flag.equals("0") ? "请先完成个人认证" : "请先完成企业认证");
        }
        Task t = new Task();
        t.people = r.i("people", 0);
        t.rem = Money.cents(r.t("remuneration"));
        if (t.people < 1 || t.people > 100) {
            return Resp.fail("人数应为1-100");
        }
        if (t.rem <= 0) {
            return Resp.fail("酬劳不正确");
        }
        String err = fill(t, r);
        if (err != null) {
            return Resp.fail(err);
        }
        t.id = ++taskSeq;
        t.memberId = m.id;
        t.publishFlag = Integer.parseInt(flag);
        t.releaseDate = now();
        tasks.put(t.id, t);
        return Resp.ok("发布成功").put("taskID", String.valueOf(t.id));
    }

    private Resp initUpdateTask(Req r) {
        Task t = task(r.id("taskID"));
        return t == null ? Resp.fail("任务不存在") : Resp.ok("").put("initUpdateTask", sentTaskData(t));
    }

    /** 只在抢单中且没人接单时可改；人数、酬劳不变；置顶要另外付费（topPayment）。 */
    private Resp updateTask(Req r) {
        Task t = task(r.id("taskID"));
        if (t == null) {
            return Resp.fail("任务不存在");
        }
        if (t.status != 0 || taken(t) > 0) {
            return Resp.fail("任务已有人接单，不能修改");
        }
        String err = fill(t, r);
        return err != null ? Resp.fail(err) : Resp.ok("修改成功");
    }

    /** 没人接单时可取消：退回托管的酬劳，还没付佣金的抢单作废。 */
    private Resp cancelTask(Req r) {
        Task t = task(r.id("taskID"));
        if (t == null) {
            return Resp.fail("任务不存在");
        }
        if (t.status != 0 && t.status != 4) {
            return Resp.fail("当前状态不能取消");
        }
        if (taken(t) > 0) {
            return Resp.fail("任务已有人接单，不能取消");
        }
        for (Receive rc : receivesOf(t)) {
            if (rc.status.equals("6")) {
                rc.status = "7";
                rc.rejectReason = "任务已取消";
            }
        }
        if (t.escrow > 0) {
            s.money.add(t.memberId, Money.INCOME, t.escrow, t.escrow, "退款", "取消任务退还酬劳", t);
            t.escrow = 0;
        }
        t.status = 3;
        return Resp.ok("任务已取消");
    }

    private Resp deleteAppTask(Req r) {
        Task t = task(r.id("taskID"));
        if (t == null) {
            return Resp.fail("任务不存在");
        }
        if (t.status != 2 && t.status != 3 && t.status != 4) {
            return Resp.fail("进行中的任务不能删除");
        }
        t.deleted = true;
        return Resp.ok("删除成功");
    }

    // ---------------------------------------------------------------- 列表

    /** status：""全部、"-1" 未付款、"0".."3"。 */
    private Resp findMySeTask(Req r) {
        String status = r.t("status");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Task t : newestFirst()) {
            if (t.memberId == r.id("memberID")
                    && (status.isEmpty() || String.valueOf(t.status).equals(status.equals("-1") ? "4" : status))) {
                list.add(sentTaskData(t));
            }
        }
        return Resp.ok("").put("SeTaskList", slice(list, r.pageNo(), r.pageSize()))
                .page(r.pageNo(), r.pageSize(), list.size());
    }

    private List<Task> newestFirst() {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (!t.deleted) {
                list.add(0, t);
            }
        }
        return list;
    }

    private static String cityKey(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** 抢单中的任务，按分类（空 = 全部）和城市（空 = 全部；全国分类不看城市）过滤，新的在前。 */
    private List<Map<String, Object>> open(String city, String classifyId, boolean pinnedOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Task t : newestFirst()) {
            if (t.status != 0 || (pinnedOnly && !"1".equals(t.top))
                    || (!classifyId.isEmpty() && !classifyId.equals(t.classifyId))) {
                continue;
            }
            if (!city.isEmpty() && s.misc.cityBound(t.classifyId) && !cityKey(city).equals(cityKey(t.city))) {
                continue;
            }
            list.add(myTaskData(t));
        }
        return list;
    }

    private Resp openList(Req r, boolean pinnedOnly, String key) {
        List<Map<String, Object>> list = open(r.t("city"), r.t("classifyID"), pinnedOnly);
        return Resp.ok("").put(key, slice(list, r.pageNo(), r.pageSize())).page(r.pageNo(), r.pageSize(), list.size());
    }

    /** 分类页顶部：最新的 3 个置顶任务。 */
    private Resp findTopTask(Req r) {
        return Resp.ok("").put("stickClassifyTaskList", slice(open(r.t("city"), r.t("classifyID"), true), 1, 3));
    }

    /** 未登录首页：本城最新的 10 个任务。 */
    private Resp findNotLoginTask(Req r) {
        return Resp.ok("").put("taskList", slice(open(r.t("city"), "", false), 1, 10));
    }

    /** 登录首页：我最近接的 5 单和最近发布的 5 个任务。 */
    private Resp findLoginTask(Req r) {
        long me = r.id("memberID");
        if (s.members.get(me) == null) {
            return Resp.fail("用户不存在");
        }
        List<Map<String, Object>> mine = new ArrayList<>(), taken = new ArrayList<>();
        for (Task t : newestFirst()) {
            if (t.memberId == me) {
                mine.add(myTaskData(t));
            }
        }
        List<Receive> all = new ArrayList<>(receives.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Receive rc = all.get(i);
            if (rc.memberId == me && !rc.deleted && task(rc.taskId) != null) {
                taken.add(receiveRow(rc));
            }
        }
        return Resp.ok("").put("myReTaskList", slice(taken, 1, 5)).put("mySeTaskList", slice(mine, 1, 5));
    }

    /** status：逗号分隔的接单状态，"" 全部。 */
    private Resp findMyReTask(Req r) {
        List<String> wanted = Arrays.asList(r.t("status").split(","));
        List<Map<String, Object>> list = new ArrayList<>();
        List<Receive> all = new ArrayList<>(receives.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Receive rc = all.get(i);
            if (rc.memberId == r.id("memberID") && !rc.deleted && task(rc.taskId) != null
                    && (r.t("status").isEmpty() || wanted.contains(rc.status))) {
                list.add(receiveRow(rc));
            }
        }
        return Resp.ok("").put("taskList", slice(list, r.pageNo(), r.pageSize()))
                .page(r.pageNo(), r.pageSize(), list.size());
    }

    /** 任务详情（task）和它的接单人（memberList，分页）。 */
    private Resp findTaskDetail(Req r) {
        Task t = task(r.id("taskID"));
        if (t == null) {
            return Resp.fail("任务不存在");
        }
        List<Map<String, Object>> members = new ArrayList<>();
        for (Receive rc : receivesOf(t)) {
            members.add(memberRow(rc));
        }
        return Resp.ok("").put("task", myTaskData(t)).put("memberList", slice(members, r.pageNo(), r.pageSize()))
                .page(r.pageNo(), r.pageSize(), members.size());
    }

    /** 查看者在该任务上的接单；没接过时 status 1 且没有 receiveTask。 */
    private Resp findReceiveTaskDetail(Req r) {
        if (task(r.id("taskID")) == null) {
            return Resp.fail("任务不存在");
        }
        Receive rc = receiveOf(r.id("taskID"), r.id("memberID"));
        return rc == null || rc.deleted ? Resp.ok("未抢单") : Resp.ok("").put("receiveTask", receiveTask(rc));
    }

    private Resp findMemberList(Req r) {
        Task t = task(r.id("taskID"));
        if (t == null) {
            return Resp.fail("任务不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Receive rc : receivesOf(t)) {
            list.add(memberRow(rc));
        }
        return Resp.ok("").put("memberList", slice(list, r.pageNo(), r.pageSize()));
    }

    // ---------------------------------------------------------------- 付款（余额或支付宝通知）

    private void pay(long memberId, long amount, boolean viaAlipay, String type, String what, Task t) {
        s.money.add(memberId, Money.PAY, amount, viaAlipay ? 0 : -amount, type,
                what + (viaAlipay ? "（支付宝）" : "（余额）"), t);
    }

    private Resp checkPaid(long memberId, long owed, boolean viaAlipay, long paid) {
        if (owed <= 0) {
            return Resp.fail("无需支付");
        }
        if (viaAlipay && paid < owed) {
            return Resp.fail("支付金额不足");
        }
        if (!viaAlipay && s.money.balance(memberId) < owed) {
            return Resp.fail("余额不足");
        }
        return null;
    }

    /** 未付款的任务付酬劳进托管（转为抢单中），要置顶且还没置顶的付置顶费。 */
    Resp payPublish(long memberId, long taskId, boolean pin, boolean viaAlipay, long paid) {
        Task t = task(taskId);
        if (t == null || t.memberId != memberId) {
            return Resp.fail("任务不存在");
        }
        long escrow = t.status == 4 ? t.rem * t.people : 0;
        long fee = pin && t.top.equals("0") && t.status != 2 && t.status != 3 ? pinFee(t) : 0;
        Resp err = checkPaid(memberId, escrow + fee, viaAlipay, paid);
        if (err != null) {
            return err;
        }
        if (escrow > 0) {
            pay(memberId, escrow, viaAlipay, "任务支出", "任务酬劳", t);
            t.escrow += escrow;
            t.status = 0;
        }
        if (fee > 0) {
            pay(memberId, fee, viaAlipay, "任务支出", "置顶费用", t);
            t.top = "1";
        }
        return Resp.ok("支付成功");
    }

    /** 接单人付佣金：佣金未付（"6"）→ 等待确认（"0"）。 */
    Resp payDeposit(long memberId, long taskId, boolean viaAlipay, long paid) {
        Task t = task(taskId);
        Receive rc = receiveOf(taskId, memberId);
        if (t == null || rc == null || !rc.status.equals("6")) {
            return Resp.fail("没有待付款的抢单");
        }
        if (t.status != 0 || taken(t) >= t.people) {
            return Resp.fail("名额已满");
        }
        Resp err = checkPaid(memberId, rc.deposit, viaAlipay, paid);
        if (err != null) {
            return err;
        }
        pay(memberId, rc.deposit, viaAlipay, "考核支出", "接单佣金", t);
        rc.status = "0";
        recompute(t);
        return Resp.ok("支付成功");
    }

    /** 发布人直接给列出的接单人各付一份酬劳（不经托管）。 */
    Resp payWorkers(long masterId, List<String> workerIds, long taskId, boolean viaAlipay, long paid) {
        Task t = task(taskId);
        if (t == null || t.memberId != masterId) {
            return Resp.fail("任务不存在");
        }
        List<Long> workers = new ArrayList<>();
        for (String id : workerIds) {
            Receive rc = id.trim().matches("\\d+") ? receiveOf(taskId, Long.parseLong(id.trim())) : null;
            if (rc == null || !HOLDING.contains(rc.status)) {
                return Resp.fail("接单人不正确：" + id);
            }
            workers.add(rc.memberId);
        }
        Resp err = checkPaid(masterId, t.rem * workers.size(), viaAlipay, paid);
        if (err != null) {
            return err;
        }
        pay(masterId, t.rem * workers.size(), viaAlipay, "雇佣支出", "付给接单人", t);
        for (long w : workers) {
            s.money.add(w, Money.INCOME, t.rem, t.rem, "任务收入", "任务酬劳", t);
        }
        return Resp.ok("支付成功");
    }

    // ---------------------------------------------------------------- 接单

    /** 抢单：建一条佣金未付的接单，回 receiveTask（commission = 佣金：酬劳 300 元以内 6 元，以上 2%）。 */
    private Resp addRecieveTask(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        Task t = task(r.id("taskID"));
        if (m == null || t == null) {
            return Resp.fail(m == null ? "用户不存在" : "任务不存在");
        }
        if (t.memberId == m.id) {
            return Resp.fail("不能接自己发布的任务");
        }
        if (t.status != 0) {
            return Resp.fail("任务不在抢单中");
        }
        Receive rc = receiveOf(t.id, m.id);
        if (rc != null && rc.status.equals("6")) {
            return Resp.ok("请支付佣金").put("receiveTask", receiveTask(rc));
        }
        if (rc != null && HOLDING.contains(rc.status)) {
            return Resp.fail("您已经抢过这个任务");
        }
        if (taken(t) >= t.people) {
            return Resp.fail("名额已满");
        }
        rc = new Receive();
        rc.id = ++receiveSeq;
        rc.taskId = t.id;
        rc.memberId = m.id;
        rc.deposit = deposit(t);
        rc.grabDate = now();
        receives.put(rc.id, rc);
        return Resp.ok("抢单成功").put("receiveTask", receiveTask(rc));
    }

    private Receive receiveFor(Req r, String taskKey, String memberKey) {
        return receiveOf(r.id(taskKey), r.id(memberKey));
    }

    private Resp confirmReceiveTask(Req r) {
        Receive rc = receiveFor(r, "taskID", "memberID");
        if (rc == null || !rc.status.equals("0")) {
            return Resp.fail("没有等待确认的接单");
        }
        rc.status = "1";
        recompute(tasks.get(rc.taskId));
        return Resp.ok("已确认");
    }

    /** 拒绝等待确认（或还没付佣金）的接单，退还佣金，空出名额。 */
    private Resp refuseTask(Req r) {
        Receive rc = receives.get(r.id("receiveTaskId"));
        if (rc == null || rc.taskId != r.id("taskId")) {
            rc = receiveFor(r, "taskId", "memberId");
        }
        if (rc == null || (!rc.status.equals("0") && !rc.status.equals("6"))) {
            return Resp.fail("没有可拒绝的接单");
        }
        Task t = tasks.get(rc.taskId);
        if (rc.status.equals("0")) {
            s.money.add(rc.memberId, Money.INCOME, rc.deposit, rc.deposit, "退款", "接单被拒退还佣金", t);
        }
        rc.status = "7";
        rc.rejectReason = r.t("reason");
        recompute(t);
        return Resp.ok("已拒绝该接单");
    }

    private Resp addAchievement(Req r) {
        Receive rc = receives.get(r.id("rtID"));
        if (rc == null || (!blank(r.s("memberID")) && rc.memberId != r.id("memberID"))) {
            return Resp.fail("接单不存在");
        }
        if (!rc.status.equals("1")) {
            return Resp.fail("当前状态不能提交成果");
        }
        if (r.t("achievement").isEmpty()) {
            return Resp.fail("请填写成果说明");
        }
        Achievement a = new Achievement();
        a.id = ++achievementSeq;
        a.taskId = rc.taskId;
        a.memberId = rc.memberId;
        a.receiveId = rc.id;
        a.text = r.t("achievement");
        a.grabDate = now();
        a.releaseDate = now();
        for (int i = 0; i < 9; i++) {
            String img = r.t("image" + (i + 1));
            a.images[i] = img.startsWith("http://") || img.startsWith("https://") ? img : null;
        }
        achievements.put(a.id, a);
        rc.status = "2";
        rc.isReturn = "0";
        rc.achievementId = a.id;
        return Resp.ok("提交成功");
    }

    private Resp findAchievementList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Achievement a : achievements.values()) {
            if (a.taskId == r.id("taskID") && (blank(r.s("memberID")) || a.memberId == r.id("memberID"))) {
                list.add(resultInfo(a));
            }
        }
        return Resp.ok("").put("achievementList", list);
    }

    private Achievement pending(Req r, String key) {
        Achievement a = achievements.get(r.id(key));
        Receive rc = a == null ? null : receives.get(a.receiveId);
        return a != null && a.status.equals("2") && a.isReturn == 0 && rc.status.equals("2")
                && rc.achievementId == a.id ? a : null;
    }

    /** 通过成果：从托管付酬劳给接单人，退还佣金，记评价。 */
    private Resp validationResult(Req r) {
        Achievement a = pending(r, "achievementID");
        if (a == null) {
            return Resp.fail("没有待确认的成果");
        }
        Receive rc = receives.get(a.receiveId);
        Task t = tasks.get(a.taskId);
        a.status = "3";
        a.comment = r.t("comment").isEmpty() ? "好评" : r.t("comment");
        rc.status = "3";
        t.escrow -= t.rem;
        s.money.add(rc.memberId, Money.INCOME, t.rem, t.rem, "任务收入", "任务酬劳", t);
        s.money.add(rc.memberId, Money.INCOME, rc.deposit, rc.deposit, "退款", "任务完成退还佣金", t);
        recompute(t);
        return Resp.ok("确认成功");
    }

    /** 退回成果：接单回到进行中并标记退回。 */
    private Resp returnResult(Req r) {
        Achievement a = pending(r, "achievementId");
        if (a == null) {
            return Resp.fail("没有待确认的成果");
        }
        Receive rc = receives.get(a.receiveId);
        a.isReturn = 1;
        rc.status = "1";
        rc.isReturn = "1";
        rc.returnReason = r.t("rejectReason");
        return Resp.ok("已退回");
    }

    private Resp findComment(Req r) {
        Achievement a = achievements.get(r.id("achievementID"));
        return a == null ? Resp.fail("成果不存在") : Resp.ok("").put("model", resultInfo(a));
    }

    private Resp achievementAppeal(Req r) {
        Receive rc = receiveFor(r, "taskID", "memberID");
        if (rc == null || !rc.status.equals("1") || !rc.isReturn.equals("1") || rc.appeal.equals("1")) {
            return Resp.fail("只有被退回的任务可以申诉");
        }
        if (r.t("appealReason").isEmpty()) {
            return Resp.fail("请填写申诉理由");
        }
        rc.appeal = "1";
        rc.appealReason = r.t("appealReason");
        return Resp.ok("申诉已提交");
    }

    private Resp cancelAppeal(Req r) {
        Receive rc = receiveFor(r, "taskID", "memberID");
        if (rc == null || !rc.appeal.equals("1")) {
            return Resp.fail("没有申诉中的任务");
        }
        rc.appeal = "0";
        return Resp.ok("已撤销申诉");
    }

    /** 后台（没有 app 接口）驳回申诉中的申诉：appeal "3"，记下理由。 */
    void rejectAppeal(long taskId, long memberId, String reason) {
        Receive rc = receiveOf(taskId, memberId);
        if (rc != null && rc.appeal.equals("1")) {
            rc.appeal = "3";
            rc.appealRejectReason = reason;
        }
    }

    /** 放弃（status "4"）：佣金不退，空出名额。 */
    private Resp updateTaskStatus(Req r) {
        Receive rc = receiveFor(r, "taskID", "memberID");
        if (!r.t("status").equals("4")) {
            return Resp.fail("状态不正确");
        }
        if (rc == null || (!rc.status.equals("1") && !rc.status.equals("2")) || rc.appeal.equals("1")) {
            return Resp.fail("当前状态不能放弃");
        }
        rc.status = "4";
        recompute(tasks.get(rc.taskId));
        return Resp.ok("已放弃");
    }

    private Resp deleteAppReceiveTask(Req r) {
        Receive rc = receives.get(r.id("rtID"));
        if (rc == null || rc.deleted) {
            return Resp.fail("接单不存在");
        }
        if (!Arrays.asList("3", "4", "5", "7").contains(rc.status)) {
            return Resp.fail("进行中的任务不能删除");
        }
        rc.deleted = true;
        return Resp.ok("删除成功");
    }
}
