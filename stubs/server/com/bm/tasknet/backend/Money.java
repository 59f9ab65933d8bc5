// Stand-in for the app's backend: the money ledger, balances, pay password, Alipay account, withdrawals, payments and Alipay notifies.
package com.bm.tasknet.backend;

import com.bm.tasknet.backend.BackendServer.Req;
import com.bm.tasknet.backend.BackendServer.Resp;
import com.bm.tasknet.backend.BackendServer.Route;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.bm.tasknet.backend.BackendServer.now;
import static com.bm.tasknet.backend.BackendServer.obj;
import static com.bm.tasknet.backend.BackendServer.slice;

/**
 * 一本账：每条记录有展示金额和对余额的影响（支付宝付的钱不动余额），余额就是影响之和。金额以分计。
 */
final class Money {

    /** 记录类别，即 PayRecordData.status 和查询参数 status：0 支付、1 收入、2 提现。 */
    static final int PAY = 0, INCOME = 1, WITHDRAW = 2;

    static final class Entry {
        long id, memberId, amount, delta;
        int category;
        String type, classname, taskId, taskTitle, date;
    }

    private final BackendServer s;
    private final List<Entry> ledger = new ArrayList<>();
    /** 已处理过的支付宝 out_trade_no（通知会重发）。 */
    private final Set<String> trades = new HashSet<>();
    private long entrySeq;

    Money(BackendServer s) {
        this.s = s;
    }

    void routes(Map<String, Route> m) {
        m.put("findAccount", this::findAccount);
        m.put("findAlipay", this::findAlipay);
        m.put("addAlipay", this::addAlipay);
        m.put("withdrewAlipay", this::withdrewAlipay);
        m.put("checkPayPassExist", this::checkPayPassExist);
        m.put("editPayPass", this::editPayPass);
        m.put("checkPayPass", this::checkPayPass);
        m.put("findTotalPay", this::findTotalPay);
        m.put("findPayRecord", this::findPayRecord);
        m.put("topPayment", r -> s.tasks.payPublish(r.id("memberID"), r.id("taskID"), cents(r.t("topMoney")) > 0,
                false, -1));
        m.put("reTaskpayment", r -> s.tasks.payDeposit(r.id("memberID"), r.id("taskID"), false, -1));
        m.put("seTaskPayment", r -> s.tasks.payWorkers(r.id("masterID"), Arrays.asList(r.t("workerID").split(",")),
                r.id("taskID"), false, -1));
        m.put("changePaySuccessTop", r -> notify(r, 5));
        m.put("changePaySuccessSeMoney", r -> notify(r, 3));
        m.put("changePaySuccessReMoney", r -> notify(r, 4));
    }

    // ---------------------------------------------------------------- 账本

    static String yuan(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    /** "12.5" → 1250；不是金额时 -1。 */
    static long cents(String v) {
        try {
            return new BigDecimal(v.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    void add(long memberId, int category, long amount, long delta, String type, String classname, Tasks.Task task) {
        Entry e = new Entry();
        e.id = ++entrySeq;
        e.memberId = memberId;
        e.category = category;
        e.amount = amount;
        e.delta = delta;
        e.type = type;
        e.classname = classname;
        e.taskId = task == null ? null : String.valueOf(task.id);
        e.taskTitle = task == null ? null : task.title;
        e.date = now();
        ledger.add(e);
    }

    long balance(long memberId) {
        long sum = 0;
        for (Entry e : ledger) {
            if (e.memberId == memberId) {
                sum += e.delta;
            }
        }
        return sum;
    }

    private Resp findAccount(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        return Resp.ok("").put("account", obj("id", String.valueOf(m.id), "memberID", String.valueOf(m.id),
                "balance", yuan(balance(m.id))));
    }

    /** 类别内金额合计，以元计，带分。 */
    private Resp findTotalPay(Req r) {
        int category = r.i("status", -1);
        long sum = 0;
        for (Entry e : ledger) {
            if (e.memberId == r.id("member_ID") && e.category == category) {
                sum += e.amount;
            }
        }
        return Resp.ok("").put("sum", sum / 100.0);
    }

    /** 新的在前；money 按 PayRecordData 带符号：收入 "+"，支付、提现 "-"。 */
    private Resp findPayRecord(Req r) {
        int category = r.i("status", -1);
        List<Object> list = new ArrayList<>();
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry e = ledger.get(i);
            if (e.memberId == r.id("member_ID") && e.category == category) {
                list.add(obj("id", String.valueOf(e.id), "memberID", String.valueOf(e.memberId),
                        "money", (e.category == INCOME ? "+" : "-") + yuan(e.amount), "type", e.type,
                        "classname", e.classname, "status", e.category, "recordDate", e.date,
                        "recordDateFormat", e.date.substring(0, 16), "tasktitle", e.taskTitle, "taskID", e.taskId));
            }
        }
        return Resp.ok("").put("recordList", slice(list, r.pageNo(), r.pageSize()));
    }

    // ---------------------------------------------------------------- 支付宝账户、提现

    private Resp findAlipay(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        if (m.alipayAccount == null) {
            return Resp.ok("没有支付宝信息");
        }
        return Resp.ok("").put("withdrew", obj("id", String.valueOf(m.id), "memberID", String.valueOf(m.id),
                "alipayAccount", m.alipayAccount, "alipayName", m.alipayName));
    }

    private Resp addAlipay(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        if (r.t("alipayAccount").isEmpty() || r.t("alipayName").isEmpty()) {
            return Resp.fail("请填写支付宝账号和姓名");
        }
        m.alipayAccount = r.t("alipayAccount");
        m.alipayName = r.t("alipayName");
        return Resp.ok("绑定成功");
    }

    /** 至少 20 元、不超过余额；手续费 20–100 元收 2 元，以上收 2%，从提现金额里扣。 */
    private Resp withdrewAlipay(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        if (m.alipayAccount == null) {
            return Resp.fail("请先绑定支付宝账号");
        }
        long amount = cents(r.t("money"));
        if (amount < 2000) {
            return Resp.fail("提现金额不能少于20元");
        }
        if (amount > balance(m.id)) {
            return Resp.fail("余额不足");
        }
        long fee = amount <= 10000 ? 200 : (amount * 2 + 50) / 100;
        add(m.id, WITHDRAW, amount, -amount, "提现申请",
                "提现到支付宝 " + m.alipayAccount + "，手续费" + yuan(fee) + "元", null);
        return Resp.ok("提现申请已提交");
    }

    // ---------------------------------------------------------------- 支付密码

    private Resp checkPayPassExist(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        return m == null ? Resp.fail("用户不存在") : Resp.ok("").put("exist", m.payPass != null);
    }

    private Resp editPayPass(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        if (!r.t("password").matches("\\d{6}")) {
            return Resp.fail("支付密码应为6位数字");
        }
        // 已有支付密码时，或找回支付密码（带了验证码）时，须有发到本会员手机的 "fp" 验证码
        if (m.payPass != null || r.s("code") != null) {
            String err = s.members.useCode(r.t("phone"), "fp", r.t("code"));
            if (err == null && !r.t("phone").equals(m.phone)) {
                err = "手机号与账号不符";
            }
            if (err != null) {
                return Resp.fail(err);
            }
        }
        m.payPass = r.t("password");
        return Resp.ok("支付密码设置成功");
    }

    private Resp checkPayPass(Req r) {
        Members.Member m = s.members.get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        return Resp.ok("").put("checkStatus", m.payPass != null && m.payPass.equals(r.t("payPass")));
    }

    // ---------------------------------------------------------------- 支付宝异步通知

    /**
     * out_trade_no = &lt;15 位&gt;_&lt;会员&gt;_&lt;任务&gt;[_...]：置顶/发布（5 段：…_置顶费_其余）、接单佣金（3 段）、付给接单人（4 段起：…_人1_人2…）。
     * 同一单号只处理一次。
     */
    private Resp notify(Req r, int parts) {
        String tradeNo = r.t("out_trade_no");
        String status = r.t("trade_status");
        if (!status.equals("TRADE_SUCCESS") && !status.equals("TRADE_FINISHED")) {
            return Resp.fail("交易未成功");
        }
        String[] p = tradeNo.split("_");
        if (p.length < 3 || (parts == 4 ? p.length < 4 : p.length != parts)) {
            return Resp.fail("订单号不正确");
        }
        if (trades.contains(tradeNo)) {
            return Resp.ok("success");
        }
        if (r.t("total_fee").isEmpty()) {
            return Resp.fail("缺少支付金额");
        }
        long paid = cents(r.t("total_fee"));
        long member = parseId(p[1]), task = parseId(p[2]);
        Resp resp;
        if (parts == 5) {
            resp = s.tasks.payPublish(member, task, cents(p[3]) > 0, true, paid);
        } else if (parts == 3) {
            resp = s.tasks.payDeposit(member, task, true, paid);
        } else {
            resp = s.tasks.payWorkers(member, Arrays.asList(p).subList(3, p.length), task, true, paid);
        }
        if (resp.status == 1) {
            trades.add(tradeNo);
            resp.msg = "success";
        }
        return resp;
    }

    private static long parseId(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
