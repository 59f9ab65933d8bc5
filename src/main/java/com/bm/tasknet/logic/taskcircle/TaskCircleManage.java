/*
 * Sends the HTTP POST requests for the task circle: listing circle posts, publishing, reading,
 * liking and deleting posts, and listing, adding and deleting replies. Every method runs the same
 * sequence on the inherited logic object: edit(), resetAll(), form parameters, a URL constant from
 * URLs, BaseData as the result class, the caller's listener, then doPost(). No method returns a
 * value, so results reach the caller only through the NListener<BaseData> passed in. Paging values
 * arrive as strings and are forwarded unchanged, so callers format pageNo and pageSize themselves.
 */
package com.bm.tasknet.logic.taskcircle;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

import java.util.ArrayList;

/**
 * Declares no fields of its own; all request state lives in the logic object from BaseManager,
 * which every method here edits again from resetAll() onward before posting.
 */
public class TaskCircleManage extends BaseManager {
    /**
     * 任务圈初始化
     * @param member_ID  用户id
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void mainFindTaskCircle(String member_ID,String pageNo,String pageSize,BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_TASK_ROUNT;
        // Sends the same three keys as findNoteList (member_ID, pageNo and pageSize); the two
        // methods differ only in the endpoint they post to.
        logic.edit()
                .resetAll().addParam("member_ID",member_ID)
                .addParam("pageNo",pageNo)
                .addParam("pageSize",pageSize)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    /**
     * 任务圈列表
     * @param member_ID
     * @param type
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void findTaskRoundList(String member_ID,String type,String pageNo,String pageSize,BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_TASK_ROUNT_LIST;
        // Adds a type filter next to the paging keys; type is forwarded as given, with no check
        // here.
        logic.edit()
                .resetAll().addParam("member_ID",member_ID)
                .addParam("type",type)
                .addParam("pageNo",pageNo)
                .addParam("pageSize",pageSize)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    /**
     * 发表任务圈帖子
     * @param member_ID
     * @param note_Title
     * @param note_Contnet
     * @param images
     * @param listener
     */
    public void publishNote(String member_ID,String note_Title,String note_Contnet,ArrayList<String>images, BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_PUBLISH_NOTE;
        // Only the text fields go into the main chain; any images are added afterwards under
        // numbered keys.
        logic.edit()
                .resetAll().addParam("member_ID",member_ID)
                .addParam("note_Title",note_Title)
                .addParam("note_Contnet",note_Contnet)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        // A null or empty list skips the loop, so a post without images sends only member_ID,
        // note_Title and note_Contnet.
        if (images!=null && images.size()>0){
            for (int i = 0; i < images.size(); i++) {
                // Keys are numbered from 1 in list order: a list of three paths becomes image1,
                // image2 and image3.
                logic.edit().addParam("image"+(i+1),images.get(i));
            }
        }
        // doPost() is called only after the loop, so every image key has been added before the
        // request goes out.
        logic.doPost();
    }

    /**
     * 查询帖子明细
     * @param note_ID
     * @param listener
     */
    public void findNoteDetail(String note_ID, BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_NOTE_DETAIL;
        // The note is looked up by note_ID alone; no member id is sent with this request.
        logic.edit()
                .resetAll().addParam("note_ID",note_ID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    /**
     * 任务圈帖子回复列表
     * @param note_ID
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void findNoteDetailReply(String note_ID,String pageNo,String pageSize, BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_NOTE_DETAIL_REPLY;
        // Pages through the replies of one note; pageNo and pageSize are sent as the caller's
        // strings.
        logic.edit()
                .resetAll().addParam("note_ID",note_ID)
                .addParam("pageNo",pageNo)
                .addParam("pageSize",pageSize)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    /**
     * 任务圈帖子回复
     * @param member_ID
     * @param reply_ID
     * @param note_ID
     * @param note_Content
     * @param note_reply_ID
     * @param listener
     */
    public void noteReply(String member_ID,String reply_ID,String note_ID,String note_Content,String note_reply_ID, BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_NOTE_REPLY;
        // The reply text goes under the key note_Content, spelled differently from publishNote's
        // note_Contnet key; reply_ID and note_reply_ID are both forwarded as given, with no check
        // here that either is set.
        logic.edit()
                .resetAll().addParam("member_ID",member_ID)
                .addParam("reply_ID",reply_ID)
                .addParam("note_ID",note_ID)
                .addParam("note_Content",note_Content)
                .addParam("note_reply_ID",note_reply_ID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    /**
     * 点赞任务圈帖子
     * @param member_ID
     * @param note_ID
     * @param listener
     */
    public void zanNote(String member_ID,String note_ID, BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_ZAN_NOTE;
        // Sends only member_ID and note_ID, so the like is tied to that member and that note.
        logic.edit()
                .resetAll().addParam("member_ID",member_ID)
                .addParam("note_ID",note_ID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    /**
     * 查询我的帖子列表
     * @param member_ID
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void findNoteList(String member_ID,String pageNo,String pageSize, BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_NOTE_LIST;
        // Uses the same keys as mainFindTaskCircle but posts to POST_NOTE_LIST.
        logic.edit()
                .resetAll().addParam("member_ID",member_ID)
                .addParam("pageNo",pageNo)
                .addParam("pageSize",pageSize)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    /**
     * 查询我的回复内容
     * @param member_ID
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void findNoteReplyList(String member_ID,String pageNo,String pageSize, BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_NOTE_REPLY_LIST;
        // Same keys as findNoteList; only the endpoint, POST_NOTE_REPLY_LIST, differs.
        logic.edit()
                .resetAll().addParam("member_ID",member_ID)
                .addParam("pageNo",pageNo)
                .addParam("pageSize",pageSize)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    /**
     * 删帖子
     * @param note_ID
     * @param listener
     */
    public void deleteNote(String note_ID, BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_DELETE_NOTE;
        // The note is identified by note_ID alone; no member_ID is sent with the delete.
        logic.edit()
                .resetAll().addParam("note_ID",note_ID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }

    /**
     * 删除帖子回复
     * @param reply_ID
     * @param listener
     */
    public void deleteNoteReply(String reply_ID, BaseLogic.NListener<BaseData> listener){
        String url=URLs.POST_DELETE_NOTE_REPLY;
        // Deletes by reply_ID, the same key noteReply sends when a reply is posted.
        logic.edit()
                .resetAll().addParam("reply_ID",reply_ID)
                .setUrl(url)
                .setBaseClass(BaseData.class)
                .setListener(listener);
        logic.doPost();
    }


}
