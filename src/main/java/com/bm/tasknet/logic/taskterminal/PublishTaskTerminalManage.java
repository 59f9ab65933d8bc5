/*
 * Sends the POST requests a task publisher uses: creating, editing, cancelling, deleting and
 * querying tasks, paging their published tasks and the people who took each one, reviewing or
 * returning results, handling appeals, refusing takers, and paying for top placement or finished
 * work. Every method resets the inherited logic request, adds form parameters, sets the URL,
 * BaseData as result class and the listener, then calls doPost(); callers learn the outcome only
 * through the listener. Paged lists send pageNo as text with pageSize fixed at "15", and payment
 * calls fix type at "2". Key spelling differs between methods (taskID versus taskId) and is sent
 * exactly as written.
 */
package com.bm.tasknet.logic.taskterminal;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

import java.util.ArrayList;

public class PublishTaskTerminalManage extends BaseManager {
    //发布任务
    public void SendTaskRequest(String title, String classifyID, String explain, String city,String http_url,String publish_flag,ArrayList<String> images,String people,String remuneration,int top,String remunerationTotal ,String phone,String QQ, String memberID,String startDate,String endDate, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_SENDTASK;
        // classifyID and top are joined with "": top 1 is sent as "1", and a null classifyID
        // becomes the text "null" rather than null.
        logic.edit().resetAll()
                .addParam("title", title)
                .addParam("classifyID", ""+classifyID)
                .addParam("explain", explain)
                .addParam("city",city)
                .addParam("http_url",http_url)
                .addParam("publish_flag",publish_flag)
                .addParam("people",people)
                .addParam("remuneration",remuneration)
                .addParam("top",""+top)
                .addParam("remunerationTotal",remunerationTotal)
                .addParam("phone",phone)
                .addParam("QQ",QQ)
                .addParam("memberID",memberID)
                .addParam("startDate",startDate)
                .addParam("endDate",endDate)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
                // Images are added after the chain under 1-based keys, so three paths become
                // image1 to image3; a null or empty list adds none.
                if (images != null && images.size()>0){
                    for (int i = 0; i <images.size() ; i++) {
                        logic.edit().addParam("image"+(i+1),images.get(i));
                    }
                }
        logic.doPost();
    }

    //更新发布任务
    public void upDataTaskRequest(String taskID,String title,String classifyID, String explain, String city, String http_url,ArrayList<String> images,String people,String remuneration,int top,String remunerationTotal ,String phone,String QQ,String startDate,String endDate, BaseLogic.NListener<BaseData> listener){
        String url = URLs.POST_UPDATATASK;
        // Sends the same fields as SendTaskRequest plus taskID, but without publish_flag or
        // memberID.
        logic.edit().resetAll()
                .addParam("taskID",taskID)
                .addParam("title", title)
                .addParam("classifyID", ""+classifyID)
                .addParam("explain", explain)
                .addParam("city",city)
                .addParam("http_url",http_url)
                .addParam("people",people)
                .addParam("remuneration",remuneration)
                .addParam("top",""+top)
                .addParam("remunerationTotal",remunerationTotal)
                .addParam("phone",phone)
                .addParam("QQ",QQ)
                .addParam("startDate",startDate)
                .addParam("endDate",endDate)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        // Uses the same image numbering as SendTaskRequest: image1 upward, skipped for a null or
        // empty list.
        if (images != null && images.size()>0){
            for (int i = 0; i <images.size() ; i++) {
                logic.edit().addParam("image"+(i+1),images.get(i));
            }
        }
        logic.doPost();
    }

    //取消任务
    public void cancelTaskRequest(String taskID, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_CANCELTASK;
        // Sends only taskID; cancelTaskRequest and deleteTaskRequest differ only in the endpoint
        // they post to.
        logic.edit().resetAll()
                .addParam("taskID", taskID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
    //删除任务
    public void deleteTaskRequest(String taskID, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_DELETE_MY_TASK;
        logic.edit().resetAll()
                .addParam("taskID",taskID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
    //我已发布
    public void sentTaskRequest(String memberID, String szStatus,int pageNo, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_YISENDTASK;

        // Built like receivedTaskRequest in DoTaskTerminalManage: memberID, status, pageNo as text
        // and a fixed pageSize of "15".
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

    //获取任务选择id查询任务
    public void TaskSelectRequest(String taskID, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_SELECT_UPDATATASK;
        // Looks a task up by taskID alone, posting to POST_SELECT_UPDATATASK.
        logic.edit().resetAll()
                .addParam("taskID", taskID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //任务明细
    public void detailsTaskRequest(String taskID, String memberID,int pageNo, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_TASK_DETAILS;
        // ""+taskID turns a null taskID into the text "null"; memberID is passed through
        // unchanged, and pageNo 2 becomes "2".
        logic.edit().resetAll()
                .addParam("taskID", ""+taskID)
                .addParam("memberID", memberID)
                .addParam("pageNo", ""+pageNo)
                .addParam("pageSize", "15")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //任务明细领单详情
    public void receiveTaskDetailSelect(String taskID, String memberID, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_RECEIVE_TASK_DETAILS;
        // Here memberID is the value joined with "", so a null memberID is sent as "null", while
        // taskID is passed unchanged.
        logic.edit().resetAll()
                .addParam("taskID", taskID)
                .addParam("memberID", ""+memberID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();

    }

    //任务领单列表
    public void TaskMemberLstRequest(String taskID, int pageNo, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_TASK_MEMBER_LST;
        // Pages through the takers of one task, 15 per page; only taskID and pageNo vary.
        logic.edit().resetAll()
                .addParam("taskID", ""+taskID)
                .addParam("pageNo",""+pageNo)
                .addParam("pageSize","15")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //领单任务成果
    public void taskMemberResultLstRequest(String taskID, String szMemberId, BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_TASK_RESULT_SEARCH;
        // Fetches the results of one taker for one task, keyed by taskID and memberID.
        logic.edit().resetAll()
                .addParam("taskID", ""+taskID)
                .addParam("memberID",szMemberId)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //评论
    public void TaskMemberResultEnterRequest(String szId,String sztaskID ,String szmemberID, String comment,BaseLogic.NListener<BaseData> listener){
        String url = URLs.POST_TASK_RESULT_CONFIRM;
        // The achievement id is sent under achievementID, the same key findComment uses to read
        // the comment back.
        logic.edit().resetAll()
                .addParam("achievementID",szId)
                .addParam("taskID",sztaskID)
                .addParam("memberID",szmemberID)
                .addParam("comment",comment)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //评论打回
    public void returnResult(String taskId, String memberId,String achievementId,String receiveTaskId,String rejectReason,BaseLogic.NListener<BaseData> listener){
        String url = URLs.POST_RETURN_RESULT;
        // Keys here use a lowercase d (taskId, memberId, achievementId, receiveTaskId), unlike the
        // taskID and memberID keys of most other methods.
        logic.edit().resetAll()
                .addParam("taskId",taskId)
                .addParam("memberId",memberId)
                .addParam("achievementId",achievementId)
                .addParam("receiveTaskId",receiveTaskId)
                .addParam("rejectReason",rejectReason)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //置顶支付任务
    public void topPaymentRequest(String memberID, String taskID,String topMoney,String money, BaseLogic.NListener<BaseData> listener){
        String url = URLs.POST_topPayment;
        // Sends both topMoney and money, with type fixed at "2" as in the other payment calls.
        logic.edit().resetAll()
                .addParam("memberID", memberID)
                .addParam("taskID",taskID)
                .addParam("topMoney",topMoney)
                .addParam("money",money)
                .addParam("type","2")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //发单时支付
    public void seTaskPayment(String masterID, String workerID,String taskID,String money, BaseLogic.NListener<BaseData> listener){
        String url = URLs.POST_seTaskPayment;
        // Identifies both sides of the payment with masterID and workerID instead of a single
        // memberID.
        logic.edit().resetAll()
                .addParam("masterID", masterID)
                .addParam("workerID",workerID)
                .addParam("taskID",taskID)
                .addParam("money",money)
                .addParam("type","2")
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //领单申诉
    public void achievementAppeal(String taskID, String memberID, String appealReason,BaseLogic.NListener<BaseData>listener){
        String url = URLs.POST_ACHIEVEMENT_APPEAL;
        // Sends the appeal text under appealReason with the same taskID and memberID that
        // cancelAppeal sends.
        logic.edit().resetAll()
                .addParam("taskID", taskID)
                .addParam("memberID", memberID)
                .addParam("appealReason", appealReason)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();

    }

    //取消申诉
    public void cancelAppeal(String taskID, String memberID, BaseLogic.NListener<BaseData> listener){
        String url = URLs.POST_CANCEL_APPEAL;
        // Sends only taskID and memberID; no reason is sent with a cancel.
        logic.edit().resetAll()
                .addParam("taskID", taskID)
                .addParam("memberID", memberID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();

    }

    //拒绝该领单用户
    public void refuseOrder(String taskID,String memberID,String receiveTaskId,String rejectReason, BaseLogic.NListener<BaseData> listener){
        // The URL is set inline, and rejectReason is sent under the key reason, not rejectReason
        // as in returnResult; the id keys use taskId and memberId.
        logic.edit().resetAll()
                .addParam("taskId",taskID)
                .addParam("memberId",memberID)
                .addParam("receiveTaskId",receiveTaskId)
                .addParam("reason",rejectReason)
                .setUrl(URLs.POST_REFUSE_ORDER)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();

    }

    //查询评价内容
    public void findComment(String achievementID, BaseLogic.NListener<BaseData> listener){
        String url = URLs.POST_FIND_COMMENT;
        // Reads a comment back by the achievementID key that TaskMemberResultEnterRequest sends.
        logic.edit().resetAll()
                .addParam("achievementID", achievementID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    //确认领单
    public void confirmReceiveTask(String taskID,String memberID,BaseLogic.NListener<BaseData> listener){
        String url = URLs.POST_CONFIRM_RECEIVE;
        // Sends only taskID and memberID to POST_CONFIRM_RECEIVE.
        logic.edit().resetAll()
                .addParam("taskID", taskID)
                .addParam("memberID", memberID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }
}
