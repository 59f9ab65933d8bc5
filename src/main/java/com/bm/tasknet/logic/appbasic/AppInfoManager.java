/*
 * Wraps the app's general server calls: feedback, fixed documents by title, update checks, push
 * settings and the feedback history. Every request method follows the same steps on the `logic`
 * builder inherited from `BaseManager`: reset it, add form parameters, set the URL, set `BaseData`
 * as the result class, attach the caller's listener, then call `doPost`. Because that builder is
 * one shared field, each method configures it and posts right away. Results reach only the
 * listener. `getVersionNameNum` is the one synchronous method, and `checkUpdate` uses it to fill
 * its version parameter.
 */
package com.bm.tasknet.logic.appbasic;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.ApplicationEx;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

public class AppInfoManager extends BaseManager {

    /**
     * The member ID is not a parameter; it is read from the `UserInfo` singleton when the call is
     * made, so the user record should be loaded before feedback is sent. The type parameter is
     * always the constant "0".
     */
    public void feedBack(String szContent, String szPhone,
                                     BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_APP_FEEDBACK;
        // The reset comes first so that parameters left by an earlier request on the same builder
        // are not sent with this one.
        logic.edit().resetAll()
                .addParam("memberID", UserInfo.getInstance().id)
                .addParam("content", szContent)
                .addParam("contact", szPhone)
                .addParam("type", "0")
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * Fixed Chinese titles. `getDocumentByTitle` sends its title string unchanged, so passing one
     * of these asks the server for the article with exactly that title.
     */
    public static final String HelpCenter = "帮助中心";
    public static final String RegistAgreement = "注册协议";
    public static final String LawTerms = "法律条款";
    public static final String AboutApp = "关于软件";

    public void getDocumentByTitle(String szTitle, BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_APP_FIND_ARTICLE;
        logic.edit().resetAll().addParam("title",szTitle)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * The server gets a fixed deviceId of "2" on every call. Under the key "versionCode" it gets
     * the version name string from `getVersionNameNum`, for example "1.2.0", not the integer
     * version code.
     */
    public void checkUpdate(BaseLogic.NListener<BaseData> listener) {
        String url = URLs.POST_APP_UPDATE;
        logic.edit().resetAll()
                .addParam("deviceId", "2")
                .addParam("versionCode", getVersionNameNum())
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * Looks up this app's own package through the application singleton and returns its
     * `versionName`. If the package lookup throws `NameNotFoundException`, the stack trace is
     * printed and "" is returned. The result can also be null when no version name is declared.
     */
    public String getVersionNameNum() {
        String versionName = "";
        try {
            PackageManager packageManager = ApplicationEx.getInstance().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    ApplicationEx.getInstance().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Queries the current user's push settings, again using the `UserInfo` singleton's id rather
     * than a caller-supplied one.
     */
    public void pushSelect(BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_APP_PUSH_SELECT;
        logic.edit().resetAll().addParam("memberID",UserInfo.getInstance().id)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }


    /**
     * Sets one push category's status for the current user. The caller gives both the category ID
     * and the status as strings, and they are sent as given.
     */
    public void pushSet(String szClassifyId,String szStatus,BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_APP_PUSH_SET;
        logic.edit().resetAll().addParam("memberID",UserInfo.getInstance().id)
                .addParam("classifyID",szClassifyId)
                .addParam("status",szStatus)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * Here the member ID is passed explicitly and sent under the key "member_ID". The page number
     * and page size are caller-chosen strings, not fixed values.
     */
    public void findFeedBackList(String member_ID,
                                 String pageNo,
                                 String pageSize,
                                 BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_FEED_BACK_LIST;
        logic.edit().resetAll()
                .addParam("member_ID",member_ID)
                .addParam("pageNo",pageNo)
                .addParam("pageSize",pageSize)
                .setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }
}
