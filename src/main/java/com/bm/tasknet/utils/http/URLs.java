/*
 * Holds the absolute endpoint addresses the app posts to. Every constant is ROOT_URL followed by a
 * path under app/ ending in .htm, concatenated once when the class is initialized. Because
 * ROOT_URL is read from a system property at that moment, the property must be set before any code
 * first touches this class; setting it later changes nothing. ROOT_URL is not a compile-time
 * constant, so these strings are not inlined into callers and all of them follow the root chosen
 * at initialization.
 */
package com.bm.tasknet.utils.http;

import java.io.Serializable;

/**
 * URL配置类
 */
public class URLs implements Serializable {

    /**
     * The class has no instance fields; every value here is static, so none of them travels with a
     * serialized instance.
     */
    private static final long serialVersionUID = -4884584597210873945L;

    // 服务器根地址，可用系统属性 tasknet.root 指定
    public static final String ROOT_URL = System.getProperty("tasknet.root", "http://203.0.113.10:8080/rww/");

    /**
     * Account endpoints. Third-party sign-in has two paths, one to log in and one to complete the
     * profile, both apart from the mobile-number login path.
     */
    public static final String POST_GET_CODE = ROOT_URL + "app/obtainVCode.htm";// 获取短信验证码
    public static final String POST_REGISTER = ROOT_URL + "app/register.htm";// 用户注册
    public static final String POST_USER_LOGIN = ROOT_URL + "app/checkMobileLogin.htm"; // 用户登录
    public static final String POST_USER_THIRD_LOGIN = ROOT_URL + "app/thirdLogin.htm"; // 第三方登录
    public static final String POST_USER_THIRD_LOGIN_PERFECT = ROOT_URL + "app/thirdRegister.htm"; // 第三方登录完善资料
    public static final String POST_UPPWD = ROOT_URL + "app/updatePassword.htm";// 忘记/找回密码
    public static final String POST_INITAD = ROOT_URL + "app/initAd.htm";// 登陆app加载广告页

    /**
     * Profile endpoints: uploading one avatar and uploading several images are different paths,
     * and updating the member photo is a third path apart from either upload.
     */
    public static final String POST_MEMBER_DETAIL = ROOT_URL + "app/initMemberDetail.htm";// 个人中心编辑初始化页面
    public static final String POST_MEMBER_UPDATE = ROOT_URL + "app/updateMember.htm";// 修改会员基本信息
    public static final String POST_MEMBER_CENTER = ROOT_URL + "app/findMemberIndex.htm";// 个人中心
    public static final String POST_UPLOAD_IMAGE = ROOT_URL + "app/uploadImg.htm";// 上传一张头像
    public static final String POST_UPLOAD_IMAGES = ROOT_URL + "app/uploadImgs.htm";// 上传多张图片
    public static final String POST_MEMBER_PHOTO_UPDATE = ROOT_URL + "app/updateMemberPhoto.htm";// 修改头像/图像

    /**
     * Actions on tasks that have been received, from returning a result to deleting the received
     * task.
     */
    public static final String POST_RETURN_RESULT = ROOT_URL + "app/returnResult.htm";// 返回交易结果
    public static final String POST_CANCEL_APPEAL = ROOT_URL + "app/cancelAppeal.htm";// 驳回申请
    public static final String POST_REFUSE_ORDER = ROOT_URL + "app/refuseTask.htm";// 拒绝任务
    public static final String POST_CONFIRM_RECEIVE = ROOT_URL + "app/confirmReceiveTask.htm";// 确认接单
    public static final String POST_DELETE_RECEIVE_TASK = ROOT_URL + "app/deleteAppReceiveTask.htm";// 删除接收的任务

    /**
     * Pay-password endpoints keep three paths apart: whether a pay password exists at all,
     * checking an entered one, and editing it.
     */
    public static final String POST_PAY_PASSWORLD_CHECK = ROOT_URL + "app/checkPayPass.htm";// 支付密码验证
    public static final String POST_PAY_PASSWORLD_IF_HAVE_CHECK = ROOT_URL + "app/checkPayPassExist.htm";// 支付密码是否存在验证
    public static final String POST_PAY_PASSWORLD_MODIFY = ROOT_URL + "app/editPayPass.htm";// 修改支付密码

    /**
     * Personal and business certification each have one path to submit and one to look up what was
     * submitted.
     */
    public static final String POST_CERTIFICATION_UPDATE = ROOT_URL + "app/updateCertification.htm";// 个人认证
    public static final String POST_CERTIFICATION_FIND = ROOT_URL + "app/findPersonCerInfo.htm";// 查询个人认证信息

    public static final String POST_BUS_CERTIFICATION_UPDATE = ROOT_URL + "app/updateBusCertification.htm";// 商家认证
    public static final String POST_BUS_CERTIFICATION_FIND = ROOT_URL + "app/findBusinessCerInfo.htm";// 查询商家认证信息

    public static final String POST_FEED_BACK_LIST = ROOT_URL + "app/findFeedBackList.htm";// 查询反馈列表

    /**
     * Forum post endpoints. Replies come through two list paths, one for the comments under a post
     * and one for the replies under a comment; deleting a post and deleting a comment are also
     * separate.
     */
    public static final String POST_NOTE_LIST = ROOT_URL + "app/findNoteList.htm";// 帖子列表页
    public static final String POST_NOTE_DETAIL = ROOT_URL + "app/findNoteDetail.htm";// 帖子详细页
    public static final String POST_NOTE_REPLY = ROOT_URL + "app/noteReply.htm";// 帖子回复
    public static final String POST_DELETE_NOTE = ROOT_URL + "app/deleteNote.htm";// 帖子删除
    public static final String POST_ZAN_NOTE = ROOT_URL + "app/zanNote.htm";// 帖子点赞
    public static final String POST_NOTE_DETAIL_REPLY = ROOT_URL + "app/findNoteDetailReply.htm";// 帖子评论列表
    public static final String POST_NOTE_REPLY_LIST = ROOT_URL + "app/findNoteReplyList.htm";// 查询评论回复列表
    public static final String POST_DELETE_NOTE_REPLY = ROOT_URL + "app/deleteNoteReply.htm";// 删除评论
    public static final String POST_PUBLISH_NOTE = ROOT_URL + "app/publishNote.htm";// 发表帖子


    /**
     * Deleting a published task uses a different path from deleting a received one.
     */
    public static final String POST_DELETE_MY_TASK = ROOT_URL + "app/deleteAppTask.htm";// 删除我发布/我的任务
    public static final String POST_VIEWPAGER = ROOT_URL + "app/findAd.htm";// 登陆后的轮询广告页
    public static final String POST_RM_CITY = ROOT_URL + "app/findHotCity.htm";// 查询热门城市


    public static final String POST_CLASSIFY_TASK = ROOT_URL + "app/findNewAllTask.htm";//查询公共任务
    public static final String POST_ALL_CITY = ROOT_URL + "app/findAllCity.htm";//查找所有城市

    public static final String POST_TASK_CLASSIFY = ROOT_URL + "app/findTaskClassification.htm";// 未登录页任务分类
    /**
     * Task listing has separate paths for signed-out and signed-in users, so a caller chooses by
     * login state. Pinned tasks likewise have one path for the home page and one for the full
     * list.
     */
    public static final String POST_MYTASK_NOLOGIN = ROOT_URL + "app/findNotLoginTask.htm";// 未登录/我的任务获取任务
    public static final String POST_MYTASK_LOGIN = ROOT_URL + "app/findLoginTask.htm";// 已登录/我的任务获取任务
    public static final String POST_STICK_TASK = ROOT_URL + "app/findTopTask.htm";// 获取首页置顶任务
    public static final String POST_STICK_TASK_PAGE = ROOT_URL + "app/findTopAllTask.htm";// 获取置顶任务
    public static final String POST_SENDTASK = ROOT_URL + "app/addTask.htm";// 任务发表
    public static final String POST_UPDATATASK = ROOT_URL + "app/updateTask.htm";// 修改任务
    public static final String POST_IM_LIST = ROOT_URL + "app/findNewsList.htm";// 私信列表
    public static final String POST_IM_SEND_MESSAGE = ROOT_URL + "app/addNews.htm";// 发送私信
    public static final String POST_IM_DETAIL = ROOT_URL + "app/findNewsDetail.htm";// 私信详情

    public static final String POST_JOIN_TASK_LST = ROOT_URL + "app/findMyReTask.htm";// 已参与任务列表
    public static final String POST_YISENDTASK = ROOT_URL + "app/findMySeTask.htm";// 已发布任务列表
    /**
     * This path fetches a task's current values for editing, while POST_UPDATATASK sends the
     * edited ones.
     */
    public static final String POST_SELECT_UPDATATASK = ROOT_URL + "app/initUpdateTask.htm";// 修改任务信息初始化
    public static final String POST_CANCELTASK = ROOT_URL + "app/cancelTask.htm";// 已发布取消任务
    public static final String POST_TASK_RESULT_SEARCH = ROOT_URL + "app/findAchievementList.htm";// 成果确认查询任务
    public static final String POST_TASK_RESULT_CONFIRM = ROOT_URL + "app/validationResult.htm";// 成果确认通过/不通过
    public static final String POST_ACHIEVEMENT_APPEAL = ROOT_URL + "app/achievementAppeal.htm";// 成果确认申诉
    public static final String POST_addAchievement = ROOT_URL + "app/addAchievement.htm";// 成果报备
    public static final String POST_addRecieveTask = ROOT_URL + "app/addRecieveTask.htm";// 接手任务

    public static final String POST_updateTaskStatus = ROOT_URL + "app/updateTaskStatus.htm";// 任务终结

    /**
     * Task details are read through two paths, one for a task as published and one for a task as
     * received.
     */
    public static final String POST_TASK_DETAILS = ROOT_URL + "app/findTaskDetail.htm";// 查询任务详情
    public static final String POST_RECEIVE_TASK_DETAILS = ROOT_URL + "app/findReceiveTaskDetail.htm";// 查询收到任务详情

    public static final String POST_FIND_COMMENT = ROOT_URL + "app/findComment.htm";// 查询客户评分

    /**
     * The Alipay account is looked up and bound through separate paths; the account query and
     * withdrawal requests sit alongside them.
     */
    public static final String POST_USER_ALIPAY = ROOT_URL + "app/findAlipay.htm";// 查询绑定支付宝账号
    public static final String POST_USER_ALIPAY_PERFECT = ROOT_URL + "app/addAlipay.htm";// 绑定支付宝账号
    public static final String POST_USER_ACCOUNT_SEARCH = ROOT_URL + "app/findAccount.htm";// 账户查询
    public static final String POST_USER_APPLY_GET_MONEY = ROOT_URL + "app/withdrewAlipay.htm";// 申请提现

    public static final String POST_FIND_ISREAD = ROOT_URL + "app/findIsRead.htm";// 查询消息是否已读
    public static final String POST_PAY_RECORD = ROOT_URL + "app/findPayRecord.htm";// 交易记录


    //第三方支付
    public static final String POST_topPayment = ROOT_URL + "app/topPayment.htm";// 置顶第三方支付
    /**
     * Each third-party payment path is paired with a path that reports the payment as completed.
     * Pinning a task, the employer's payment and the taker's payment each have one such pair.
     */
    public static final String POST_topPayment_notify = ROOT_URL + "app/changePaySuccessTop.htm";// 置顶第三方支付完成
    public static final String POST_seTaskPayment = ROOT_URL + "app/seTaskPayment.htm";// 雇主第三方支付
    public static final String POST_seTaskPayment_notify = ROOT_URL + "app/changePaySuccessReMoney.htm";// 雇主第三方支付完成
    public static final String POST_reTaskpayment = ROOT_URL + "app/reTaskpayment.htm";// 接单者第三方支付
    public static final String POST_reTaskpayment_notify = ROOT_URL + "app/changePaySuccessSeMoney.htm";// 接单者第三方支付完成

    /**
     * App-level endpoints. Push settings have one path to save and one to query, alongside the
     * PushSet preferences kept on the device.
     */
    public static final String POST_APP_UPDATE = ROOT_URL + "app/findLatestVersion.htm";// app更新
    public static final String POST_APP_FEEDBACK = ROOT_URL + "app/addFeedBack.htm";// app反馈
    public static final String POST_APP_PUSH_SET = ROOT_URL + "app/setPushSet.htm";// app推送设置
    public static final String POST_APP_PUSH_SELECT = ROOT_URL + "app/findPushSet.htm";// app推送设置查询
    public static final String POST_APP_FIND_ARTICLE = ROOT_URL + "app/findArticle.htm";// app查询文章
    public static final String POST_TOTAL_PAY = ROOT_URL + "app/findTotalPay.htm";// 消费统计

    /**
     * Resources are saved and read through two paths; system notices and the members of a task
     * follow.
     */
    public static final String POST_SET_RESOURCES = ROOT_URL + "app/setResources.htm";// 推送地址
    public static final String POST_FIND_RESOURCES = ROOT_URL + "app/findResources.htm";// 查询地址
    public static final String POST_NOTICE = ROOT_URL + "app/findNotices.htm";// 查询系统消息
    public static final String POST_TASK_MEMBER_LST = ROOT_URL + "app/findMemberList.htm";// 参与任务人列表

    /**
     * Task rounds have one path for the rounds and one for the participants of a round.
     */
    public static final String POST_TASK_ROUNT = ROOT_URL + "app/findTaskRound.htm";// 任务轮次
    public static final String POST_TASK_ROUNT_LIST = ROOT_URL + "app/findTaskRoundList.htm";// 轮次参与人列表


    // 分页大小
    public static final int PAGE_SIZE = 15;

}
