/*
 * Sends the member's money-related requests: account balance, Alipay account details, withdrawals,
 * pay-password setup and checks, totals and the payment record. Each method resets the inherited
 * `logic` builder, adds its parameters, sets the URL, the `BaseData` result class and the
 * listener, then calls `doPost`. Nothing is validated or stored locally. Amounts, passwords and
 * codes go to the server as the strings the caller supplies, and the outcome reaches only the
 * listener.
 */
package com.bm.tasknet.logic.getmoney;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

/**
 * 佣金管理
 *
 */
public class CommissionManagementManage extends BaseManager {

    /**
     * 请求会员账户
     *
     * @param listener
     */

    public void accountMoneyRequest(String memberID,
                                         BaseLogic.NListener<BaseData> listener) {

        // This hits the same URL with the same parameter as `memberAccountSearch` in
        // `MemberCenterManage`, so either method yields the same account query.
        String url = URLs.POST_USER_ACCOUNT_SEARCH;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 请求支付宝信息
     *
     * @param listener
     */

    public void memberAliPayInfo(String memberID,
                                        BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_USER_ALIPAY;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 输入支付宝
     */

    public void memberAliPayInfoSubmit(String szmemberID, String szalipayAccount,
                                       String szalipayName,
                                        BaseLogic.NListener<BaseData> listener) {
        // The Alipay account and account name are sent exactly as the caller supplies them; no
        // format check happens here.
        String url = URLs.POST_USER_ALIPAY_PERFECT;
        logic.edit().resetAll()
                .addParam("memberID", szmemberID)
                .addParam("alipayAccount", szalipayAccount)
                .addParam("alipayName", szalipayName)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * 提现
     *
     * @param listener
     */
    public void memberApplyMoney(String memberID,String szmoney,
                                          BaseLogic.NListener<BaseData> listener) {
        // The amount is a caller-formatted string, for example "100.00", and is passed through
        // untouched. Any range or balance check must happen on the server.
        String url = URLs.POST_USER_APPLY_GET_MONEY;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("money", szmoney)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * 支付密码是否设置过
     */

    public void ifHavaPayPwd(String memberID,
                                     BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_PAY_PASSWORLD_IF_HAVE_CHECK;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 修改支付密码
     */
    public void modifyPayPwd(String memberID,String payPwd,
                             BaseLogic.NListener<BaseData> listener) {
        // This overload sends only the member ID and the new password to the modify URL.
        String url = URLs.POST_PAY_PASSWORLD_MODIFY;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("password", payPwd)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 凭短信验证码重置支付密码，验证码由服务器核对
     */
    public void modifyPayPwd(String memberID,String payPwd,String phone,String code,
                             BaseLogic.NListener<BaseData> listener) {
        // Uses the same URL as the two-argument overload, adding the phone and the SMS code. Java
        // picks the overload by the number of arguments, so a caller that leaves out phone and
        // code gets the shorter request.
        String url = URLs.POST_PAY_PASSWORLD_MODIFY;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("password", payPwd)
                .addParam("phone", phone)
                .addParam("code", code)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 支付密码验证
     */
    public void payPwdChechout(String memberID,String paypwd,
                             BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_PAY_PASSWORLD_CHECK;
        // The password under test is sent as "payPass", while the modify calls use the key
        // "password".
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("payPass", paypwd)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * 查询资金总额
     */
    public void findTotalPay(String status,String member_ID,BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_TOTAL_PAY;
        // The status string is passed through unchanged. This endpoint keys the member as
        // "member_ID", not "memberID".
        logic.edit().resetAll().addParam("status",status).addParam("member_ID",member_ID)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 查询收支明细账单
     * */

    public void findPayRecord(String status,String member_ID,String pageNo,String pageSize,
                              BaseLogic.NListener<BaseData>listener)
    {
        String url = URLs.POST_PAY_RECORD;
        // Paging is controlled by the caller: pageNo and pageSize are both strings supplied per
        // call, along with the same status filter as `findTotalPay`.
        logic.edit().resetAll().addParam("status",status)
                .addParam("member_ID",member_ID)
                .addParam("pageNo",pageNo)
                .addParam("pageSize",pageSize)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

}
