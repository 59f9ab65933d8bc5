/*
 * Sends the POST requests a task taker uses: listing the tasks they accepted, accepting a task,
 * paying at acceptance, submitting results with images, marking a task finished and deleting an
 * acceptance. Each method clears and refills the inherited logic request, sets the URL, BaseData
 * as result class and the listener, then calls doPost(); results arrive only through that
 * listener. Some values are fixed here rather than passed in: pageSize "15", type "2" and status
 * "4".
 */
package com.bm.tasknet.logic.taskterminal;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

import java.util.ArrayList;

public class DoTaskTerminalManage extends BaseManager {

    //我已接单
    public void receivedTaskRequest(String memberID, String szStatus,int pageNo, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_JOIN_TASK_LST;
        // pageNo is turned into text with ""+pageNo, so page 3 is sent as "3"; pageSize is always
        // "15" and cannot be changed by the caller.
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("status", szStatus)
                .addParam("pageNo", ""+pageNo)
                .addParam("pageSize", "15")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //接单
    public void addRecieveTaskRequest(String memberID, String taskID, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_addRecieveTask;
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("taskID", taskID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //领单时支付
    public void paymentRequest(String memberID, String taskID,String money, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_reTaskpayment;
        // type is fixed at "2" and money is forwarded as the caller's string, with no parsing or
        // range check here.
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("taskID", taskID)
                .addParam("money", money)
                .addParam("type", "2")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //添加完成任务成果
    public void addAchievementRequest(String rtID, String achievement,ArrayList<String> images, String taskID,String memberID,BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_addAchievement;
        // The text fields go into the main chain; images are added after it, before doPost().
        logic.edit().resetAll()
                .addParam("rtID", rtID)
                .addParam("achievement", achievement)
                .addParam("taskID", taskID)
                .addParam("memberID", memberID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);

        // A null or empty image list sends only the four text fields; otherwise a list of two
        // paths becomes image1 and image2.
        if (images != null && images.size()>0){
            for (int i = 0; i <images.size() ; i++) {
                logic.edit().addParam("image"+(i+1),images.get(i));
            }
        }
        logic.doPost();
    }

    //完成任务，更新任务状态
    public void updateTaskStatus(String taskID, String memberID,BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_updateTaskStatus;
        // status is fixed at "4", so this method can set no other status.
        logic.edit().resetAll()
                .addParam("taskID", taskID)
                .addParam("memberID", memberID)
                .addParam("status", "4")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //删除接单
    public void deleteAppReceiveTask(String rtID, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_DELETE_RECEIVE_TASK;
        // Deletes by rtID alone, the same id that addAchievementRequest sends.
        logic.edit().resetAll()
                .addParam("rtID",rtID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
}
