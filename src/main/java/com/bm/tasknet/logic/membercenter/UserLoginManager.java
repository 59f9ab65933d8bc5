/*
 * Handles sign-in and account creation: password login, password reset, SMS codes, registration,
 * third-party login and completing a third-party account. Each method resets the inherited `logic`
 * builder, adds form parameters, sets the URL, the `BaseData` result class and the listener, then
 * calls `doPost`. These steps depend on one another through the server. `getSMSCode` obtains the
 * code that `upDatePwd`, `register` and `LoginWithOtherPerfect` send back, and `LoginWithOther`
 * comes before `LoginWithOtherPerfect`, which identifies the account by "id".
 */
package com.bm.tasknet.logic.membercenter;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

public class UserLoginManager extends BaseManager {

    /**
     * 登录逻辑处理
     *
     * @param userPhone
     * @param passWord
     * @param listener
     */
    public void login(String userPhone, String passWord,
                      BaseLogic.NListener<BaseData> listener) {

        String url = URLs.POST_USER_LOGIN;
        // The phone number is the login name, and the password goes as given.
        logic.edit().resetAll().addParam("phone", userPhone).addParam("password", passWord)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * 重设密码
     */
    public void upDatePwd(String phone,String password,String code,BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_UPPWD;
        // Sends the phone, the new password and the SMS code together. Checking the code is left
        // to the server.
        logic.edit().resetAll().addParam("phone", phone).addParam("password",password)
                .addParam("code",code).setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     * @param listener
     */
    public void getSMSCode(String phone,String type,
                           BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_GET_CODE;
        // The type string is passed through unchanged and tells the server what the code is for.
        logic.edit().resetAll().addParam("phone", phone).addParam("type",type)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 注册申请
     *
     * @param phone
     * @param listener
     */
    public void register(String username, String password, String phone, String email, String code,String logintype,
                         BaseLogic.NListener<BaseData> listener) {
        // Both `register` overloads post to the same URL. This one also sends "username"; the
        // other omits that key entirely.
        String url = URLs.POST_REGISTER;
        logic.edit().resetAll().addParam("username",username).addParam("password", password).addParam("phone", phone)
                .addParam("email", email).addParam("code", code)
                .addParam("logintype",logintype).setUrl(url)
                .setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 注册申请
     *
     * @param password
     * @param phone
     * @param listener
     */
    public void register( String password, String phone, String email, String code,String logintype,
                         BaseLogic.NListener<BaseData> listener) {
        // With no username argument, the request carries only the password, phone, email, code and
        // login type.
        String url = URLs.POST_REGISTER;
        logic.edit().resetAll().addParam("password", password).addParam("phone", phone)
                .addParam("email", email).addParam("code", code)
                .addParam("logintype",logintype).setUrl(url)
                .setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * 第三方登录
     *
     * @param thirdID
     * @param listener
     */
    public void LoginWithOther(String thirdID,String thirdName,
                          BaseLogic.NListener<BaseData> listener) {

        String url = URLs.POST_USER_THIRD_LOGIN;
        logic.edit().resetAll().addParam("thirdID", thirdID).addParam("thirdName",thirdName)
                .addParam("logintype","1").setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * 第三方登录后完善信息
     */

    public void LoginWithOtherPerfect(String szUserId,String username,String phone,String email,
                                       String code,BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_USER_THIRD_LOGIN_PERFECT;
        // The user is identified by "id", alongside the username, phone, email and SMS code.
        logic.edit().resetAll().addParam("id",szUserId).addParam("username",username)
                .addParam("phone",phone).addParam("email",email).addParam("code",code)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }
}
