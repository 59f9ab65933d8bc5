/*
 * Drives the settings, help and feedback screens under Robolectric against the test backend,
 * checking the text the user sees and the screens, downloads and calls each tap starts. Every test
 * begins in setUp, which calls TestBackend.server(), clears the stored user, logs in and builds
 * the user center; settings() then taps the settings row from there. Backend answers arrive
 * asynchronously, so any assertion on loaded content first waits with TestBackend.await. Reply
 * rows are read with the list helpers from MoneyTest, and feedback is seeded either through the
 * feedback screen or straight through AppInfoManager.
 */
package com.bm.tasknet;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bm.tasknet.activity.appbasic.FeedBackActivity;
import com.bm.tasknet.activity.appbasic.FeedBackReplyActivity;
import com.bm.tasknet.activity.appbasic.HelpCenterActivity;
import com.bm.tasknet.activity.appbasic.SettingActivity;
import com.bm.tasknet.activity.login.ForgetLoginPwdActivity;
import com.bm.tasknet.activity.login.ForgetPayPwdActivity;
import com.bm.tasknet.activity.usercenter.UserCenterActivity;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.logic.appbasic.AppInfoManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.bm.tasknet.MoneyTest.pull;
import static com.bm.tasknet.MoneyTest.row;
import static com.bm.tasknet.MoneyTest.rows;
import static com.bm.tasknet.TestBackend.call;
import static com.bm.tasknet.TestBackend.open;
import static com.bm.tasknet.TestBackend.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4 to G6: settings with the update and the password dialog, help and legal text, feedback and its replies. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The user center, built again for every test; the settings screen and the legal-text row are
     * both reached from it.
     */
    private UserCenterActivity center;

    @Before
    public void setUp() {
        TestBackend.server();
        // Clears the UserInfo singleton before logIn, so the user the tests read afterwards is the
        // one this test logged in.
        UserInfo.setInstance(null);
        TestBackend.logIn();
        center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
    }

    private SettingActivity settings() {
        // The tap must come before open, which returns the screen that the tap started from the
        // user center.
        center.findViewById(R.id.ll_memset).performClick();
        return open(center, SettingActivity.class);
    }

    /** The article the help screen shows once the backend has answered. */
    private static String article(HelpCenterActivity help) {
        WebView web = (WebView) help.findViewById(R.id.web_help);
        // The article is loaded only after the backend answers, so the last loadDataWithBaseURL
        // stays null until then.
        TestBackend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void g4UpdateIsDownloadedThenOpensTheInstaller() throws IOException {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_update).performClick();
        // Also requiring tv_msg makes the wait ignore any latest dialog that lacks the message
        // view.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("有新版本，是否更新", ((TextView) prompt.findViewById(R.id.tv_msg)).getText().toString());
        prompt.findViewById(R.id.btn_ok).performClick();

        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The OK tap must queue exactly one download request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        long id = 0; // the first download enqueued in this test
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertTrue(shadowOf(request).getUri().toString().endsWith("upload/tasknet-1.1.apk"));
        // Fetches the request's URI from the test server and compares its bytes with the stub file
        // on disk, so the URI points at the file actually served.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/upload/tasknet-1.1.apk")),
                TestBackend.http(shadowOf(request).getUri().toString(), null, 200));
        // Marks the request successful and broadcasts completion with the same id; idling the main
        // looper lets the receiver run before the started activity is read.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer must open the file that DownloadManager reports for this id, typed as an
        // Android package.
        assertEquals(downloads.getUriForDownloadedFile(id), install.getData());
    }

    @Test
    public void g4PasswordDialogLeadsToThePayAndLoginPasswordResets() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_uppassword).performClick();
        // The pay-password choice is checked only by the class it starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_passworld_pay).performClick();
        assertEquals(ForgetPayPwdActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Reopens the dialog to try the other button; getLatestDialog then returns the newer
        // dialog.
        settings.findViewById(R.id.rl_uppassword).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_passworld_login).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(ForgetLoginPwdActivity.class.getName(), login.getComponent().getClassName());
        // The login reset is told through the FORGETPWD extra that this is a password change from
        // settings.
        assertEquals("changePassword", login.getStringExtra("FORGETPWD"));
    }

    @Test
    public void g5HelpAboutAndLegalText() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_helpcenter).performClick();
        // Help, about and legal text all open HelpCenterActivity; only the title and the article
        // text tell them apart.
        HelpCenterActivity help = open(settings, HelpCenterActivity.class);
        assertEquals("帮助中心", text(help, R.id.tv_title));
        assertTrue(article(help).contains("发布任务：认证后填写任务信息"));

        settings.findViewById(R.id.rl_asregards_sw).performClick();
        HelpCenterActivity about = open(settings, HelpCenterActivity.class);
        assertEquals("关于软件", text(about, R.id.tv_title));
        assertTrue(article(about).contains("任务网：发布任务、接单赚钱的平台"));

        // The legal text is reached from the user center, not from settings.
        center.findViewById(R.id.ll_clause).performClick();
        HelpCenterActivity legal = open(center, HelpCenterActivity.class);
        assertEquals("法律条款", text(legal, R.id.tv_title));
        assertTrue(article(legal).contains("不得发布违法任务"));
    }

    @Test
    public void g6FeedbackTheHotlineAndTheReplies() {
        FeedBackActivity feedback;
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_memfeedback).performClick();
        feedback = open(settings, FeedBackActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.tv_feedback_title));
        View submit = feedback.findViewById(R.id.tv_submit);
        submit.performClick();
        // Empty feedback is rejected before the contact number is checked.
        assertEquals("反馈意见不可为空", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_feedbacktext)).setText("希望增加夜间模式");
        // The text typed above is 8 characters and 192 remain, so 8 + 192 = 200 characters in all.
        assertEquals("还可以输入192字", text(feedback, R.id.tv_allowinputtextnum));
        submit.performClick();
        // With content present, the missing phone number is now the first failure.
        assertEquals("联系方式不可为空", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_phone)).setText("13800001111");
        submit.performClick();
        // A successful submit finishes the screen, and the success toast is read only after that.
        TestBackend.await(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());

        // The hotline row places a call straight away with ACTION_CALL rather than opening the
        // dialer.
        feedback.findViewById(R.id.ll_call).performClick();
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());

        // Gives this user's feedback a reply on the server before the reply list is opened, so its
        // first load already shows it answered.
        TestBackend.server().answerFeedback(UserInfo.getInstance().id, "已在计划中");
        feedback.findViewById(R.id.rl_message).performClick();
        FeedBackReplyActivity replies = open(feedback, FeedBackReplyActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) replies.findViewById(R.id.lv_reply_list);
        // Exactly one row: the single feedback submitted in this test.
        TestBackend.await(() -> rows(list) == 1);
        assertEquals("希望增加夜间模式", row(list, 0, R.id.tv_feedback_content));
        assertEquals("已回复", row(list, 0, R.id.tv_status));
        assertEquals("已在计划中", row(list, 0, R.id.tv_reply_content));
    }

    @Test
    public void g6RepliesShowReadAsUnansweredAndLoadLaterPages() throws Exception {
        AppInfoManager app = new AppInfoManager();
        // Sixteen entries, one more than the first page of 15 rows, so a second page exists.
        for (int i = 1; i <= 16; i++) {
            String content = "反馈" + i;
            call(l -> app.feedBack(content, "13800001111", l));
        }
        // Answering with a null reply still has to show the entry as unanswered.
        TestBackend.server().answerFeedback(UserInfo.getInstance().id, null);
        FeedBackReplyActivity replies = Robolectric.buildActivity(FeedBackReplyActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) replies.findViewById(R.id.lv_reply_list);
        TestBackend.await(() -> rows(list) == 15);
        // Newest first: the last entry sent, 反馈16, is row 0.
        assertEquals("反馈16", row(list, 0, R.id.tv_feedback_content));
        assertEquals("未回复", row(list, 0, R.id.tv_status));

        // Pulling with true loads the next page and appends the one remaining entry, 反馈1, at index
        // 15; pulling with false reloads from the first page, back to 15 rows.
        pull(list, true);
        assertEquals(16, rows(list));
        assertEquals("反馈1", row(list, 15, R.id.tv_feedback_content));
        pull(list, false);
        assertEquals(15, rows(list));
    }
}
