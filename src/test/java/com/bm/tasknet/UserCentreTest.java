/*
 * Drives the user-centre screens through their views under Robolectric and checks each outcome
 * twice: on screen, and in the member record read back from the backend. The logged-in user is the
 * shared UserInfo instance. setUp clears it, each logIn replaces it, and tests switch between two
 * members or log out by setting it directly. The helpers do the repeated steps: answering the
 * photo dialog as a camera or gallery would, opening a member's space and waiting out its loading
 * dialog, and building list rows for inspection. Progress that happens asynchronously is awaited
 * with TestBackend.await or waitText before anything is asserted.
 */
package com.bm.tasknet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.tasknet.activity.appbasic.FeedBackActivity;
import com.bm.tasknet.activity.appbasic.HelpCenterActivity;
import com.bm.tasknet.activity.appbasic.SettingActivity;
import com.bm.tasknet.activity.getmoney.ApplyForCashActivity;
import com.bm.tasknet.activity.getmoney.CommissionManagementActivity;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.activity.taskcircle.MyCircleActivity;
import com.bm.tasknet.activity.usercenter.AuthenticationActivity;
import com.bm.tasknet.activity.usercenter.AuthenticationBusinessActivity;
import com.bm.tasknet.activity.usercenter.ChatActivity;
import com.bm.tasknet.activity.usercenter.ChatLstActivity;
import com.bm.tasknet.activity.usercenter.PerfectResourcesActivity;
import com.bm.tasknet.activity.usercenter.PushSetActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForPublishActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForReceiveActivity;
import com.bm.tasknet.activity.usercenter.UserCenterActivity;
import com.bm.tasknet.activity.usercenter.UserSpaceActivity;
import com.bm.tasknet.bean.SetPushData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.logic.appbasic.AppInfoManager;
import com.bm.tasknet.logic.membercenter.IMManager;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.utils.http.AppConstant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static com.bm.tasknet.MoneyTest.waitText;
import static com.bm.tasknet.TestBackend.call;
import static com.bm.tasknet.TestBackend.logIn;
import static com.bm.tasknet.TestBackend.open;
import static com.bm.tasknet.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1 to F5: the user centre, a member's space, certification, messages and push settings. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Before
    public void setUp() {
        // The backend is reached before anything else, and the user is cleared, so every test
        // starts logged out and logs in explicitly.
        TestBackend.server();
        UserInfo.setInstance(null);
    }

    /**
     * Reads the member record straight from the backend, so assertions check what was actually
     * saved rather than what a screen happens to display.
     */
    private static UserInfo member(String id) {
        return call(l -> new MemberCenterManage().memberDetailRequest(id, l)).data.member;
    }

    /**
     * Builds real JPEG bytes from a 40 by 30 red bitmap at quality 90, so whatever reads the
     * picture gets data it can decode.
     */
    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Opens the screen's photo dialog, taps 拍照 or 从相册选择 and hands back a picture as the camera or gallery would. */
    private static void takePicture(Activity screen, int photoView, boolean camera) throws IOException {
        // Clicking the photo view is expected to open a dialog, and its ll_add_view group holds
        // the option buttons.
        screen.findViewById(photoView).performClick();
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_add_view);
        String label = camera ? "拍照" : "从相册选择";
        // Clicks every TextView child whose text equals the wanted label. If none matches, nothing
        // is started and the next line fails.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof TextView && label.contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
            }
        }
        // Takes the for-result intent the screen just started off the shadow's queue, so later
        // checks see only newer starts.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent answer = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            // On the camera path the screen names an output Uri in EXTRA_OUTPUT, and the picture
            // is written to that file path. The result intent stays null, as the file carries the
            // picture.
            try (FileOutputStream out = new FileOutputStream(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                out.write(jpeg());
            }
        } else {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            // On the gallery path a fixed content Uri is answered by the content resolver. The
            // supplier makes a fresh stream for every open, so repeated reads all see the full
            // bytes.
            Uri picked = Uri.parse("content://media/external/images/media/7");
            byte[] bytes = jpeg();
            shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
            answer = new Intent().setData(picked);
        }
        // Delivers RESULT_OK with the answer to the screen's onActivityResult, which then handles
        // the picture.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, answer);
    }

    /**
     * Assumes the latest dialog is the loading dialog shown during a request, and waits until it
     * is no longer showing. If no dialog was ever shown, getLatestDialog gives null and this
     * throws.
     */
    private static void awaitLoaded() {
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A null convertView makes the adapter build a fresh row, whose views and click listeners can
     * be used directly.
     */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * The szUserId extra picks whose space is shown. setup runs the screen through create, start
     * and resume before the load is awaited.
     */
    private static UserSpaceActivity space(String szUserId) {
        Intent intent = new Intent().putExtra("szUserId", szUserId);
        UserSpaceActivity space = Robolectric.buildActivity(UserSpaceActivity.class, intent).setup().get();
        awaitLoaded();
        return space;
    }

    @Test
    public void f1CentreShowsTheSummaryTakesACameraAvatarAndLinksOn() throws IOException {
        String id = logIn().id;
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // A new member's balance is expected to show as zero with the yuan sign and two decimals.
        waitText(centre, R.id.tv_member_userprice, "￥0.00");
        assertEquals(UserInfo.getInstance().username, text(centre, R.id.tv_member_username));

        takePicture(centre, R.id.iv_userimageurl, true);
        // The upload finishes asynchronously, so the record is polled until a photo URL appears.
        // The URL must then lie under the server's upload path.
        TestBackend.await(() -> member(id).photo != null);
        assertTrue(member(id).photo.startsWith(TestBackend.server().rootUrl() + "upload/"));

        // Each pair is a clickable view on the centre and the screen it must start.
        Object[][] links = {{R.id.ll_memset, SettingActivity.class}, {R.id.iv_chat_icon, ChatLstActivity.class},
                {R.id.tv_apply_cash, ApplyForCashActivity.class}, {R.id.ll_userspace, UserSpaceActivity.class},
                {R.id.ll_senttaskmanage, TaskLstForPublishActivity.class}, {R.id.ll_accepttaskmanage, TaskLstForReceiveActivity.class},
                {R.id.ll_mycircle, MyCircleActivity.class}, {R.id.ll_bisness_certification, AuthenticationBusinessActivity.class},
                {R.id.ll_setpush, PushSetActivity.class}, {R.id.ll_complaintadvice, FeedBackActivity.class},
                {R.id.ll_clause, HelpCenterActivity.class}, {R.id.ll_commissionmanagement, CommissionManagementActivity.class}};
        for (Object[] link : links) {
            centre.findViewById((Integer) link[0]).performClick();
            // peek checks the started intent without consuming it. Every intent but the commission
            // one is popped, so the queue holds only that one afterwards, left for the open call
            // below.
            assertEquals(((Class<?>) link[1]).getName(), shadowOf(centre).peekNextStartedActivity().getComponent().getClassName());
            if (link[1] != CommissionManagementActivity.class) {
                shadowOf(centre).getNextStartedActivity();
            }
        }
        CommissionManagementActivity commission = open(centre, CommissionManagementActivity.class);
        waitText(commission, R.id.tv_commission_money, "0.00");
        commission.findViewById(R.id.ll_commissionback).performClick();
        // Hands the commission screen's back result to the centre. The balance must still read
        // ￥0.00 after the centre handles it.
        shadowOf(centre).receiveResult(commission.getIntent(), shadowOf(commission).getResultCode(), shadowOf(commission).getResultIntent());
        assertEquals("￥0.00", text(centre, R.id.tv_member_userprice));
    }

    @Test
    public void f2OwnSpaceIsEditedWithTagsAndAGalleryAvatarAndSaved() throws IOException {
        String id = logIn().id;
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.ll_userspace).performClick();
        UserSpaceActivity space = open(centre, UserSpaceActivity.class);
        awaitLoaded();
        assertEquals(UserInfo.getInstance().username, text(space, R.id.tv_name));
        // On one's own space the chat entry is hidden.
        assertEquals(View.GONE, space.findViewById(R.id.ll_messageimage).getVisibility());

        space.findViewById(R.id.ll_usermessageamend).performClick();
        // Each pair is the row that opens a tag picker and the grid on the space that shows the
        // chosen tags.
        int[][] pickers = {{R.id.ll_resources, R.id.gv_resources}, {R.id.ll_industry, R.id.gv_industry},
                {R.id.ll_career, R.id.gv_career}, {R.id.ll_needs, R.id.gv_needs}};
        for (int[] picker : pickers) {
            space.findViewById(picker[0]).performClick();
            Intent toTags = shadowOf(space).getNextStartedActivityForResult().intent;
            // The picker is built from the very intent the space started, so it gets the same
            // extras and its result can be routed back.
            PerfectResourcesActivity tags = Robolectric.buildActivity(PerfectResourcesActivity.class, toTags).setup().get();
            AdapterView<?> grid = (AdapterView<?>) tags.findViewById(R.id.gv_resources);
            TestBackend.await(() -> grid.getAdapter().getCount() > 1);
            // Waiting for more than one entry first makes position 1 exist. Clicking it and
            // submitting should leave exactly one tag shown in the space's grid.
            row(grid, 1).findViewById(R.id.rl_item).performClick();
            tags.findViewById(R.id.tv_submit).performClick();
            TestBackend.await(tags::isFinishing);
            shadowOf(space).receiveResult(toTags, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
            AdapterView<?> shown = (AdapterView<?>) space.findViewById(picker[1]);
            TestBackend.await(() -> shown.getAdapter().getCount() == 1);
        }
        // With the woman box clicked, the saved record must hold sex 1. For example, the fields
        // read back join to "小红 1 28 上海".
        type(space, R.id.et_username, "小红");
        space.findViewById(R.id.cb_woman).performClick();
        type(space, R.id.et_age, "28");
        type(space, R.id.ev_siteinput, "上海");
        type(space, R.id.ev_messageinput, "周末可以接单");
        space.findViewById(R.id.tv_save).performClick();
        waitText(space, R.id.tv_username, "小红");
        assertEquals("周末可以接单", text(space, R.id.tv_messagetext));
        assertEquals(View.GONE, space.findViewById(R.id.tv_save).getVisibility());
        UserInfo saved = member(id);
        assertEquals("小红 1 28 上海", saved.name + " " + saved.sex + " " + saved.age + " " + saved.city);
        // The four list sizes are non-negative integers, so their product is 1 only when every
        // list has exactly one entry. One empty list gives 0, and one list of two gives at least
        // 2.
        assertEquals(1, saved.resourceList.size() * saved.industryList.size() * saved.careerList.size() * saved.requirementList.size());

        takePicture(space, R.id.iv_preimageurl, false);
        TestBackend.await(() -> member(id).photo != null);
        // After the avatar change the space has set RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(space).getResultCode());
        assertEquals("周末可以接单", text(space(id), R.id.tv_messagetext));
        // Logged out, the space still loads the saved introduction by member id alone.
        UserInfo.setInstance(null);
        assertEquals("周末可以接单", text(space(id), R.id.tv_messagetext));
    }

    @Test
    public void anotherMembersSpaceOffersChatAndLeavesTheOwnDataAlone() {
        String other = logIn().id;
        // The first member certifies directly through the manager, and their username is kept
        // before the second logIn replaces the current user.
        call(l -> new MemberCenterManage().updateCertification("", other, "张三", "110101199001011234", "", "", l));
        String otherName = UserInfo.getInstance().username;
        logIn();
        UserSpaceActivity space = space(other);
        assertEquals(otherName, text(space, R.id.tv_name));
        assertEquals("已认证", text(space, R.id.tv_authentication));
        // On someone else's space the chat entry shows and the edit entry is hidden.
        assertEquals(View.VISIBLE, space.findViewById(R.id.ll_messageimage).getVisibility());
        assertEquals(View.GONE, space.findViewById(R.id.ll_usermessageamend).getVisibility());
        // Opened with no intent, the certification screen shows the current user's own data. It
        // must be empty and still offer submit, so the other member's certification has not leaked
        // in.
        AuthenticationActivity mine = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        awaitLoaded();
        assertEquals("", text(mine, R.id.et_real_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_submit).getVisibility());

        UserInfo.setInstance(null);
        UserSpaceActivity seen = space(other);
        assertEquals(otherName, text(seen, R.id.tv_name));
        // Logged out, asking to chat brings up a dialog asking to log in first, and confirming it
        // starts the login screen.
        seen.findViewById(R.id.ll_messageimage).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("只有登录才可以聊天，请先登录", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        ask.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(seen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void f3PersonalAndBusinessCertification() {
        String id = logIn().id;
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.ll_userspace).performClick();
        UserSpaceActivity space = open(centre, UserSpaceActivity.class);
        awaitLoaded();
        // A new member starts uncertified.
        assertEquals("未认证", text(space, R.id.tv_authentication));
        space.findViewById(R.id.ll_usermessageamend).performClick();
        space.findViewById(R.id.ll_authentication).performClick();
        Intent toPersonal = shadowOf(space).getNextStartedActivityForResult().intent;
        AuthenticationActivity personal = Robolectric.buildActivity(AuthenticationActivity.class, toPersonal).setup().get();
        awaitLoaded();
        type(personal, R.id.et_real_name, "李四");
        // An 18-character number ending in an upper-case X is accepted. The later validation test
        // shows a lower-case x is refused.
        type(personal, R.id.et_idcard, "11010119900101123X");
        personal.findViewById(R.id.tv_submit).performClick();
        TestBackend.await(personal::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shadowOf(space).receiveResult(toPersonal, shadowOf(personal).getResultCode(), null);
        waitText(space, R.id.tv_authentication, "已认证");
        // A freshly opened certification screen shows the saved name, and once certified the ID
        // field can no longer be edited.
        AuthenticationActivity shown = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        waitText(shown, R.id.et_real_name, "李四");
        assertFalse(shown.findViewById(R.id.et_idcard).isEnabled());

        centre.findViewById(R.id.ll_bisness_certification).performClick();
        AuthenticationBusinessActivity business = open(centre, AuthenticationBusinessActivity.class);
        awaitLoaded();
        type(business, R.id.et_real_name, "李四");
        type(business, R.id.et_businessname, "四方公司");
        business.findViewById(R.id.tv_submit).performClick();
        TestBackend.await(business::isFinishing);
        // Routing the business result back makes the centre reload, and that reload is awaited
        // before the screen is opened again.
        shadowOf(centre).receiveResult(business.getIntent(), shadowOf(business).getResultCode(), shadowOf(business).getResultIntent());
        awaitLoaded();
        centre.findViewById(R.id.ll_bisness_certification).performClick();
        AuthenticationBusinessActivity again = open(centre, AuthenticationBusinessActivity.class);
        waitText(again, R.id.et_businessname, "四方公司");
        // After submission the business screen shows its status and hides submit.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_authentication_status).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_submit).getVisibility());
        assertEquals(View.VISIBLE, space(id).findViewById(R.id.ll_authentication_top).getVisibility());
    }

    @Test
    public void profileAndCertificationInputsAreCheckedBeforeSending() {
        String id = logIn().id;
        UserSpaceActivity space = space("AAA");
        space.findViewById(R.id.ll_usermessageamend).performClick();
        type(space, R.id.et_username, "");
        // Each step gives the message expected on saving, then a view to click (value null) or a
        // field and the text to fill in. For example, the empty nickname gives "请输入昵称" and is then
        // filled with "小明". The last step, with no tag chosen, clicks save once more.
        Object[][] steps = {{"请输入昵称", R.id.et_username, "小明"}, {"请选择性别", R.id.cb_man, null},
                {"请输入年龄", R.id.et_age, "30"}, {"请输入地区", R.id.ev_siteinput, "北京"}, {"请至少选择一个资源", R.id.tv_save, null}};
        for (Object[] step : steps) {
            space.findViewById(R.id.tv_save).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step[2] == null) {
                space.findViewById((Integer) step[1]).performClick();
            } else {
                type(space, (Integer) step[1], (String) step[2]);
            }
        }
        // No save went through, so the record still has no age.
        assertNull(member(id).age);

        AuthenticationActivity personal = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        awaitLoaded();
        // Each row is a name, an ID number and the expected message. Sixteen digits is too short,
        // and an 18-character number ending in a lower-case x is refused.
        String[][] personalSteps = {{"", "", "请填写真实姓名"}, {"李四", "", "请填写身份证号码"},
                {"李四", "1101011990010112", "身份证号码格式不正确"}, {"李四", "11010119900101123x", "身份证号码格式不正确"}};
        for (String[] step : personalSteps) {
            type(personal, R.id.et_real_name, step[0]);
            type(personal, R.id.et_idcard, step[1]);
            personal.findViewById(R.id.tv_submit).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        AuthenticationBusinessActivity business = Robolectric.buildActivity(AuthenticationBusinessActivity.class).setup().get();
        awaitLoaded();
        business.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        type(business, R.id.et_real_name, "李四");
        business.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());
        // Neither certification screen may close, and the record gains no personal or business
        // certification.
        assertFalse(personal.isFinishing() || business.isFinishing());
        assertNull(member(id).cer_ID);
        assertNull(member(id).cer_bus_ID);
    }

    /** True when the chat row is drawn as one's own (avatar on the right). */
    private static boolean mine(View chatRow) {
        // An own row places the avatar after the message in its parent, for example at index 1
        // rather than 0, so any index above 0 counts as own.
        View avatar = chatRow.findViewById(R.id.chatlist_image);
        return ((ViewGroup) avatar.getParent()).indexOfChild(avatar) > 0;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void f4ConversationWithTextAndAPictureThenReadByTheOther() throws IOException {
        String other = logIn().id;
        // The first member is kept so the test can switch back later and read the conversation as
        // the receiver.
        UserInfo otherUser = UserInfo.getInstance();
        logIn();
        String myName = UserInfo.getInstance().username;
        UserSpaceActivity space = space(other);
        space.findViewById(R.id.ll_messageimage).performClick();
        ChatActivity chat = open(space, ChatActivity.class);
        ListView lines = (ListView) chat.findViewById(R.id.chat_list);
        type(chat, R.id.te_message_edit, "你好");
        // A send that fails on the network or is refused puts the text back, ready to send again.
        TestBackend.server().failNext("addNews", 500);
        chat.findViewById(R.id.tv_send_chat_message).performClick();
        waitText(chat, R.id.te_message_edit, "你好");
        // This time the server answers with status 200 but refuses the send. The text must still
        // come back, with the failure message in a toast.
        TestBackend.server().failNext("addNews", 200);
        chat.findViewById(R.id.tv_send_chat_message).performClick();
        waitText(chat, R.id.te_message_edit, "你好");
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        chat.findViewById(R.id.tv_send_chat_message).performClick();
        // The third send succeeds, giving one chat line and an empty input box.
        TestBackend.await(() -> lines.getAdapter().getCount() == 1);
        assertEquals("", text(chat, R.id.te_message_edit));
        takePicture(chat, R.id.ll_send_picture, false);
        TestBackend.await(() -> lines.getAdapter().getCount() == 2);
        View text = row(lines, 0), picture = row(lines, 1);
        assertTrue(mine(text) && mine(picture));
        assertEquals("你好", ((TextView) text.findViewById(R.id.chat_text)).getText().toString());
        assertEquals(myName, ((TextView) picture.findViewById(R.id.tv_chater_name)).getText().toString());
        ImageView image = (ImageView) picture.findViewById(R.id.iv_chet_img);
        // Picasso hands its loads over in 200 ms batches; its placeholder is a plain BitmapDrawable.
        TestBackend.await(() -> {
            // Each poll moves the main looper 300 ms, longer than one 200 ms batch, so every poll
            // lets at least one batch be delivered.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // Both checks must pass. A plain BitmapDrawable is the placeholder, so only a subclass
            // counts as the loaded picture.
            return image.getDrawable() instanceof BitmapDrawable && image.getDrawable().getClass() != BitmapDrawable.class;
        });
        // The loaded bitmap is expected to be 400 wide under the xhdpi qualifier set on this test.
        assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The 10 s refresh with nothing new leaves the keyboard the user hid hidden.
        InputMethodManager keyboard = (InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(lines.getWindowToken(), 0);
        // A one-element array gives the anonymous observer a counter it can change.
        int[] refreshes = {0};
        lines.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        // Moving the clock 10 s fires the periodic refresh. The observer's count then shows it ran
        // before the keyboard state is checked.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        TestBackend.await(() -> refreshes[0] > 0);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Switching the user to the first member reads the conversation from the receiving side.
        UserInfo.setInstance(otherUser);
        ChatLstActivity list = Robolectric.buildActivity(ChatLstActivity.class).setup().get();
        ListView conversations = ((PullToRefreshListView) list.findViewById(R.id.lv_messagelist)).getRefreshableView();
        // The pull-to-refresh list puts header views first, so the first conversation sits at an
        // index equal to the header count.
        int first = conversations.getHeaderViewsCount();
        TestBackend.await(() -> conversations.getAdapter().getCount() > first + 1);
        View conversation = row(conversations, first);
        assertEquals(myName, ((TextView) conversation.findViewById(R.id.tv_message_name)).getText().toString());
        // The unread marker must show before the conversation is opened.
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.if_have_message).getVisibility());
        conversation.findViewById(R.id.ll_content).performClick();
        Intent toChat = shadowOf(list).getNextStartedActivityForResult().intent;
        ChatActivity read = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
        ListView readLines = (ListView) read.findViewById(R.id.chat_list);
        TestBackend.await(() -> readLines.getAdapter().getCount() == 2);
        // From the receiver's side neither line is drawn as own, and the sender's name shows on
        // the text line.
        assertFalse(mine(row(readLines, 0)) || mine(row(readLines, 1)));
        assertEquals(myName, ((TextView) row(readLines, 0).findViewById(R.id.tv_chater_name)).getText().toString());
        read.findViewById(R.id.ll_back_chat).performClick();
        // After the chat's back result the list reloads, and the conversation's unread marker must
        // be gone.
        shadowOf(list).receiveResult(toChat, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        TestBackend.await(() -> conversations.getAdapter().getCount() > first + 1
                && row(conversations, first).findViewById(R.id.if_have_message).getVisibility() == View.GONE);
    }

    @Test
    public void f4ConversationListPagesOnAfterAFailedLoadAndReloadsFromTheTop() throws Exception {
        String me = logIn().id;
        // Sixteen different members each send one message, giving sixteen conversations. Each send
        // must answer with status 1.
        for (int i = 0; i < 16; i++) {
            String other = TestBackend.member(false).id;
            assertEquals(1, call(l -> new IMManager().sendMessageRequest(other, me, "你好", "0", l)).status);
        }
        ChatLstActivity list = Robolectric.buildActivity(ChatLstActivity.class).setup().get();
        PullToRefreshListView conversations = (PullToRefreshListView) list.findViewById(R.id.lv_messagelist);
        // The first page shows 15 conversations, leaving 1 for the next page.
        TestBackend.await(() -> MoneyTest.rows(conversations) == 15);
        // A load more that fails on the network stops the spinner, and the next pull asks for the same page.
        TestBackend.server().failNext("findNewsList", 500);
        // The first load-more fails with a 500. The second asks again for the same page and adds
        // the one missing row, giving 16 rather than a gap or duplicates.
        MoneyTest.pull(conversations, true);
        MoneyTest.pull(conversations, true);
        assertEquals(16, MoneyTest.rows(conversations));

        // A chat that comes back reloads the list from the first page.
        ListView rows = conversations.getRefreshableView();
        row(rows, rows.getHeaderViewsCount()).findViewById(R.id.ll_content).performClick();
        // A chat that returns with result code 11 must make the list reload from the first page,
        // so it is back to 15 rows.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 11, null);
        TestBackend.await(() -> MoneyTest.rows(conversations) == 15);
    }

    @Test
    public void aSpaceThatFailsToLoadOnTheNetworkSaysSo() {
        logIn();
        // The space's detail request fails at the network level, and a toast asking to check the
        // network is expected.
        TestBackend.server().failNext("initMemberDetail", 500);
        space("AAA");
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    private static List<SetPushData> pushSettings() {
        // Reads the push categories straight from the backend, in the order the backend lists
        // them.
        return call(l -> new AppInfoManager().pushSelect(l)).data.findPushSetList;
    }

    private static String statuses() {
        // Joins each category's status in order into one string. For example, statuses 0, 0 and 1
        // give "001".
        StringBuilder s = new StringBuilder();
        for (SetPushData item : pushSettings()) {
            s.append(item.status);
        }
        return s.toString();
    }

    @Test
    public void f5SystemSwitchAndEachCategory() {
        logIn();
        // The stored system-push preference starts on, so the system switch begins checked.
        AppConstant.spPushSet.setBooleanByKey("systemPush", true);
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.ll_setpush).performClick();
        PushSetActivity push = open(centre, PushSetActivity.class);
        ListView categories = (ListView) push.findViewById(R.id.lv_setpushlist);
        // The screen's list must show exactly as many categories as the backend holds.
        int count = pushSettings().size();
        TestBackend.await(() -> categories.getAdapter().getCount() == count);
        // Here 0 means a category is on and 1 means off. off turns every 0 into 1, so "001" gives
        // "111".
        String on = statuses(), off = on.replace('0', '1');
        CheckBox first = (CheckBox) row(categories, 0).findViewById(R.id.ck_istruepush);
        assertTrue(first.isChecked());
        first.performClick();
        TestBackend.await(() -> statuses().startsWith("1"));
        // Turning off the first category changes only its status, and all the others keep their
        // starting values.
        assertEquals(on.substring(1), statuses().substring(1));

        CheckBox system = (CheckBox) push.findViewById(R.id.ck_system_push);
        system.performClick();
        // Switching system push off sets every category to 1 and stops the push service.
        TestBackend.await(() -> statuses().equals(off));
        assertTrue(JPushInterface.isPushStopped(push));
        CheckBox second = (CheckBox) row(categories, 1).findViewById(R.id.ck_istruepush);
        second.performClick();
        // While system push is off, a category box clicked on stays unchecked.
        assertFalse(second.isChecked());

        system.performClick();
        // Switching system push back on restores every starting status, including the first
        // category that was turned off alone earlier, and resumes the push service.
        TestBackend.await(() -> statuses().equals(on));
        assertFalse(JPushInterface.isPushStopped(push));
    }
}
