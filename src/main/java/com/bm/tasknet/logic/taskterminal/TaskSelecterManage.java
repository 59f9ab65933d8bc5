/*
 * Sends the POST requests for picking tasks by category: the category list, top-placed tasks for a
 * city and category (once unpaged and once paged), and the tasks of one category page by page.
 * Each method resets the inherited logic request, adds its parameters, sets the URL, BaseData and
 * the listener, then calls doPost(); paged calls fix pageSize at "15" and send pageNo as text.
 */
package com.bm.tasknet.logic.taskterminal;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

public class TaskSelecterManage extends BaseManager {
    //获取任务分类列表
    public void taskClassfyListRequest(BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_TASK_CLASSIFY;
        // Sends no parameters, only the URL, result class and listener.
        logic.edit().resetAll()
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //获取置顶任务选择
    public void TopTaskRandomSelecter(String city, String classifyID, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_STICK_TASK;
        // ""+classifyID sends a null classifyID as the text "null", while TopTaskPageSelecter
        // passes classifyID unchanged.
        logic.edit().resetAll()
                .addParam("city", city)
                .addParam("classifyID",""+classifyID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //置顶分页任务选择
    public void TopTaskPageSelecter(String city, String classifyID, int pageNo, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_STICK_TASK_PAGE;
        // pageNo is turned into text, so page 1 is sent as "1"; pageSize is always "15".
        logic.edit().resetAll()
                .addParam("city", city)
                .addParam("classifyID",classifyID)
                .addParam("pageNo", ""+pageNo)
                .addParam("pageSize", "15")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //任务分类分页选择
    public void TaskTypePageSelect(String city, String classifyID, int pageNo, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_CLASSIFY_TASK;
        // Same keys as TopTaskPageSelecter, but posted to POST_CLASSIFY_TASK, and classifyID is
        // joined with "", so a null becomes "null".
        logic.edit().resetAll()
                .addParam("city", city)
                .addParam("classifyID", ""+classifyID)
                .addParam("pageNo", ""+pageNo)
                .addParam("pageSize", "15")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
}
