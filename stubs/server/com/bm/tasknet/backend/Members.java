// Stand-in for the app's backend: members, SMS codes, third-party login, profile, tags and certification.
package com.bm.tasknet.backend;

import com.bm.tasknet.backend.BackendServer.Req;
import com.bm.tasknet.backend.BackendServer.Resp;
import com.bm.tasknet.backend.BackendServer.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static com.bm.tasknet.backend.BackendServer.blank;
import static com.bm.tasknet.backend.BackendServer.now;
import static com.bm.tasknet.backend.BackendServer.obj;
import static com.bm.tasknet.backend.BackendServer.str;

/**
 * 会员、短信验证码、认证和标签。
 */
final class Members {

    /** 请求里的标签类型 0 资源、1 行业、2 职业、3 需求 → ResourcesData.rESOURCE_TYPE（1 行业 2 职业 3 资源 4 需求）。 */
    private static final String[] BEAN_TYPE = {"3", "1", "2", "4"};
    private static final String[] TAG_FIELD = {"resource", "industry", "career", "requirement"};

    static final class Member {
        long id;
        String phone, password, email, username, name, photo, sex, age, city, profile, thirdID, thirdAccount;
        int loginType, createMode;
        String createDate, lastLoginDate;
        /** 认证记录 id，未认证为 null。 */
        String cerId, cerBusId;
        /** 按请求的标签类型 0..3 存的逗号分隔 id。 */
        final String[] tags = new String[4];
        String payPass, alipayAccount, alipayName;
        /** 分类 id → "0" 启用 / "1" 关闭。 */
        final Map<String, String> push = new HashMap<>();
    }

    static final class Code {
        long id;
        String phone, type, code, createDate;
        boolean used;
    }

    static final class Cert {
        long id, memberId;
        String realName, idNum, face, back, businessName, image1, image2, image3, createDate;
    }

    private final BackendServer s;
    private final Map<Long, Member> members = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<Long, Cert> certs = new HashMap<>();
    private final List<JsonObject> resources = new ArrayList<>();
    private final Random random = new Random();
    private long memberSeq = 10000, codeSeq, certSeq;

    Members(BackendServer s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("resources")) {
            resources.add(e.getAsJsonObject());
        }
    }

    void routes(Map<String, Route> m) {
        m.put("obtainVCode", this::obtainVCode);
        m.put("register", this::register);
        m.put("checkMobileLogin", this::checkMobileLogin);
        m.put("thirdLogin", this::thirdLogin);
        m.put("thirdRegister", this::thirdRegister);
        m.put("updatePassword", this::updatePassword);
        m.put("findMemberIndex", this::findMemberIndex);
        m.put("initMemberDetail", this::initMemberDetail);
        m.put("updateMember", this::updateMember);
        m.put("updateMemberPhoto", this::updateMemberPhoto);
        m.put("findResources", this::findResources);
        m.put("setResources", this::setResources);
        m.put("updateCertification", this::updateCertification);
        m.put("findPersonCerInfo", this::findPersonCerInfo);
        m.put("updateBusCertification", this::updateBusCertification);
        m.put("findBusinessCerInfo", this::findBusinessCerInfo);
    }

    Member get(long id) {
        return members.get(id);
    }

    private Member byPhone(String phone) {
        for (Member m : members.values()) {
            if (phone.equals(m.phone)) {
                return m;
            }
        }
        return null;
    }

    String lastSmsCode(String phone, String type) {
        Code c = codes.get(phone + "|" + type);
        return c == null ? null : c.code;
    }

    // ---------------------------------------------------------------- 验证码、注册、登录

    private Resp obtainVCode(Req r) {
        String phone = r.t("phone"), type = r.t("type");
        if (!phone.matches("1\\d{10}")) {
            return Resp.fail("手机号码格式不正确");
        }
        if (!type.equals("zc") && !type.equals("fp")) {
            return Resp.fail("验证码类型不正确");
        }
        if (type.equals("zc") && byPhone(phone) != null) {
            return Resp.fail("该手机号已注册");
        }
        if (type.equals("fp") && byPhone(phone) == null) {
            return Resp.fail("该手机号未注册");
        }
        Code c = new Code();
        c.id = ++codeSeq;
        c.phone = phone;
        c.type = type;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.createDate = now();
        codes.put(phone + "|" + type, c);
        // The code is only printed to standard output and not sent by SMS as the real backend
        // would send it, so in tests it is read from the console or through lastSmsCode.
        System.out.println("SMS to " + phone + " (" + type + "): " + c.code);
        return Resp.ok("验证码已发送").put("memberCode",
                obj("id", String.valueOf(c.id), "phone", phone, "createDate", c.createDate));
    }

    /** 核对并用掉验证码（用过的不能再用）；不对时返回失败信息，对时返回 null。 */
    String useCode(String phone, String type, String code) {
        Code c = codes.get(phone + "|" + type);
        if (c == null || c.used || !c.code.equals(code)) {
            return "验证码不正确";
        }
        c.used = true;
        return null;
    }

    private static String checkPassword(String password) {
        return password.matches("[A-Za-z0-9]{6,20}") ? null : "密码应为6-20位字母或数字";
    }

    private Resp register(Req r) {
        String phone = r.t("phone"), password = r.t("password");
        if (!phone.matches("1\\d{10}")) {
            return Resp.fail("手机号码格式不正确");
        }
        String err = checkPassword(password);
        if (err == null && byPhone(phone) != null) {
            err = "该手机号已注册";
        }
        if (err == null) {
            err = useCode(phone, "zc", r.t("code"));
        }
        if (err != null) {
            return Resp.fail(err);
        }
        Member m = create();
        m.phone = phone;
        m.password = password;
        m.email = r.t("email").isEmpty() ? null : r.t("email");
        m.name = m.username = r.t("username").isEmpty() ? "用户" + phone.substring(7) : r.t("username");
        m.loginType = r.i("logintype", 0);
        return Resp.ok("注册成功").put("member", userInfo(m));
    }

    private Member create() {
        Member m = new Member();
        m.id = ++memberSeq;
        m.createDate = now();
        members.put(m.id, m);
        return m;
    }

    private Resp checkMobileLogin(Req r) {
        Member m = byPhone(r.t("phone"));
        if (m == null || m.password == null || !m.password.equals(r.t("password"))) {
            return Resp.fail("手机号或密码错误");
        }
        m.lastLoginDate = now();
        return Resp.ok("登录成功").put("member", userInfo(m));
    }

    /** 按 thirdID 找会员，没有就建一个没有手机号的（app 随后去完善资料）。 */
    private Resp thirdLogin(Req r) {
        String thirdID = r.t("thirdID");
        if (thirdID.isEmpty()) {
            return Resp.fail("第三方账号为空");
        }
        Member found = null;
        for (Member m : members.values()) {
            if (thirdID.equals(m.thirdID)) {
                found = m;
            }
        }
        if (found == null) {
            found = create();
            found.thirdID = thirdID;
            found.thirdAccount = r.t("thirdName");
            found.name = found.username = r.t("thirdName").isEmpty() ? "用户" + found.id : r.t("thirdName");
            found.loginType = r.i("logintype", 1);
            found.createMode = 1;
        }
        found.lastLoginDate = now();
        return Resp.ok("登录成功").put("member", userInfo(found));
    }

    private Resp thirdRegister(Req r) {
        Member m = get(r.id("id"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        String phone = r.t("phone"), username = r.t("username");
        if (!phone.matches("1\\d{10}")) {
            return Resp.fail("手机号码格式不正确");
        }
        if (username.isEmpty()) {
            return Resp.fail("昵称不能为空");
        }
        Member other = byPhone(phone);
        if (other != null && other != m) {
            return Resp.fail("该手机号已注册");
        }
        String err = useCode(phone, "zc", r.t("code"));
        if (err != null) {
            return Resp.fail(err);
        }
        m.phone = phone;
        m.email = r.t("email").isEmpty() ? m.email : r.t("email");
        m.name = m.username = username;
        return Resp.ok("完善成功").put("member", userInfo(m));
    }

    private Resp updatePassword(Req r) {
        String phone = r.t("phone"), password = r.t("password");
        Member m = byPhone(phone);
        if (m == null) {
            return Resp.fail("该手机号未注册");
        }
        String err = checkPassword(password);
        if (err == null) {
            err = useCode(phone, "fp", r.t("code"));
        }
        if (err != null) {
            return Resp.fail(err);
        }
        m.password = password;
        return Resp.ok("密码修改成功");
    }

    // ---------------------------------------------------------------- 资料

    /** UserInfo 的形状。reservedfield1 余额，reservedfield2 完成的单数，reservedfield3 接的单数。 */
    Map<String, Object> userInfo(Member m) {
        Map<String, Object> u = obj("id", String.valueOf(m.id), "phoneNumber", m.phone, "username", m.username,
                "name", m.name, "photo", m.photo, "mailBox", m.email, "sex", m.sex, "age", m.age, "city", m.city,
                "profile", m.profile, "thirdID", m.thirdID, "thirdAccount", m.thirdAccount, "loginType", m.loginType, "status", 1,
                "createMode", m.createMode, "createDate", m.createDate, "lastLoginDate", m.lastLoginDate,
                "cer_ID", m.cerId, "cer_ID_status", m.cerId == null ? "0" : "2",
                "cer_bus_ID", m.cerBusId, "cer_bus_ID_status", m.cerBusId == null ? "0" : "2",
                "reservedfield1", Money.yuan(s.money.balance(m.id)),
                "reservedfield2", String.valueOf(s.tasks.receivedCount(m.id, true)),
                "reservedfield3", String.valueOf(s.tasks.receivedCount(m.id, false)));
        for (int i = 0; i < 4; i++) {
            u.put(TAG_FIELD[i] + "_ID", m.tags[i]);
            u.put(TAG_FIELD[i] + "List", tagList(i, m.tags[i]));
        }
        return u;
    }

    /** 个人中心（UserCenter）：reservedfield1 余额，reservedfield2 未读私信数。 */
    private Resp findMemberIndex(Req r) {
        Member m = get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        return Resp.ok("").put("memberCenter", obj("id", String.valueOf(m.id), "photo", m.photo,
                "username", m.name, "phoneNumber", m.phone, "mailBox", m.email, "thirdID", m.thirdID,
                "thirdAccount", m.thirdAccount, "loginType", String.valueOf(m.loginType), "status", "1",
                "createMode", String.valueOf(m.createMode), "createDate", m.createDate,
                "lastLoginDate", m.lastLoginDate, "city", m.city,
                "cer_ID", m.cerId, "cer_ID_status", m.cerId == null ? "0" : "2",
                "cer_bus_ID", m.cerBusId, "cer_bus_ID_status", m.cerBusId == null ? "0" : "2",
                "resource_ID", m.tags[0], "industry_ID", m.tags[1], "career_ID", m.tags[2],
                "requirement_ID", m.tags[3], "reservedfield1", Money.yuan(s.money.balance(m.id)),
                "reservedfield2", String.valueOf(s.misc.unread(m.id))));
    }

    private Resp initMemberDetail(Req r) {
        Member m = get(r.id("memberID"));
        return m == null ? Resp.fail("用户不存在") : Resp.ok("").put("member", userInfo(m));
    }

    private Resp updateMember(Req r) {
        Member m = get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        if (r.t("username").isEmpty()) {
            return Resp.fail("昵称不能为空");
        }
        String sex = r.t("sex");
        if (!sex.isEmpty() && !sex.equals("0") && !sex.equals("1")) {
            return Resp.fail("性别不正确");
        }
        m.name = m.username = r.t("username");
        m.sex = sex.isEmpty() ? m.sex : sex;
        m.age = r.t("age").isEmpty() ? m.age : r.t("age");
        m.city = r.t("city").isEmpty() ? m.city : r.t("city");
        m.profile = r.t("profile");
        return Resp.ok("修改成功").put("member", userInfo(m));
    }

    private Resp updateMemberPhoto(Req r) {
        Member m = get(r.id("memberID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        String photo = r.t("photo");
        if (!photo.startsWith("http://") && !photo.startsWith("https://")) {
            return Resp.fail("头像地址不正确");
        }
        m.photo = photo;
        return Resp.ok("修改成功");
    }

    // ---------------------------------------------------------------- 标签

    private List<Object> tagList(int type, String ids) {
        List<Object> list = new ArrayList<>();
        if (ids == null) {
            return list;
        }
        for (String id : ids.split(",")) {
            JsonObject res = resource(type, id);
            if (res != null) {
                list.add(resourceData(res));
            }
        }
        return list;
    }

    private JsonObject resource(int type, String id) {
        for (JsonObject res : resources) {
            if (id.equals(str(res, "iD")) && BEAN_TYPE[type].equals(str(res, "rESOURCE_TYPE"))) {
                return res;
            }
        }
        return null;
    }

    private static Map<String, Object> resourceData(JsonObject res) {
        return obj("iD", str(res, "iD"), "rESOURCE_NAME", str(res, "rESOURCE_NAME"),
                "rESOURCE_IMAGE", str(res, "rESOURCE_IMAGE"), "rESOURCE_TYPE", str(res, "rESOURCE_TYPE"),
                "dELETE_FLAG", "0");
    }

    private static int tagType(String type) {
        return Arrays.asList("0", "1", "2", "3").indexOf(type);
    }

    private Resp findResources(Req r) {
        int type = tagType(r.t("resrouce_Type"));
        if (type < 0) {
            return Resp.fail("类型不正确");
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject res : resources) {
            if (BEAN_TYPE[type].equals(str(res, "rESOURCE_TYPE"))) {
                list.add(resourceData(res));
            }
        }
        return Resp.ok("").put("resourceList", list);
    }

    /** 资源、需求最多 5 个，行业、职业 1 个；空串清空。 */
    private Resp setResources(Req r) {
        Member m = get(r.id("member_ID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        int type = tagType(r.t("resourceID_type"));
        if (type < 0) {
            return Resp.fail("类型不正确");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (String id : r.t("resourceID_str").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (resource(type, id.trim()) == null) {
                return Resp.fail("标签不存在：" + id);
            }
            ids.add(id.trim());
        }
        if (ids.size() > (type == 1 || type == 2 ? 1 : 5)) {
            return Resp.fail("选择的标签太多");
        }
        m.tags[type] = ids.isEmpty() ? null : String.join(",", ids);
        return Resp.ok("设置成功");
    }

    // ---------------------------------------------------------------- 认证（提交即通过）

    /** 个人认证；第一次通过时按发布页的说法奖励 10 元任务金。 */
    private Resp updateCertification(Req r) {
        Member m = get(r.id("member_ID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        String name = r.t("real_Name"), num = r.t("IDENTIFICATION_NUM");
        if (name.isEmpty()) {
            return Resp.fail("请填写真实姓名");
        }
        if (!num.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return Resp.fail("身份证号码不正确");
        }
        if (m.cerId != null) {
            return Resp.fail("已经认证过了");
        }
        Cert c = cert(m);
        c.realName = name;
        c.idNum = num;
        c.face = r.t("IDENTIFICATION_FACE");
        c.back = r.t("IDENTIFICATION_BACK");
        m.cerId = String.valueOf(c.id);
        s.money.add(m.id, Money.INCOME, 1000, 1000, "认证奖励", "实名认证奖励任务金", null);
        return Resp.ok("认证成功");
    }

    private Resp updateBusCertification(Req r) {
        Member m = get(r.id("member_ID"));
        if (m == null) {
            return Resp.fail("用户不存在");
        }
        if (r.t("BUSINESS_NAME").isEmpty() || r.t("realName").isEmpty()) {
            return Resp.fail("请填写企业名称和法人姓名");
        }
        if (m.cerBusId != null) {
            return Resp.fail("已经认证过了");
        }
        Cert c = cert(m);
        c.businessName = r.t("BUSINESS_NAME");
        c.realName = r.t("realName");
        c.image1 = r.t("IMAGE1");
        c.image2 = r.t("IMAGE2");
        c.image3 = r.t("IMAGE3");
        m.cerBusId = String.valueOf(c.id);
        return Resp.ok("认证成功");
    }

    private Cert cert(Member m) {
        Cert c = new Cert();
        c.id = ++certSeq;
        c.memberId = m.id;
        c.createDate = now();
        certs.put(c.id, c);
        return c;
    }

    private static String url(String v) {
        return v != null && v.startsWith("http") ? v : null;
    }

    private Resp findPersonCerInfo(Req r) {
        Cert c = certs.get(r.id("cerID"));
        if (c == null || c.idNum == null) {
            return Resp.fail("暂无认证信息");
        }
        Member m = get(c.memberId);
        return Resp.ok("").put("PersonCerInfo", obj("iD", String.valueOf(c.id), "mEMBER_ID", (int) c.memberId,
                "rEAL_NAME", c.realName, "phoneNumber", m.phone, "userName", m.name,
                "iDENTIFICATION_NUM", c.idNum, "iDENTIFICATION_FACE", url(c.face),
                "iDENTIFICATION_BACK", url(c.back), "createDate", c.createDate, "sTATUS", "1", "dELETE_FLAG", "0"));
    }

    /** 按 cerID 找，cerID 为空时按 member_ID 找。 */
    private Resp findBusinessCerInfo(Req r) {
        Cert c = certs.get(r.id("cerID"));
        if (c == null && !blank(r.s("member_ID"))) {
            Member owner = get(r.id("member_ID"));
            c = owner == null || owner.cerBusId == null ? null : certs.get(Long.parseLong(owner.cerBusId));
        }
        if (c == null || c.businessName == null) {
            return Resp.fail("暂无认证信息");
        }
        Member m = get(c.memberId);
        return Resp.ok("").put("BusinessCerInfo", obj("iD", String.valueOf(c.id), "mEMBER_ID", (int) c.memberId,
                "realName", c.realName, "userName", m.name, "phoneNumber", m.phone, "bUSINESS_NAME", c.businessName,
                "iMAGE1", url(c.image1), "iMAGE2", url(c.image2), "iMAGE3", url(c.image3),
                "sTATUS", "1", "dELETE_FLAG", "0"));
    }
}
