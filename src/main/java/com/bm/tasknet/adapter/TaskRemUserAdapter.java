package com.bm.tasknet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.task.TaskAppealRejectReasonActivity;
import com.bm.tasknet.activity.usercenter.ChatActivity;
import com.bm.tasknet.activity.usercenter.TaskDoingMemberLstActivity;
import com.bm.tasknet.activity.usercenter.TaskResultLstActivity;
import com.bm.tasknet.activity.usercenter.UserSpaceActivity;
import com.bm.tasknet.bean.MeagessData;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.views.CommonDialogEx;
import com.bm.tasknet.views.DialogHelper;
import com.bm.tasknet.views.InputDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the users on one task, with per-row buttons to confirm or refuse, chat, view results and
 * revoke an appeal. Several handlers cast the context to Activity or TaskDoingMemberLstActivity,
 * so it must be that activity.
 */
public class TaskRemUserAdapter extends BaseAdapter {
    private List<MeagessData> trData;
    private Context context;
    private LayoutInflater mInflater;
    private orderAction orAction;
    private String taskID;

    /**
     * The list is kept as given, not copied. Later changes show once notifyDataSetChanged is
     * called.
     */
    public TaskRemUserAdapter(List<MeagessData> trData, Context context, String taskID,orderAction orAction) {
        this.trData = trData;
        this.context = context;
        this.taskID = taskID;
        this.orAction = orAction;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return trData.size();
    }

    @Override
    public MeagessData getItem(int position) {
        return trData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MeagessData data = getItem(position);
        // Views are recycled. Every visibility and text below is set on each bind, and listeners
        // are reattached so that they capture this row's data.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_taskuserlist, parent, false);
        }

        ImageView ivImageUrl = ViewHolder.get(convertView, R.id.iv_imageurl);
        // Shows the placeholder while loading and no_pic on failure. Loading into a recycled view
        // replaces its earlier request.
        Picasso.with(context).load(data.photo).placeholder(R.drawable.progressbar_dialog_view).error(R.drawable.no_pic)
                .into(ivImageUrl);
        ivImageUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserSpaceActivity.class);
                intent.putExtra("PROCENTER", "UserLst");
                intent.putExtra("szUserId", data.id);
                context.startActivity(intent);
            }
        });
        TextView tvUserName = ViewHolder.get(convertView, R.id.tv_userName);
        tvUserName.setText(data.username);

        TextView tvDataTime = ViewHolder.get(convertView, R.id.tv_datatime);
        tvDataTime.setText(data.reservedfield1);

        TextView tv_reject_order = ViewHolder.get(convertView,R.id.tv_reject_order);
        tv_reject_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               final InputDialog dialog = new InputDialog(context,"拒绝原因" ,"*拒绝需说明理由原因");
                dialog.show();
                dialog.setPositiveListener(new InputDialog.InputTypeListener() {
                    @Override
                    public void inputClick(String inputStr) {
                        // An empty reason does nothing and leaves the dialog open, so a refusal
                        // always carries a reason.
                        if(! inputStr.isEmpty()) {
                            Log.e("taskID",taskID+"------------------");
                            Log.e("data.id",data.id+"------------------");
                            Log.e("data.receiveTaskId",data.receiveTaskId+"------------------");
                            // Appending "" turns a null id into the text "null" instead of passing
                            // null.
                            orAction.refuseOrder(taskID+"", data.id+"", data.receiveTaskId+"", inputStr);
                            dialog.dismiss();
                        }
                    }
                });

            }
        });

        TextView tv_confirm = ViewHolder.get(convertView,R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialogEx dialog = new CommonDialogEx(context, "确认接单", "是否确认同意该威客接单");
                dialog.show();
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirm dialog closes at once. confirmReceiveTask runs its own
                        // progress dialog.
                        confirmReceiveTask(taskID, data.id);
                        dialog.dismiss();
                    }
                });
            }
        });

        ImageView ivUserMessage = ViewHolder.get(convertView, R.id.tv_remusermessage);
        ivUserMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("reciverID", data.id);
                intent.putExtra("reciverName", data.username);
                context.startActivity(intent);
            }
        });
        TextView tv_inspection_achievement = ViewHolder.get(convertView,R.id.tv_inspection_achievement);
        tv_inspection_achievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows in state "2" open the results list, and the other states ignore the
                // tap. The result comes back to the activity under the request code from getTag.
                if ("2".equals(data.reservedfield2)) {
                    Intent intent = new Intent(context, TaskResultLstActivity.class);
                    intent.putExtra("TaskState", "NOT_FINISH");
                    intent.putExtra("TaskID", taskID);
                    intent.putExtra("UserID", data.id);
                    intent.putExtra("userNAME", data.username);
                    intent.putExtra("appealSTATUS", data.status);
                    ((Activity) context).startActivityForResult(intent,
                            TaskDoingMemberLstActivity.getTag(TaskResultLstActivity.class));
                }
            }
        });

        TextView tvAppealState = ViewHolder.get(convertView, R.id.tv_appeal_state);
        // Status "1" shows the in-appeal label and "3" the rejected label. Any other value hides
        // it.
        if ("1".equals(data.status)) {
            tvAppealState.setVisibility(View.VISIBLE);
            tvAppealState.setText("申诉中");//====申诉中
        } else if ("3".equals(data.status)) {
            tvAppealState.setVisibility(View.VISIBLE);
            tvAppealState.setText("申诉驳回");//===申诉驳回
        }else {
            tvAppealState.setVisibility(View.GONE);
        }
        tvAppealState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        TextView tvRevokeAppeal = ViewHolder.get(convertView, R.id.tv_revoke_appeal);
        // Revoking is offered only while an appeal is pending (status "1").
        if ("1".equals(data.status)) {
            tvRevokeAppeal.setVisibility(View.VISIBLE);
            tvRevokeAppeal.setText("撤销申诉");
        }else {
            tvRevokeAppeal.setVisibility(View.GONE);
        }
        tvRevokeAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialogEx dialog = new CommonDialogEx(context, "提示", "确定撤销申诉？");
                dialog.show();
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog closes before the activity's progress dialog shows.
                        dialog.dismiss();
                        ((TaskDoingMemberLstActivity) context).mDialogHelper.startProgressDialog();
                        ((TaskDoingMemberLstActivity) context).mDialogHelper
                                .setDialogMessage("正在提交，请稍候...");

                        PublishTaskTerminalManage appealManager = new PublishTaskTerminalManage();
                        // The callback's parameter is named data and hides the row's data inside
                        // these methods.
                        appealManager.cancelAppeal(taskID, data.id, new BaseLogic.NListener<BaseData>() {
                            @Override
                            public void onResponse(BaseData data) {
                                ((TaskDoingMemberLstActivity) context).mDialogHelper
                                        .stopProgressDialog();
                                // The list reloads only on status 1. On any other status, or on a
                                // network error, the progress dialog just stops and no message is
                                // shown.
                                if (data.status == 1) {
                                    ((TaskDoingMemberLstActivity) context).init();
                                }
                            }
                            @Override
                            public void onErrResponse(VolleyError error) {
                                ((TaskDoingMemberLstActivity) context).mDialogHelper
                                        .stopProgressDialog();
                            }
                        });
                    }
                });
            }
        });

        TextView tvRejectReason = ViewHolder.get(convertView, R.id.tv_reject_reason);
        // The reject reason is shown only for a rejected appeal (status "3"). Its text comes from
        // reservedfield3.
        if ("3".equals(data.status)) {
            tvRejectReason.setVisibility(View.VISIBLE);//===申诉驳回，显示驳回原因
        } else {
            tvRejectReason.setVisibility(View.GONE);
        }
        tvRejectReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TaskAppealRejectReasonActivity.class);
                intent.putExtra("RejectReason", data.reservedfield3);
                context.startActivity(intent);
            }
        });

        // Same id as tv_inspection_achievement, so this is the view that got the results click
        // handler. The label set here is the text on that button.
        TextView tvLookAchievement = ViewHolder.get(convertView, R.id.tv_inspection_achievement);
        // Reject/confirm buttons are only shown while the order awaits confirmation
        tv_reject_order.setVisibility(View.GONE);
        tv_confirm.setVisibility(View.GONE);
        // For "4" and for any value not listed, the button is hidden, so it shows neither the
        // layout's label nor the last bound row's.
        tvLookAchievement.setVisibility(View.VISIBLE);
        if ("0".equals(data.reservedfield2)) {
            tvLookAchievement.setBackgroundResource(R.drawable.bg_round_corner3dp_green_blue);
            tvLookAchievement.setText("等待确认");//===0
            tv_reject_order.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.VISIBLE);
        } else if ("1".equals(data.reservedfield2)) {
            tvLookAchievement.setBackgroundResource(R.drawable.bg_round_corner3dp_orange);
            tvLookAchievement.setText("进行中");//===1
        } else if ("2".equals(data.reservedfield2)) {
            tvLookAchievement.setBackgroundResource(R.drawable.bg_round_corner3dp_red_gentle);
            tvLookAchievement.setText("查看成果");//===2
        } else if ("3".equals(data.reservedfield2)) {
            tvLookAchievement.setBackgroundResource(R.drawable.bg_round_corner3dp_blue);
            tvLookAchievement.setText("已确认");//===3
        }  else if ("4".equals(data.reservedfield2)) {
            // status 4 has no label
            tvLookAchievement.setVisibility(View.GONE);
        }else if ("5".equals(data.reservedfield2)) {
            tvLookAchievement.setBackgroundResource(R.drawable.remlist_overtime);
            tvLookAchievement.setText("超时");//===5
        }else if ("6".equals(data.reservedfield2)) {
            tvLookAchievement.setBackgroundResource(R.drawable.bg_round_corner3dp_orange);
            tvLookAchievement.setText("威客未付款");//====6
        } else {
            tvLookAchievement.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Each call makes its own DialogHelper and stops it on both success and error. On success the
     * activity reloads. Otherwise the server's msg is shown.
     */
    private void confirmReceiveTask(String taskID, String memberID) {
        final DialogHelper mDialogHelper = new DialogHelper(context);
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");

        PublishTaskTerminalManage stm = new PublishTaskTerminalManage();
        stm.confirmReceiveTask(taskID, memberID, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    Toast.makeText(context, "确认成功", Toast.LENGTH_SHORT).show();
                    ((TaskDoingMemberLstActivity) context).init();
                } else {
                    Toast.makeText(context, data.msg, Toast.LENGTH_SHORT).show();
                }
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
            }
        });
    }


    /**
     * Receives a refusal with the task, the user, the receiveTaskId and the reason, all as
     * strings.
     */
    public interface orderAction {
        void refuseOrder(String taskID, String id, String receiveTaskId, String refuseString);

    }

}
