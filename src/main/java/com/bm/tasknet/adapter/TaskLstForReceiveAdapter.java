/*
 * Binds the user's received tasks to rows of item_accepttaskmanage. Each row's status label and
 * action buttons are chosen from the task's status code, its is_return flag and its reservedfield4
 * appeal value. getView hides every optional control, applies one per-status branch, then runs a
 * return/appeal pass that can override it, and last attaches click listeners. Those listeners open
 * detail, submit, appeal or evaluation screens, show reason dialogs, or send give-up, delete and
 * cancel-appeal requests whose success refreshes the host list. The context must be a
 * TaskLstForReceiveActivity, because several handlers cast it to reach its dialog helper, its list
 * view and startActivityForResult.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.task.TaskDetailsActivity;
import com.bm.tasknet.activity.task.TaskResultAppealActivity;
import com.bm.tasknet.activity.usercenter.TaskEvaluateActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForReceiveActivity;
import com.bm.tasknet.activity.usercenter.TaskResultSubmitActivity;
import com.bm.tasknet.bean.MyTaskData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.DoTaskTerminalManage;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.views.CommonDialogEx;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TaskLstForReceiveAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The adapter reads this list directly and does not copy it, so a change the caller makes
     * shows only after the list view asks for views again.
     */
    private List<MyTaskData> atData;
    private Context context;

    /**
     * The inflater is taken from the same context that the click handlers later cast to
     * TaskLstForReceiveActivity, so this adapter only works when it is hosted by that activity.
     */
    public TaskLstForReceiveAdapter(List<MyTaskData> atData, Context context) {
        this.atData = atData;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return atData.size();
    }

    @Override
    public MyTaskData getItem(int position) {
        return atData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is final so that every anonymous listener below can capture the task bound to this
        // row at this moment.
        final MyTaskData data = getItem(position);
        // The view is inflated only when there is none to reuse; a recycled view keeps the state
        // of its previous task until it is reset below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_accepttaskmanage, parent, false);
        }

        LinearLayout llContent = ViewHolder.get(convertView, R.id.ll_content);
        // Tapping anywhere in the content area opens the task detail screen for this task's id.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskDetailsActivity.class);
                intent.putExtra("TASKID", data.id);//把任务id传递给任务详情页
                context.startActivity(intent);
            }
        });

        TextView tvAptClassify = ViewHolder.get(convertView, R.id.tv_apttaskclassify);
        initclassifyName(data, tvAptClassify);

        TextView tvAptName = ViewHolder.get(convertView, R.id.tv_apttaskname);
        tvAptName.setText(data.title);

        TextView tvAptTime = ViewHolder.get(convertView, R.id.tv_apttasktime);
        tvAptTime.setText(data.releaseDate);
        TextView tvAccomsub = ViewHolder.get(convertView, R.id.tv_accomsub);
        TextView tvConnotsub = ViewHolder.get(convertView, R.id.tv_connotsub);
        TextView tvDeleteTask = ViewHolder.get(convertView, R.id.tv_deletetask);
        TextView tvLookComment = ViewHolder.get(convertView, R.id.tv_look_comment);
        TextView tvRejectReason = ViewHolder.get(convertView, R.id.tv_reject_reason);
        TextView tvReturnReason = ViewHolder.get(convertView, R.id.tv_return_reason);
        TextView tvAppealState = ViewHolder.get(convertView, R.id.tv_rusult_appeal_state);
        TextView tvCancelAppeal = ViewHolder.get(convertView, R.id.tv_cancel_appeal);


        TextView tvAptTimeRem = ViewHolder.get(convertView, R.id.tv_acptasktimerem);
        // Rows are recycled through convertView, so every optional action is hidden first, and the
        // appeal label loses the text and listener of the task this view showed before. The status
        // branches below then show only what applies.
        tvDeleteTask.setVisibility(View.GONE);
        tvAppealState.setVisibility(View.GONE);
        tvAppealState.setText("申诉");
        tvAppealState.setOnClickListener(null);
        tvLookComment.setVisibility(View.GONE);
        tvRejectReason.setVisibility(View.GONE);
        tvReturnReason.setVisibility(View.GONE);
        tvAptTimeRem.setVisibility(View.GONE);
        tvAccomsub.setVisibility(View.GONE);
        tvConnotsub.setVisibility(View.GONE);
        tvCancelAppeal.setVisibility(View.GONE);
        // This stays empty when status matches no branch, so the label then reads only its prefix.
        String szStatus = "";
        // The status is compared with the literal text "null", not with a Java null; a null status
        // falls through every branch.
        if ("null".equals(data.status)) {
            szStatus = "未抢单";
            tvDeleteTask.setVisibility(View.VISIBLE);
        } else if ("0".equals(data.status)) {
            szStatus = "等待确认";
        } else if ("1".equals(data.status)) {
            // Status "1" splits on is_return: a returned task gets resubmit, a return-reason view
            // and an appeal entry, while any other value gets the normal submit button and the
            // remaining-time label.
            if (data.is_return != null && data.is_return.equals("1")) {
                //退回
                szStatus = "退回";
                tvAccomsub.setText("重新提交");
                tvReturnReason.setVisibility(View.VISIBLE);
                tvAppealState.setVisibility(View.VISIBLE);
                tvAppealState.setText("申诉");
                // The appeal screen is started for a result, using a request code that getTag
                // derives from the activity class, so the host activity's onActivityResult
                // receives the outcome.
                tvAppealState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TaskResultAppealActivity.class);
                        intent.putExtra("TaskID", data.id);
                        intent.putExtra("UserID", UserInfo.getInstance().id);
                        ((TaskLstForReceiveActivity) context)
                                .startActivityForResult(intent, TaskLstForReceiveActivity.getTag(TaskResultAppealActivity.class));

                    }
                });
            } else {
                szStatus = "进行中";
                tvAccomsub.setText("完成提交");
                tvAptTimeRem.setVisibility(View.VISIBLE);


            }
            // Both branches of status "1" show the submit and cannot-finish buttons; only the
            // submit button's text differs between them.
            tvAccomsub.setVisibility(View.VISIBLE);
            tvConnotsub.setVisibility(View.VISIBLE);
        } else if ("2".equals(data.status)) {
            // Status "2" shows the cannot-finish button and the remaining-time label but no submit
            // button.
            szStatus = "待确认";
            tvConnotsub.setVisibility(View.VISIBLE);
            tvAptTimeRem.setVisibility(View.VISIBLE);
        } else if ("3".equals(data.status)) {
            szStatus = "已完成";
            tvLookComment.setVisibility(View.VISIBLE);
            tvDeleteTask.setVisibility(View.VISIBLE);
        } else if ("4".equals(data.status)) {
            szStatus = "已放弃";
            tvDeleteTask.setVisibility(View.VISIBLE);
        } else if ("5".equals(data.status)) {
            szStatus = "已超时";
            tvDeleteTask.setVisibility(View.VISIBLE);
        } else if ("6".equals(data.status)) {
            szStatus = "佣金等待付款";
        } else if ("7".equals(data.status)) {
            szStatus = "被拒绝";
            tvDeleteTask.setVisibility(View.VISIBLE);
            tvRejectReason.setVisibility(View.VISIBLE);
        }

        // This pass runs after the status branch and can override its choices for any status, not
        // only "1", whenever is_return is "1".
        if (data.is_return != null && data.is_return.equals("1")) {
            //退回
            tvAppealState.setVisibility(View.VISIBLE);
            // For reservedfield4 "1", only the appeal label (showing the appeal reason when
            // tapped) and the cancel-appeal button stay visible. "2" changes only the label text,
            // and only when status is "4". "3" shows only delete among the action buttons.
            if ("1".equals(data.reservedfield4)) {
                //正在申诉
                tvAppealState.setText("申诉中");
                tvCancelAppeal.setVisibility(View.VISIBLE);
                tvDeleteTask.setVisibility(View.GONE);
                tvLookComment.setVisibility(View.GONE);
                tvRejectReason.setVisibility(View.GONE);
                tvReturnReason.setVisibility(View.GONE);
                tvAptTimeRem.setVisibility(View.GONE);
                tvAccomsub.setVisibility(View.GONE);
                tvConnotsub.setVisibility(View.GONE);
                tvAppealState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CommonDialogEx dialog = new CommonDialogEx(context, "申诉理由", data.appealReason, 1);
                        dialog.show();
                        dialog.setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    }
                });
            } else if ("2".equals(data.reservedfield4) && "4".equals(data.status)) {
                //申诉成功
                tvAppealState.setText("申诉成功");
            } else if ("3".equals(data.reservedfield4)) {
                //申诉驳回
                tvAppealState.setText("申诉驳回");
                tvDeleteTask.setVisibility(View.VISIBLE);
                tvLookComment.setVisibility(View.GONE);
                tvRejectReason.setVisibility(View.GONE);
                tvReturnReason.setVisibility(View.GONE);
                tvAptTimeRem.setVisibility(View.GONE);
                tvAccomsub.setVisibility(View.GONE);
                tvConnotsub.setVisibility(View.GONE);
            }
        }
        TextView tvAptState = ViewHolder.get(convertView, R.id.tv_aptstate);
        // The label is set after both passes, so it always shows the text chosen by the status
        // branch, even when the appeal pass has changed the buttons.
        tvAptState.setText("状态：  " + szStatus);
        /**
         * 剩余时间按发布时间起算15天计算
         * */
        if (data.endDate != null) {

            //解析发布时间
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // endDate is checked for null, but the countdown is measured from releaseDate,
                // which must match yyyy-MM-dd HH:mm:ss. Any parse or other exception is swallowed
                // and leaves the time label as it was.
                Date releaseTime = df.parse(data.releaseDate);
                //获取剩余毫秒数
                final long diff = 1000 * 60 * 60 * 24 * 15 - (new Date().getTime() - releaseTime.getTime());
                // A negative remainder means more than 15 days have passed since release, so a
                // fixed expired message is shown in place of a countdown.
                if (diff < 0) {
                    tvAptTimeRem.setText("任务已过期");
                } else {
                    //天
                    final long days = diff / (1000 * 60 * 60 * 24);
                    //小时
                    final long hours = (diff - (days * (24 * 3600 * 1000))) / (60 * 60 * 1000);
                    //分钟
                    final long minutes = (diff - (days * (24 * 3600 * 1000)) - (hours * (3600 * 1000))) / (60 * 1000);

                    //设置文本
                    tvAptTimeRem.setText("剩余时间： " + days + "天" + hours + "小时" + minutes + "分");
                }
            } catch (Exception e) {
            }
        }

        // This listener is set on every bind, whether or not the button is visible. Resetting it
        // each time keeps a recycled view from submitting for the task it showed before.
        tvAccomsub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TaskResultSubmitActivity.class);
                // reservedfield3 is sent as the rtID extra and also serves as the id for deletion
                // further down. Log.d is given these values, and a null one would fail there.
                intent.putExtra("rtID", data.reservedfield3);
                intent.putExtra("taskID", data.id);
                Log.d("rtID", data.reservedfield3);
                Log.d("taskID", data.id);
                ((TaskLstForReceiveActivity) context)
                        .startActivityForResult(intent, TaskLstForReceiveActivity.getTag(TaskResultSubmitActivity.class));

            }
        });
        // Asks for confirmation first. On confirm it shows a progress dialog, sends
        // updateTaskStatus for this task and the current user, and closes the dialog in both the
        // response and the error callback.
        tvConnotsub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final CommonDialogEx dialog = new CommonDialogEx(context, "提示", "是否确认无法完成？");
                dialog.show();
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ((TaskLstForReceiveActivity) context).mDialogHelper.startProgressDialog();
                        ((TaskLstForReceiveActivity) context).mDialogHelper.setDialogMessage("正在提交，请稍候...");
                        DoTaskTerminalManage dttManager = new DoTaskTerminalManage();
                        // Inside the callback the parameter data is the server's BaseData, which
                        // shadows the row's MyTaskData, so data.status here is the numeric
                        // response code.
                        dttManager.updateTaskStatus(data.id, UserInfo.getInstance().id, new BaseLogic.NListener<BaseData>() {
                            @Override
                            public void onResponse(BaseData data) {
                                ((TaskLstForReceiveActivity) context).mDialogHelper.stopProgressDialog();
                                // Status 1 means success and starts a pull-to-refresh on the host
                                // list, so the row is rebuilt from reloaded data. Otherwise the
                                // server message is shown, or a generic error message if that is
                                // empty.
                                if (data.status == 1) {
                                    ToastMgr.show("提交成功");
                                    ((TaskLstForReceiveActivity) context).lvAcceptTaskManagementLixt.setRefreshing(true);
                                } else if (!TextUtils.isEmpty(data.msg)) {
                                    ToastMgr.show(data.msg);
                                } else {
                                    ToastMgr.show("服务器返回错误！");
                                }
                            }

                            @Override
                            public void onErrResponse(VolleyError error) {
                                ((TaskLstForReceiveActivity) context).mDialogHelper.stopProgressDialog();
                            }
                        });
                    }
                });

            }
        });

        // Deletion follows the same confirm, progress, request and refresh sequence as giving up,
        // but it identifies the record by reservedfield3, not by the task id.
        tvDeleteTask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final CommonDialogEx dialog = new CommonDialogEx(context, "提示", "是否确认删除任务？");
                dialog.show();
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ((TaskLstForReceiveActivity) context).mDialogHelper.startProgressDialog();
                        ((TaskLstForReceiveActivity) context).mDialogHelper.setDialogMessage("正在删除，请稍候...");
                        DoTaskTerminalManage dttManager = new DoTaskTerminalManage();
                        // The response parameter again shadows the row's data. On success the host
                        // list is refreshed and both the fixed success text and the server message
                        // are shown.
                        dttManager.deleteAppReceiveTask(data.reservedfield3, new BaseLogic.NListener<BaseData>() {
                            @Override
                            public void onResponse(BaseData data) {
                                ((TaskLstForReceiveActivity) context).mDialogHelper.stopProgressDialog();
                                if (data.status == 1) {

                                    ToastMgr.show("删除成功");
                                    ((TaskLstForReceiveActivity) context).lvAcceptTaskManagementLixt.setRefreshing(true);
                                    ToastMgr.show(data.msg);

                                } else if (!TextUtils.isEmpty(data.msg)) {
                                    ToastMgr.show(data.msg);
                                } else {
                                    ToastMgr.show("服务器返回错误！");
                                }
                            }

                            @Override
                            public void onErrResponse(VolleyError error) {
                                ((TaskLstForReceiveActivity) context).mDialogHelper.stopProgressDialog();
                            }
                        });
                    }
                });
            }
        });

        // The evaluation screen gets a fromActivity marker and the achievement id, and is started
        // without waiting for a result.
        tvLookComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TaskEvaluateActivity.class);

                intent.putExtra("fromActivity", "receiveListActivity");
                intent.putExtra("achievementID", data.achievementID);
                context.startActivity(intent);


            }
        });

        // The reject, return and appeal-reason views all open the same kind of dialog showing the
        // stored reason text, which the positive button simply closes.
        tvRejectReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialogEx dialog = new CommonDialogEx(context, "拒绝原因", data.rejectReason, 1);
                dialog.show();
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        tvReturnReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialogEx dialog = new CommonDialogEx(context, "退回原因", data.returnReason, 1);
                dialog.show();
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Cancelling an appeal goes through PublishTaskTerminalManage with the task id and current
        // user id. The host list is refreshed only when the response status is 1.
        tvCancelAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialogEx dialog = new CommonDialogEx(context, "提示", "确定撤销申诉？");
                dialog.show();
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ((TaskLstForReceiveActivity) context).mDialogHelper.startProgressDialog();
                        ((TaskLstForReceiveActivity) context).mDialogHelper.setDialogMessage("正在提交，请稍候...");
                        PublishTaskTerminalManage appealManager = new PublishTaskTerminalManage();
                        appealManager.cancelAppeal(data.id, UserInfo.getInstance().id, new BaseLogic.NListener<BaseData>() {
                            @Override
                            public void onResponse(BaseData data) {
                                ((TaskLstForReceiveActivity) context).mDialogHelper.stopProgressDialog();
                                // Any response status other than 1 closes the progress dialog and
                                // shows no message.
                                if (data.status == 1) {
                                    ToastMgr.show("取消成功");
                                    ((TaskLstForReceiveActivity) context).lvAcceptTaskManagementLixt.setRefreshing(true);
                                }

                            }

                            @Override
                            public void onErrResponse(VolleyError error) {
                                ((TaskLstForReceiveActivity) context).mDialogHelper.stopProgressDialog();
                            }
                        });
                    }
                });

            }
        });
        // The same view is returned whether it was inflated here or reused, now fully rebound to
        // this position's task.
        return convertView;
    }

    /**
     * Colors the category label by exact match on reservedfield1; a value with no match keeps
     * whatever text color the view already had. The label text is always set, wrapped in 【】, and a
     * null category is shown as the text "null" by string concatenation.
     */
    private void initclassifyName(MyTaskData data, TextView tvClassify) {
        if ("求购".equals(data.reservedfield1)) {
            tvClassify.setTextColor(Color.parseColor("#64A9FF"));
        } else if ("推广".equals(data.reservedfield1)) {
            tvClassify.setTextColor(Color.parseColor("#FFB864"));
        } else if ("其他".equals(data.reservedfield1)) {
            tvClassify.setTextColor(Color.parseColor("#7BC05D"));
        } else if ("寻人寻物".equals(data.reservedfield1)) {
            tvClassify.setTextColor(Color.parseColor("#B864FF"));
        } else if ("求学".equals(data.reservedfield1)) {
            tvClassify.setTextColor(Color.parseColor("#60D286"));
        } else if ("寻医".equals(data.reservedfield1)) {
            tvClassify.setTextColor(Color.parseColor("#EE5454"));

        }
        tvClassify.setText("【" + data.reservedfield1 + "】");
    }


}
