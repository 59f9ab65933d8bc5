/*
 * Shows one post and its paged reply list, loading both through TaskCircleManage with the
 * "post_id" extra from the launching intent. onCreate runs findViews, init and addListeners in
 * that order. init asks for the post header, and once that request ends, with success or error,
 * the replies for the current pageNo are fetched. pageNo and lData are shared by the
 * pull-to-refresh listeners, the reply and like callbacks and the login result: each of these
 * either moves pageNo or resets it to 1 and reloads. Reply text is typed into a popup whose send
 * actions call replyPost, and a successful reply or like sets RESULT_OK for the caller.
 */
package com.bm.tasknet.activity.taskcircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.corelibs.views.NoScrollingGridView;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.activity.usercenter.UserSpaceActivity;
import com.bm.tasknet.adapter.ImageShowAdapter;
import com.bm.tasknet.adapter.PostCommentAdapter;
import com.bm.tasknet.bean.PostData;
import com.bm.tasknet.bean.PostReplyData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskcircle.TaskCircleManage;
import com.bm.tasknet.utils.ShareView;
import com.bm.tasknet.views.BaseSelectPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own header views, and sends the comment list's row taps
 * through clickInterface.
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle, tvUserName, tvAuthenticationStatus, tvPostTitle, tvPostTime, tvPostContent, tvZanCount,
            tvPinglCount;
    private LinearLayout llShare, llZan, llPingl;
    private ImageView ivUserHead;
    private NoScrollingGridView gvImages;
    private PullToRefreshListView lvComment;

    private PostCommentAdapter adapter;
    private List<PostReplyData> lData;
    private BaseSelectPopupWindow popWin;
    ShareView shareView;

    private TaskCircleManage tcm;
    /**
     * One-based page that initPostDetailReply asks for; pull-up raises it before the request and a
     * failed load lowers it again.
     */
    private int pageNo = 1;
    /**
     * Fixed page size, sent as text with every reply request.
     */
    private int pageSize = 15;
    /**
     * Id of the post's author, set by setPostInfo; the head tap opens this user's space, and
     * top-level replies are addressed to this user.
     */
    private String post_userID;

    /**
     * Callbacks from the comment adapter's rows; position is an index into lData, the same list
     * the adapter shows.
     */
    private PostCommentAdapter.ClickInterface clickInterface = new PostCommentAdapter.ClickInterface() {
        @Override
        public void replyClick(int position, String memberId) {
            // A logged-out user is sent to login; a RESULT_OK from there reloads the replies in
            // onActivityResult.
            if (UserInfo.getInstance() == null) {
                Intent intent = new Intent(PostDetailActivity.this, LoginActivity.class);
                startActivityForResult(intent, getTag(LoginActivity.class));
            } else {
                // Tapping your own reply does nothing; for others' replies the popup hint names
                // the replied user, and the reply's id goes along as note_reply_id.
                if (!UserInfo.getInstance().id.equals(memberId)) {
                    String content = "回复：" + lData.get(position).replyusername;
                    String note_reply_id = lData.get(position).iD;
                    popWin(content, memberId, note_reply_id);
                }
            }
        }

        @Override
        public void showUserSpace(int position, String memberId) {
            Intent intent = new Intent(PostDetailActivity.this, UserSpaceActivity.class);
            intent.putExtra("szUserId", memberId);
            startActivityForResult(intent, getTag(UserSpaceActivity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run first, because init and addListeners both use the view fields it
        // fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        ivUserHead = (ImageView) findViewById(R.id.iv_user_head);
        tvUserName = (TextView) findViewById(R.id.tv_username);
        tvAuthenticationStatus = (TextView) findViewById(R.id.tv_authentication_status);
        tvPostTitle = (TextView) findViewById(R.id.tv_post_title);
        tvPostTime = (TextView) findViewById(R.id.tv_post_time);
        gvImages = (NoScrollingGridView) findViewById(R.id.gv_images);
        tvPostContent = (TextView) findViewById(R.id.tv_post_content);
        llZan = (LinearLayout) findViewById(R.id.ll_zan);
        tvZanCount = (TextView) findViewById(R.id.tv_zan_count);
        tvPinglCount = (TextView) findViewById(R.id.tv_pingl_count);
        llPingl = (LinearLayout) findViewById(R.id.ll_pingl);
        lvComment = (PullToRefreshListView) findViewById(R.id.lv_comment);
    }

    @Override
    public void init() {
        tvTitle.setText("帖子详情");
        llShare.setVisibility(View.VISIBLE);
        shareView = new ShareView(this);
        tcm = new TaskCircleManage();
        // The adapter holds this same list, so the later clear/addAll calls followed by
        // notifyDataSetChanged update the visible list in place.
        lData = new ArrayList<>();
        adapter = new PostCommentAdapter(this, lData, clickInterface);
        lvComment.setAdapter(adapter);

        initPostDetail();
    }

    private void initPostDetail() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        // The id is read again from the intent on each request, so every call uses the id this
        // screen was started with.
        String post_id = getIntent().getStringExtra("post_id");
        TaskCircleManage tcm = new TaskCircleManage();
        tcm.findNoteDetail(post_id, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                // Status 1 is success; a success without noteDetail passes null, and setPostInfo
                // then leaves the header as it was.
                if (data.status == 1) {
                    if (data.data != null && data.data.noteDetail != null) {
                        setPostInfo(data.data.noteDetail);
                    } else {
                        setPostInfo(null);
                    }
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
                // The reply list loads only after the header request has finished, so the progress
                // dialog is stopped before initPostDetailReply starts it again.
                initPostDetailReply();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                initPostDetailReply();
            }
        });
    }

    private void initPostDetailReply() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        String post_id = getIntent().getStringExtra("post_id");
        // pageNo is sent as text when the call starts; the callback reads the field again to
        // decide between replacing and appending.
        tcm.findNoteDetailReply(post_id, pageNo + "", pageSize + "", new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    // Page 1 replaces the list and later pages append: with pageSize 15, page 2's
                    // replies are added after page 1's.
                    if (pageNo == 1) {
                        lData.clear();
                    }
                    // A success with a missing or empty list adds nothing but still refreshes the
                    // adapter.
                    if (data.data != null && data.data.noteReplyList != null && data.data.noteReplyList.size() > 0) {
                        lData.addAll(data.data.noteReplyList);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Only this one message text skips the toast; every other failure message is
                    // shown, and in both cases pageNo still steps back.
                    if (!data.msg.equals("暂无数据")) {
                        showToast(data.msg);
                    }
                    // A page that did not load is asked for again by the next pull-up.
                    if (pageNo > 1) pageNo--;
                }
                mDialogHelper.stopProgressDialog();
                // Ends the pull-to-refresh indicator, whichever pull direction started the load.
                lvComment.onRefreshComplete();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                lvComment.onRefreshComplete();
                // A network error rolls back the same way, so a failed page 3 sets pageNo back to
                // 2 and the next pull-up asks for 3 again.
                if (pageNo > 1) pageNo--;
            }
        });
    }

    private void setPostInfo(PostData noteDetail) {
        if (noteDetail != null) {
            // An empty photo becomes null instead of an empty path, because Picasso rejects an
            // empty path string.
            Picasso.with(ToastMgr.context).load(TextUtils.isEmpty(noteDetail.photo) ? null : noteDetail.photo)
                    .resize(320, 320)
                    .centerCrop()
                    .error(R.drawable.no_pic)
                    .into(ivUserHead);
            // Kept as text, because it is passed as an intent extra and as the addressee of
            // top-level replies.
            post_userID=String.valueOf(noteDetail.mEMBER_ID);
            tvUserName.setText(noteDetail.username);
            tvPostTitle.setText(noteDetail.nOTE_TITLE);
            tvPostTime.setText(noteDetail.nOTE_TIME);
            tvPostContent.setText(noteDetail.nOTE_CONTENT);
            tvZanCount.setText(noteDetail.zanCount);
            tvPinglCount.setText(noteDetail.replyCount);
            // Company certification wins over personal: with both ids non-empty the company label
            // shows, and with neither the label is cleared.
            if (noteDetail.cer_bus_id != null && !noteDetail.cer_bus_id.isEmpty()) {
                tvAuthenticationStatus.setText("企业认证");
            } else if (noteDetail.cer_id != null && !noteDetail.cer_id.isEmpty()) {
                tvAuthenticationStatus.setText("个人认证");
            } else {
                tvAuthenticationStatus.setText("");
            }

            // Collects up to three image urls in order, skipping empty ones; if only IMAGE1 and
            // IMAGE3 are set, the grid gets a two-item list.
            ArrayList<String> imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(noteDetail.iMAGE1)) {
                imageUrls.add(noteDetail.iMAGE1);
            }
            if (!TextUtils.isEmpty(noteDetail.iMAGE2)) {
                imageUrls.add(noteDetail.iMAGE2);
            }
            if (!TextUtils.isEmpty(noteDetail.iMAGE3)) {
                imageUrls.add(noteDetail.iMAGE3);
            }
            // With no images, no adapter is set, so the grid keeps whatever it showed before.
            if (imageUrls.size() > 0) {
                Log.e("2222222", "`..............................................." + imageUrls);
                ImageShowAdapter imageShowAdapter = new ImageShowAdapter(PostDetailActivity.this, imageUrls);
                gvImages.setAdapter(imageShowAdapter);
                imageShowAdapter.notifyDataSetChanged();
            }

            // A post already liked by this user ("0", see PostData.isZan) disables the like button,
            // which blocks a second like from this screen.
            if (noteDetail.isZan.equals("0")) {
                llZan.setEnabled(false);
            } else {
                llZan.setEnabled(true);
            }
        }
    }

    private void replyPost(String replyContent, String memberId, String note_reply_id) {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        // Both ways into the reply popup check login first, so this empty fallback is only a
        // guard.
        String userId = UserInfo.getInstance() == null ? "" : UserInfo.getInstance().id;
        final String post_id = getIntent().getStringExtra("post_id");
        // memberId is the user being answered (the post author for a top-level reply, the reply's
        // author otherwise); note_reply_id is empty for a top-level reply.
        tcm.noteReply(memberId, userId, post_id, replyContent, note_reply_id, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    // After a successful reply, return to page 1 so the list is rebuilt and the
                    // new reply appears; RESULT_OK lets the list that opened this screen reload.
                    setResult(RESULT_OK);
                    pageNo = 1;
                    initPostDetailReply();
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
            }
        });
    }

    private void zanPost() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        // The like click also checks login before calling this, so the empty id here is only a
        // fallback.
        String userId = UserInfo.getInstance() == null ? "" : UserInfo.getInstance().id;
        String note_id = getIntent().getStringExtra("post_id");
        tcm.zanNote(userId, note_id, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    // A successful like reloads the whole post to refresh the count and the button
                    // state, and that reload also fetches replies again, from page 1.
                    setResult(RESULT_OK);
                    pageNo = 1;
                    // initPostDetail reloads the header and then chains into initPostDetailReply,
                    // which uses the pageNo of 1 set just above.
                    initPostDetail();
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
            }
        });

    }

    @Override
    public void addListeners() {
        llBack.setOnClickListener(this);
        llZan.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llPingl.setOnClickListener(this);
        ivUserHead.setOnClickListener(this);

        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page.
        lvComment.setMode(PullToRefreshBase.Mode.BOTH);
        lvComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                initPostDetailReply();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; initPostDetailReply lowers it again if that page
                // fails.
                pageNo++;
                initPostDetailReply();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case is wrapped in braces so it can declare its own local intent.
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
            }
            break;
            case R.id.iv_user_head: {
                Intent intent = new Intent(this, UserSpaceActivity.class);
                // Opens the author's space with the id that setPostInfo saved.
                intent.putExtra("szUserId", post_userID);
                startActivityForResult(intent, getTag(UserSpaceActivity.class));
            }
            break;
            case R.id.ll_zan: {
                // Liking needs a login; otherwise the login screen opens, and its result reloads
                // the replies.
                if (UserInfo.getInstance() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, getTag(LoginActivity.class));
                } else {
                    zanPost();
                }
            }
            break;
            case R.id.ll_pingl: {
                if (UserInfo.getInstance() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, getTag(LoginActivity.class));
                } else {
                    // A top-level reply: the empty hint makes the popup use its default hint, the
                    // post author is the addressee, and no reply id is passed.
                    popWin("", post_userID, "");
                }
            }
            break;
            case R.id.ll_share: {
                shareView.showView(view);
            }
            break;
        }

    }

    /**
     * Creates a new popup on every call and keeps it in the popWin field so the send handlers can
     * dismiss it.
     */
    private void popWin(String orgStr, final String memberId, final String note_reply_id) {
        // A fresh popup is inflated from edit_layout on each call, so each reply starts with an
        // empty box and new listeners bound to this call's memberId and note_reply_id.
        popWin = new BaseSelectPopupWindow(ToastMgr.context, R.layout.edit_layout);
        // INPUT_METHOD_NEEDED together with focusable lets the keyboard open for the box, and
        // ADJUST_RESIZE keeps the popup above the keyboard.
        popWin.setInputMethodMode(popWin.INPUT_METHOD_NEEDED);
        popWin.setFocusable(true);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setShowTitle(false);
        InputMethodManager imm = (InputMethodManager) ToastMgr.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it appears along with the new edit box.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        final Button send = (Button) popWin.getContentView().findViewById(R.id.btn_send);
        final EditText edt = (EditText) popWin.getContentView().findViewById(R.id.edt_content);
        edt.setHint(orgStr.isEmpty() ? "说点什么..." : orgStr);
        edt.setInputType(InputType.TYPE_CLASS_TEXT);
        edt.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only while the box is non-empty; whitespace-only text enables
                // it, but both send handlers trim it and then ignore it.
                if (TextUtils.isEmpty(edt.getText())) {
                    send.setEnabled(false);
                } else {
                    send.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action or a hardware Enter key, and returns true
                // for both even when the trimmed text is empty, so the key is consumed and the
                // popup stays open.
                if ((actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    if (!TextUtils.isEmpty(edt.getText().toString().trim())) {
                        String content = edt.getText().toString().trim();
                        replyPost(content, memberId, note_reply_id);
                        // Dismissed as soon as the request starts; the reply's outcome arrives
                        // later in replyPost's callback.
                        popWin.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same trimmed-text check as the editor action, so the button and the keyboard key
                // send exactly the same content.
                if (!TextUtils.isEmpty(edt.getText().toString().trim())) {
                    String content = edt.getText().toString().trim();
                    replyPost(content, memberId, note_reply_id);
                    popWin.dismiss();
                }
            }
        });
        // The comment list only provides the window to attach to; the popup appears centred at the
        // bottom of the screen.
        popWin.showAtLocation(lvComment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, only the reply list is reloaded, from page 1; the post header
        // is not fetched again.
        if (resultCode == RESULT_OK) {
            // Only the login request code is handled; results from the user-space screen, even
            // with RESULT_OK, change nothing here.
            if (getTag(LoginActivity.class) == requestCode) {
                pageNo = 1;
                initPostDetailReply();
            }
        }
    }


}
