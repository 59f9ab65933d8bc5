/*
 * Drives the task-circle screens under Robolectric against the backend replacement. Each test
 * registers fresh members and seeds posts and replies through TaskCircleManage calls, then opens
 * screens, clicks their views and checks list rows, counts and toasts. A screen started for a
 * result is built by hand from the intent its caller's shadow recorded. Its result is handed back
 * with receiveResult, because Robolectric does not start or return to the next activity on its
 * own. The row helpers read the adapter behind the pull-to-refresh header, and each test begins
 * with no stored member.
 */
package com.bm.tasknet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.taskcircle.MyCircleActivity;
import com.bm.tasknet.activity.taskcircle.PostDetailActivity;
import com.bm.tasknet.activity.taskcircle.SendPostActivity;
import com.bm.tasknet.activity.taskcircle.TaskCircleActivity;
import com.bm.tasknet.activity.usercenter.UserCenterActivity;
import com.bm.tasknet.activity.usercenter.UserSpaceActivity;
import com.bm.tasknet.bean.PostData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.logic.taskcircle.TaskCircleManage;
import com.bm.tasknet.views.ViewTaskImageActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.bm.tasknet.TestBackend.call;
import static com.bm.tasknet.TestBackend.logIn;
import static com.bm.tasknet.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1-E4: the task circle, from the home screen and the user centre, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * Seeded from the clock so phone numbers and titles differ between runs. For example, a
     * nanoTime ending in 123456 gives 23456, and the first login() then registers 13700023457.
     */
    private static int seq = (int) (System.nanoTime() % 100000);

    /**
     * Runs before each test: it fetches the backend replacement and clears the stored member, so
     * no login from an earlier test reaches the screens this test opens.
     */
    @Before
    public void setUp() {
        TestBackend.server();
        UserInfo.setInstance(null);
    }

    /** Registers a fresh member through the backend and logs them in (a new seq for each). */
    private static UserInfo login() {
        // seq is raised before formatting, so each call gets a number not used before. Titles
        // built from seq after a login carry that last member's number.
        return logIn("137" + String.format("%08d", ++seq));
    }

    /**
     * Posts a note directly and asserts status 1. The body is the title followed by a fixed
     * sentence, and the images are copied into a resizable ArrayList.
     */
    private static void publish(UserInfo u, String title, String... images) {
        assertEquals(1, call(l -> new TaskCircleManage().publishNote(u.id, title, title + " 的正文，不少于十五个字。",
                new ArrayList<>(Arrays.asList(images)), l)).status);
    }

    /**
     * An image URL under the backend root's upload folder, used to give a post one picture.
     */
    private static String placeholder() {
        return TestBackend.server().rootUrl() + "upload/placeholder.png";
    }

    /**
     * Builds the home screen, taps its task-circle tile and builds TaskCircleActivity from the
     * intent that tap recorded. The home activity stays created behind it.
     */
    private static TaskCircleActivity openCircle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_task_circle).performClick();
        return Robolectric.buildActivity(TaskCircleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static PullToRefreshListView ptr(Activity a, int id) {
        return (PullToRefreshListView) a.findViewById(id);
    }

    /** The list's own adapter, without the pull-to-refresh header. */
    private static Adapter rows(Activity a, int id) {
        // The cast holds because the refreshable ListView has header views, which makes ListView
        // wrap the adapter it was given.
        return ((HeaderViewListAdapter) ptr(a, id).getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static View row(Activity a, int id, int i) {
        // A fresh row view with no view to recycle, so it shows the adapter's current data even
        // before the list has been laid out.
        return rows(a, id).getView(i, null, ptr(a, id).getRefreshableView());
    }

    /**
     * Linear scan of the rows' PostData by nOTE_TITLE.
     */
    private static int indexOf(Activity a, int id, String title) {
        Adapter rows = rows(a, id);
        for (int i = 0; i < rows.getCount(); i++) {
            if (title.equals(((PostData) rows.getItem(i)).nOTE_TITLE)) {
                return i;
            }
        }
        // -1 means the post is not in the list: either not loaded yet or dropped from it.
        return -1;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Checks all-posts paging, row recycling, a like that resets paging, recommended order and a
     * pull-down during a scroll.
     */
    @Test
    public void e1BrowseRecommendedAndAllPageAndLike() throws Exception {
        UserInfo u = login();
        String p = "浏览" + seq + "-";
        // 16 posts against a page size of 15: page 1 holds p15 down to p1, and p0 falls onto page
        // 2. Only p14 gets an image, so newest-first it is row 1.
        for (int i = 0; i < 16; i++) {
            publish(u, p + i, i == 14 ? new String[] {placeholder()} : new String[0]);
        }
        TaskCircleActivity circle = openCircle();
        circle.findViewById(R.id.ll_tab_all).performClick();
        TestBackend.await(() -> indexOf(circle, R.id.lv_task_circle, p + 15) == 0);
        // Exactly one page is loaded before any pull.
        assertEquals(15, rows(circle, R.id.lv_task_circle).getCount());

        // A row without images, drawn on a recycled row that had some, shows none.
        View withImage = row(circle, R.id.lv_task_circle, 1);
        assertEquals(1, ((GridView) withImage.findViewById(R.id.gv_images)).getAdapter().getCount());
        // Row 1's view is passed back as the recycled view for row 0, so the adapter must clear
        // the image grid that p14 had left in it.
        View recycled = rows(circle, R.id.lv_task_circle).getView(0, withImage, null);
        assertEquals(p + 15, text(recycled, R.id.tv_post_title));
        assertNull(((GridView) recycled.findViewById(R.id.gv_images)).getAdapter());

        // Calls the pull-up listener directly instead of simulating a gesture, to load page 2.
        TestBackend.pullListener(ptr(circle, R.id.lv_task_circle)).onPullUpToRefresh(ptr(circle, R.id.lv_task_circle));
        TestBackend.await(() -> rows(circle, R.id.lv_task_circle).getCount() > 15);
        // p0 is appended after the first page's 15 rows.
        assertEquals(15, indexOf(circle, R.id.lv_task_circle, p + 0));

        // Liking a post of page 2 reloads the list from page 1, with no post twice.
        row(circle, R.id.lv_task_circle, 15).findViewById(R.id.ll_zan).performClick();
        // Back to exactly 15 rows with p0 gone, so the list was replaced by page 1 and not
        // appended to.
        TestBackend.await(() -> rows(circle, R.id.lv_task_circle).getCount() == 15);
        assertEquals(-1, indexOf(circle, R.id.lv_task_circle, p + 0));

        // Recommended: the liked post ranks above the newer ones with no like.
        circle.findViewById(R.id.ll_tab_recommend).performClick();
        // Waits until p0 appears in the recommended tab.
        TestBackend.await(() -> indexOf(circle, R.id.lv_task_circle, p + 0) >= 0);
        int liked = indexOf(circle, R.id.lv_task_circle, p + 0);
        assertTrue(liked < indexOf(circle, R.id.lv_task_circle, p + 15));
        // The like made from page 2 is counted on the post.
        assertEquals("1", text(row(circle, R.id.lv_task_circle, liked), R.id.tv_zan_count));

        // A pull-down empties the list and tells the list view, so a scroll while it loads asks for no missing row.
        ListView lv = ptr(circle, R.id.lv_task_circle).getRefreshableView();
        // The list needs a size before scrollListBy can move it. 480 by 800 is enough to scroll by
        // 400 past rows that the pull-down has just cleared.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        TestBackend.pullListener(ptr(circle, R.id.lv_task_circle)).onPullDownToRefresh(ptr(circle, R.id.lv_task_circle));
        lv.scrollListBy(400);
        // The test passes if the reload finishes with 15 rows and the scroll in between did not
        // throw.
        TestBackend.await(() -> rows(circle, R.id.lv_task_circle).getCount() == 15);
    }

    @Test
    public void e2PostCommentsReplyLikeShareImagesAndAuthor() {
        UserInfo author = login();
        String title = "详情" + seq;
        publish(author, title, placeholder());
        // Page 1 is newest first, so index 0 is the post just published.
        String id = call(l -> new TaskCircleManage().findNoteList(author.id, "1", "15", l)).data.noteList.get(0).iD;
        UserInfo other = login();
        assertEquals(1, call(l -> new TaskCircleManage().noteReply(author.id, other.id, id, "别人的评论", "", l)).status);
        login();

        TaskCircleActivity circle = openCircle();
        circle.findViewById(R.id.ll_tab_all).performClick();
        TestBackend.await(() -> indexOf(circle, R.id.lv_task_circle, title) >= 0);
        row(circle, R.id.lv_task_circle, indexOf(circle, R.id.lv_task_circle, title)).findViewById(R.id.ll_item).performClick();
        // The list opens the detail screen for a result, which is what lets the list update on
        // return.
        Intent toDetail = shadowOf(circle).getNextStartedActivityForResult().intent;
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, toDetail).setup().get();
        // Only the other member's comment is present at first.
        TestBackend.await(() -> rows(detail, R.id.lv_comment).getCount() == 1);
        assertEquals(title, ((TextView) detail.findViewById(R.id.tv_post_title)).getText().toString());
        assertEquals("别人的评论", text(row(detail, R.id.lv_comment, 0), R.id.tv_reply_content));

        // Like
        View zan = detail.findViewById(R.id.ll_zan);
        assertTrue(zan.isEnabled());
        zan.performClick();
        TestBackend.await(() -> "1".contentEquals(((TextView) detail.findViewById(R.id.tv_zan_count)).getText()));

        // Comment on the post
        detail.findViewById(R.id.ll_pingl).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.edt_content)).setText("我的评论");
        // Sending from the comment popup adds the new comment at the end of the list, as index 1.
        popup().getContentView().findViewById(R.id.btn_send).performClick();
        TestBackend.await(() -> rows(detail, R.id.lv_comment).getCount() == 2);
        assertEquals("我的评论", text(row(detail, R.id.lv_comment, 1), R.id.tv_reply_content));

        // Reply to the other member's comment
        row(detail, R.id.lv_comment, 0).findViewById(R.id.ll_item).performClick();
        EditText edt = (EditText) popup().getContentView().findViewById(R.id.edt_content);
        // Tapping a comment opens the same popup, with the hint naming the member being answered.
        assertEquals("回复：" + other.username, edt.getHint().toString());
        edt.setText("我的回复");
        popup().getContentView().findViewById(R.id.btn_send).performClick();
        TestBackend.await(() -> rows(detail, R.id.lv_comment).getCount() == 3);
        // A reply row shows 回复, the name, a colon and the text.
        assertEquals("回复" + other.username + ":我的回复", text(row(detail, R.id.lv_comment, 2), R.id.tv_reply_content));

        // Share
        detail.findViewById(R.id.ll_share).performClick();
        popup().getContentView().findViewById(R.id.share_sina).performClick();
        // The looper is run so that the toast posted after the share click is shown before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Images and the author's space
        GridView images = (GridView) detail.findViewById(R.id.gv_images);
        // Empties the queue of started intents, so the next two reads return only the starts from
        // the image tap and the head tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        images.getAdapter().getView(0, null, images).findViewById(R.id.item_publishimage).performClick();
        Intent toImage = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewTaskImageActivity.class.getName(), toImage.getComponent().getClassName());
        detail.findViewById(R.id.iv_user_head).performClick();
        Intent toSpace = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), toSpace.getComponent().getClassName());
        // The author's id travels in the szUserId extra.
        assertEquals(author.id, toSpace.getStringExtra("szUserId"));

        // Back in the list, the post shows the like and the comments.
        detail.findViewById(R.id.ll_back).performClick();
        // The detail screen's result is fed to the list by hand.
        shadowOf(circle).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // 3 comments are expected: the other member's, mine and my reply.
        TestBackend.await(() -> "3".equals(text(row(circle, R.id.lv_task_circle, indexOf(circle, R.id.lv_task_circle, title)),
                R.id.tv_pingl_count)));
        assertEquals("1", text(row(circle, R.id.lv_task_circle, indexOf(circle, R.id.lv_task_circle, title)), R.id.tv_zan_count));
    }

    @Test
    public void e3WriteAPostWithThreeImages() throws Exception {
        login();
        // Four pictures on the device.
        TestBackend.pictures(4);
        TaskCircleActivity circle = openCircle();
        circle.findViewById(R.id.ll_sendpost).performClick();
        Intent toSend = shadowOf(circle).getNextStartedActivityForResult().intent;
        SendPostActivity send = Robolectric.buildActivity(SendPostActivity.class, toSend).setup().get();

        // The add tile opens the selector; a fourth picture is refused.
        GridView grid = (GridView) send.findViewById(R.id.nsgv_show_Image);
        // Position 0 of the empty grid is the add tile that opens the picture selector.
        grid.performItemClick(null, 0, 0);
        // Offers four pictures to the selector: a toast refuses the fourth and the grid keeps
        // three entries.
        TestBackend.select(send, shadowOf(send).getNextStartedActivityForResult().intent, 4);
        assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(3, grid.getAdapter().getCount());

        String title = "三图" + seq;
        ((EditText) send.findViewById(R.id.et_post_title)).setText(title);
        ((EditText) send.findViewById(R.id.et_post_content)).setText("这是一个带三张图片的帖子，内容足够长。");
        // A refused upload publishes nothing and leaves the screen open for another try.
        TestBackend.server().failNext("uploadImgs", 200);
        send.findViewById(R.id.ll_sendpost).performClick();
        TestBackend.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(send.isFinishing());
        // The same screen, with the same three pictures, is sent again and this time finishes.
        send.findViewById(R.id.ll_sendpost).performClick();
        TestBackend.await(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Back in the list, the new post shows its three uploaded images.
        shadowOf(circle).receiveResult(toSend, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        TestBackend.await(() -> indexOf(circle, R.id.lv_task_circle, title) >= 0);
        GridView images = (GridView) row(circle, R.id.lv_task_circle, indexOf(circle, R.id.lv_task_circle, title))
                .findViewById(R.id.gv_images);
        assertEquals(3, images.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Each image URL points into the backend's upload folder, so the pictures were
            // uploaded and not kept as local paths.
            assertTrue(((String) images.getAdapter().getItem(i)).startsWith(TestBackend.server().rootUrl() + "upload/"));
        }
        ImageView cell = (ImageView) images.getAdapter().getView(0, null, images).findViewById(R.id.item_publishimage);
        // Picasso brings the first one back from the backend into the grid cell.
        TestBackend.await(() -> {
            // Each poll runs 300 ms of the main looper so that Picasso can deliver its result to
            // the cell.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return cell.getDrawable() != null;
        });
        // The cell holds a decoded bitmap, and the check expects it to be 320 pixels wide.
        assertEquals(320, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void sendPostChecksTitleAndContent() {
        UserInfo u = login();
        SendPostActivity send = Robolectric.buildActivity(SendPostActivity.class).setup().get();
        // Fifteen characters, the limit for both fields: the title may have at most 15 and the
        // body needs at least 15.
        String fifteen = "一二三四五六七八九十一二三四五";
        // In order: empty title; 16-character title; empty body; 14-character body.
        String[][] cases = {
                {"", fifteen, "请填写帖子标题"},
                {fifteen + "六", fifteen, "标题长度不多于15字！"},
                {fifteen, "", "请填写帖子内容"},
                {fifteen, fifteen.substring(1), "帖子内容不少于15字"},
        };
        for (String[] c : cases) {
            ((EditText) send.findViewById(R.id.et_post_title)).setText(c[0]);
            ((EditText) send.findViewById(R.id.et_post_content)).setText(c[1]);
            send.findViewById(R.id.ll_sendpost).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // 15 characters each is enough.
        ((EditText) send.findViewById(R.id.et_post_title)).setText(fifteen);
        ((EditText) send.findViewById(R.id.et_post_content)).setText(fifteen);
        send.findViewById(R.id.ll_sendpost).performClick();
        TestBackend.await(send::isFinishing);
        // totalCount 1 shows the refused attempts published nothing and the final one published
        // once.
        assertEquals(1, call(l -> new TaskCircleManage().findNoteList(u.id, "1", "15", l)).data.totalCount);
    }

    @Test
    public void e4MyPostsAndRepliesDeleteEither() {
        UserInfo other = login();
        publish(other, "别人的帖子" + seq);
        String otherPost = call(l -> new TaskCircleManage().findNoteList(other.id, "1", "15", l)).data.noteList.get(0).iD;
        UserInfo me = login();
        publish(me, "我的A" + seq, placeholder());
        publish(me, "我的B" + seq);
        assertEquals(1, call(l -> new TaskCircleManage().noteReply(other.id, me.id, otherPost, "我的回复", "", l)).status);

        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.ll_mycircle).performClick();
        // MyCircleActivity is built from the intent the user centre recorded.
        Intent toMine = shadowOf(centre).getNextStartedActivityForResult().intent;
        MyCircleActivity mine = Robolectric.buildActivity(MyCircleActivity.class, toMine).setup().get();
        TextView posts = (TextView) mine.findViewById(R.id.tv_mypost);
        TextView replies = (TextView) mine.findViewById(R.id.tv_myreply);
        // The tab labels carry counts. The wait is on the reply count, and the post count is
        // expected to be set by then.
        TestBackend.await(() -> "我的回复(1)".contentEquals(replies.getText()));
        assertEquals("我的帖子(2)", posts.getText().toString());
        // Newest first, so B is the top row.
        assertEquals("我的B" + seq, text(row(mine, R.id.lv_post, 0), R.id.tv_post_title));

        row(mine, R.id.lv_post, 0).findViewById(R.id.tv_delete).performClick();
        // Deleting needs the confirm dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestBackend.await(() -> "我的帖子(1)".contentEquals(posts.getText()));
        assertEquals("我的A" + seq, text(row(mine, R.id.lv_post, 0), R.id.tv_post_title));

        // A like on the post's screen shows in the list on return.
        row(mine, R.id.lv_post, 0).findViewById(R.id.ll_item).performClick();
        Intent toDetail = shadowOf(mine).getNextStartedActivityForResult().intent;
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, toDetail).setup().get();
        TextView zans = (TextView) detail.findViewById(R.id.tv_zan_count);
        TestBackend.await(() -> "0".contentEquals(zans.getText()));
        detail.findViewById(R.id.ll_zan).performClick();
        TestBackend.await(() -> "1".contentEquals(zans.getText()));
        // finish() ends the detail screen directly, and its result is then handed back by hand.
        detail.finish();
        shadowOf(mine).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The list shows the like made on the detail screen.
        TestBackend.await(() -> rows(mine, R.id.lv_post).getCount() > 0 && "1".equals(text(row(mine, R.id.lv_post, 0), R.id.tv_zan_count)));

        mine.findViewById(R.id.ll_tab_myreply).performClick();
        TestBackend.await(() -> rows(mine, R.id.lv_post).getCount() > 0); // the replies reload after the posts
        assertEquals("我的回复", text(row(mine, R.id.lv_post, 0), R.id.tv_reply_content));
        // The only reply is deleted the same way, with the confirm dialog.
        row(mine, R.id.lv_post, 0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestBackend.await(() -> "我的回复(0)".contentEquals(replies.getText()));
        assertEquals(0, rows(mine, R.id.lv_post).getCount());
        // The backend has no replies left on the other member's post, and my one remaining post is
        // still there.
        assertEquals("暂无数据", call(l -> new TaskCircleManage().findNoteDetailReply(otherPost, "1", "15", l)).msg);
        assertEquals(1, call(l -> new TaskCircleManage().findNoteList(me.id, "1", "15", l)).data.totalCount);
    }

    @Test
    public void e4PostsPagedAfterRepliesLeaveEachReplyOnce() throws Exception {
        UserInfo other = login();
        publish(other, "别人的帖子" + seq);
        String post = call(l -> new TaskCircleManage().findNoteList(other.id, "1", "15", l)).data.noteList.get(0).iD;
        UserInfo me = login();
        for (int i = 0; i < 16; i++) {
            String content = "回复" + i;
            assertEquals(1, call(l -> new TaskCircleManage().noteReply(other.id, me.id, post, content, "", l)).status);
        }
        MyCircleActivity mine = Robolectric.buildActivity(MyCircleActivity.class).setup().get();
        TestBackend.await(() -> "我的回复(16)".contentEquals(((TextView) mine.findViewById(R.id.tv_myreply)).getText()));
        mine.findViewById(R.id.ll_tab_myreply).performClick();
        MoneyTest.pull(ptr(mine, R.id.lv_post), true);
        // 16 rows means both pages loaded and nothing was repeated.
        assertEquals(16, rows(mine, R.id.lv_post).getCount());

        // Paging the posts tab forward leaves the replies already loaded as they are.
        mine.findViewById(R.id.ll_tab_mypost).performClick();
        MoneyTest.pull(ptr(mine, R.id.lv_post), true);
        // The wait for the dialog to close makes sure the posts page has landed before the tabs
        // are switched back.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        mine.findViewById(R.id.ll_tab_myreply).performClick();
        assertEquals(16, rows(mine, R.id.lv_post).getCount());
    }
}
