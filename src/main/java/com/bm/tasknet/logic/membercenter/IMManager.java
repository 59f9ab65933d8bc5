/*
 * Drives the message center over the server: listing conversations, loading one conversation's
 * messages and sending a message. Each call resets the inherited `logic` builder, adds its
 * parameters, sets the URL, the `BaseData` result class and the listener, then calls `doPost`. The
 * list and detail calls hard-code their page size, so callers choose only which page to fetch.
 */
package com.bm.tasknet.logic.membercenter;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

/**
 * 消息中心
 *
 */
public class IMManager extends BaseManager {


    /**
     * 消息列表查询
     *
     * @param memberID
     * @param listener
     */

    public void imListRequest(String memberID, String pageNo,
                                   BaseLogic.NListener<BaseData> listener) {

        String url = URLs.POST_IM_LIST;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("pageNo",pageNo)
                .addParam("pageSize","15")
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 消息详情
     *
     * @param memberID
     * @param listener
     */
    public void imDetailRequest(String memberID, String reciverID, int pageNo,
                                         BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_IM_DETAIL;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("oppositeID", reciverID)
                .addParam("pageNo", pageNo+"")
                .addParam("pageSize","15")
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * 发送消息
     *
     * @param memberID
     * @param listener
     */
    public void sendMessageRequest(String memberID, String reciverID,String szMessage,String status,
                                         BaseLogic.NListener<BaseData> listener) {

        String url = URLs.POST_IM_SEND_MESSAGE;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("oppositeID",reciverID)
                .addParam("message",szMessage)
                .addParam("status",status)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }
}
