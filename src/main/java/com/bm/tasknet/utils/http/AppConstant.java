package com.bm.tasknet.utils.http;

import com.bm.corelibs.utils.SharedPreferencesUtil;
import com.bm.tasknet.ApplicationEx;

/**
 * @描述 程序常量
 */
public class AppConstant {

    /**
     * 推送设置保存的配置文件
     */
    public static final SharedPreferencesUtil spPushSet = new SharedPreferencesUtil(ApplicationEx.getInstance(),
            "PushSet");

    /**
     * 首次启动保存的配置文件
     */
    public static final SharedPreferencesUtil spIsFirstApp = new SharedPreferencesUtil(ApplicationEx.getInstance(),
            "IsFirstApp");
    /**
     * 首次发布任务的文件
     */
    public static final SharedPreferencesUtil spIsFirstPublishTask = new SharedPreferencesUtil(
            ApplicationEx.getInstance(), "IsFirstPublishTask");
    /**
     * 首次接受任务的文件
     */
    public static final SharedPreferencesUtil spIsFirstAcceptTask = new SharedPreferencesUtil(
            ApplicationEx.getInstance(), "IsFirstAcceptTask");
    /**
     * 保存任务分类的人气选项
     */
    public static final SharedPreferencesUtil task_Class_People = new SharedPreferencesUtil(
            ApplicationEx.getInstance(), "task_Class_People");

    /**
     * 保存任务分类的学习选项
     */
    public static final SharedPreferencesUtil task_Class_Study = new SharedPreferencesUtil(ApplicationEx.getInstance(),
            "task_Class_Study");
    /**
     * 保存任务分类的医疗选项
     */
    public static final SharedPreferencesUtil task_Class_Doctor = new SharedPreferencesUtil(ApplicationEx.getInstance(),
            "task_Class_Doctor");
    /**
     * 保存任务分类的购物选项
     */
    public static final SharedPreferencesUtil task_Class_Shopping = new SharedPreferencesUtil(
            ApplicationEx.getInstance(), "task_Class_Shopping");
    /**
     * 保存任务分类的推广选项
     */
    public static final SharedPreferencesUtil task_Class_Share = new SharedPreferencesUtil(ApplicationEx.getInstance(),
            "task_Class_Share");
    /**
     * 保存任务分类的其他选项
     */
    public static final SharedPreferencesUtil task_Class_Other = new SharedPreferencesUtil(ApplicationEx.getInstance(),
            "task_Class_Other");
}
