/*
 * Sends the member's personal-center requests: the dashboard, profile read and update, avatar,
 * account search, personal and business certification, industry resources and the unread flag.
 * Each method resets the inherited `logic` builder, adds form parameters, sets the URL, the
 * `BaseData` result class and the listener, then calls `doPost`. Parameter keys follow each
 * endpoint, so "memberID", "member_ID", "ID" and upper-case keys appear side by side. They must be
 * copied exactly when adding or changing a call.
 */
package com.bm.tasknet.logic.membercenter;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

/**
 * 我的个人中心
 *
 */
public class MemberCenterManage extends BaseManager {


    /**
     * 会员中心数据请求
     *
     * @param memberID
     * @param listener
     */
    public void memberCenterRequest(String memberID,
                                         BaseLogic.NListener<BaseData> listener) {

        String url = URLs.POST_MEMBER_CENTER;
        // Only the member ID is sent; what the dashboard contains depends entirely on the server
        // response.
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * 会员中心个人信息
     *
     * @param memberID
     * @param listener
     */
    public void memberDetailRequest(String memberID,
                                         BaseLogic.NListener<BaseData> listener) {

        String url = URLs.POST_MEMBER_DETAIL;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * 会员中心个人信息更新
     *
     * @param memberID
     * @param listener
     */
    public void memberDetailUpdateRequest(String memberID, String username, String sex, String age,String szCity,
                                         String profile, BaseLogic.NListener<BaseData> listener) {

        String url = URLs.POST_MEMBER_UPDATE;
        // All six profile fields are sent on every update, including age and sex as strings. A
        // caller changing one field must still supply the current values of the others.
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("username", username)
                .addParam("sex", sex)
                .addParam("age", age)
                .addParam("city", szCity)
                .addParam("profile", profile)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 会员头像修改
     *
     * @param memberID
     * @param listener
     */
    public void memberPhotoUpdateRequest(String memberID, String szPhoto,
                                          BaseLogic.NListener<BaseData> listener) {

        String url = URLs.POST_MEMBER_PHOTO_UPDATE;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("photo", szPhoto)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /** 查询会员账户信息 */
    public void memberAccountSearch(String memberID,BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_USER_ACCOUNT_SEARCH;
        // Same URL and parameter as `accountMoneyRequest` in `CommissionManagementManage`, so both
        // managers issue the same account query.
        logic.edit().resetAll().addParam("memberID",memberID).setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /** 个人认证 */
    public void updateCertification(String cerID,String member_ID,String real_Name,String idcard,String idface,String idback,
                                    BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_CERTIFICATION_UPDATE;
        // `cerID` goes under "ID" and the ID number under "IDENTIFICATION_NUM". The two image
        // arguments are sent as the strings the caller provides, with no upload step here.
        logic.edit().resetAll().addParam("ID",cerID).addParam("member_ID",member_ID)
                .addParam("real_Name",real_Name).addParam("IDENTIFICATION_NUM",idcard)
                .addParam("IDENTIFICATION_FACE",idface).addParam("IDENTIFICATION_BACK",idback)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /** 企业认证 */
    public void updateBusCertification(String cerID,String member_ID,String business_name,String image1,String image2,
                                       String image3,String realName,BaseLogic.NListener<BaseData> listener){
        String url = URLs.POST_BUS_CERTIFICATION_UPDATE;
        // Mirrors the personal certification call but with business fields: the business name,
        // three image strings under "IMAGE1" to "IMAGE3", and the real name.
        logic.edit().resetAll().addParam("ID",cerID).addParam("member_ID",member_ID)
                .addParam("BUSINESS_NAME",business_name).addParam("IMAGE1",image1)
                .addParam("IMAGE2",image2)
                .addParam("IMAGE3",image3).addParam("realName",realName)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 个人信息认证资料
     */
    public void findPersonCerInfo(String cerID, BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_CERTIFICATION_FIND;
        // The personal lookup needs only the certification ID. The business lookup below also
        // sends the member under "member_ID".
        logic.edit().resetAll().addParam("cerID",cerID).setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 企业认证信息
     */
    public void findBusinessCerInfo(String cerID,String memberID,BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_BUS_CERTIFICATION_FIND;
        logic.edit().resetAll().addParam("cerID",cerID).addParam("member_ID",memberID).setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /** 查看行业资源 */
    public void findResources(String resrouce_Type,BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_FIND_RESOURCES;
        // The key spelling "resrouce_Type" is what gets sent, so renaming it changes the request
        // the server receives.
        logic.edit().resetAll().addParam("resrouce_Type",resrouce_Type).setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /** 选择行业资源 */

    public void setResources(String member_ID,String resourceID_str,String resourceID_type,BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_SET_RESOURCES;
        // The chosen resources travel as one string under "resourceID_str" together with a type
        // string. Any list encoding is done by the caller.
        logic.edit().resetAll().addParam("member_ID",member_ID).addParam("resourceID_str",resourceID_str)
                .addParam("resourceID_type",resourceID_type).setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * 查询是否已读
     */
    public void findIsRead(String memberID,BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_FIND_ISREAD;
        // Only the member ID is sent; the read or unread answer arrives through the listener.
        logic.edit().resetAll().addParam("memberID",memberID)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


}
