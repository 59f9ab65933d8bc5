/*
 * Sends the POST requests for home screen data: carousel ads, the task hall for a logged-out user
 * (by city) or a logged-in user (by memberID), home notices and an initial ad. Each method resets
 * the inherited logic request, adds any parameters, sets the URL, BaseData and the listener, then
 * calls doPost(); results come back only through the listener.
 */
package com.bm.tasknet.logic.taskterminal;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

public class HomePagerManager extends BaseManager {


    //轮播广告
    public void advertiSementRequest(BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_VIEWPAGER;
        // position is fixed at "2"; the caller cannot choose another value.
        logic.edit().resetAll()
                .addParam("position", "2")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
    //未登录获取首页任务大厅数据
    public void notMyTaskRequest(String city ,BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_MYTASK_NOLOGIN;
        // The logged-out variant keys its data on city only; MyTaskRequest is the logged-in
        // variant and sends memberID instead.
        logic.edit()
                .resetAll().addParam("city",city)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
    //登录获取首页任务大厅数据
    public void MyTaskRequest(String memberID, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_MYTASK_LOGIN;
        // Sends only memberID; no city is passed, unlike notMyTaskRequest.
        logic.edit()
                .resetAll().addParam("memberID",memberID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //首页公告
    public void HomePageNoticeRequest(BaseLogic.NListener<BaseData> listener) {
        // Sends no parameters; the chain only resets the request and sets the URL, result class
        // and listener.
        logic.edit()
                .resetAll()
                .setUrl(URLs.POST_NOTICE)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
    //初始化广告
    public void initAd(BaseLogic.NListener<BaseData> listener){
            String url = URLs.POST_INITAD;
            // Like HomePageNoticeRequest, posts with no parameters after resetAll().
            logic.edit().resetAll()
                    .setUrl(url)
                    .setBaseClass(BaseData.class)
                    .setListener(listener);
            logic.doPost();
    }
}
