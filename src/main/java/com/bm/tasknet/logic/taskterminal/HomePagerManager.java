package com.bm.tasknet.logic.taskterminal;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;

public class HomePagerManager extends BaseManager {


    //轮播广告
    public void advertiSementRequest(BaseLogic.NListener<BaseData> listener) {
        String url = "http://203.0.113.1:8080/rww/app/findAd.htm";
        logic.edit().resetAll()
                .addParam("position", "2")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
    //未登录获取首页任务大厅数据
    public void notMyTaskRequest(String city ,BaseLogic.NListener<BaseData> listener) {
        String url = "http://203.0.113.1:8080/rww/app/findNotLoginTask.htm";
        logic.edit()
                .resetAll().addParam("city",city)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
    //登录获取首页任务大厅数据
    public void MyTaskRequest(String memberID, BaseLogic.NListener<BaseData> listener) {
        String url = "http://203.0.113.1:8080/rww/app/findLoginTask.htm";
        logic.edit()
                .resetAll().addParam("memberID",memberID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //首页公告
    public void HomePageNoticeRequest(BaseLogic.NListener<BaseData> listener) {
        logic.edit()
                .resetAll()
                .setUrl("http://203.0.113.1:8080/rww/app/findNotices.htm")
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
    //初始化广告
    public void initAd(BaseLogic.NListener<BaseData> listener){
            String url = "http://203.0.113.1:8080/rww/app/initAd.htm";
            logic.edit().resetAll()
                    .setUrl(url)
                    .setBaseClass(BaseData.class)
                    .setListener(listener);
            logic.doPost();
    }
}
