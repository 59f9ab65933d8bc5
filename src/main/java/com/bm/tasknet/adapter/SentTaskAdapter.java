/*
 * Renders the tasks the current user has published and turns each row's buttons into task actions.
 * getView fills in the title, category, order counts and pay, then uses the task's status and
 * flags to decide which of the view-members, cancel, modify and delete buttons are visible. Taps
 * open the detail, member or edit screens, or send cancel or delete requests through
 * PublishTaskTerminalManage after a confirm dialog. Each request shows a progress dialog and, on
 * success, asks the hosting TaskLstForPublishActivity to reload through ref(), so the context must
 * be that activity.
 */
package com.bm.tasknet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.task.SendTaskActivity;
import com.bm.tasknet.activity.task.TaskDetailsActivity;
import com.bm.tasknet.activity.task.TaskPayActivity;
import com.bm.tasknet.activity.usercenter.TaskDoingMemberLstActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForPublishActivity;
import com.bm.tasknet.bean.SentTaskData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.bean.memberIDBean;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.utils.CommentUtils;
import com.bm.tasknet.views.CommonDialogEx;
import com.bm.tasknet.views.DialogHelper;

import java.util.List;

public class SentTaskAdapter extends BaseAdapter {
    private List<SentTaskData> stData;
    private Context context;
    /**
     * Created once from the context in the constructor and reused for every row inflation.
     */
    private LayoutInflater mInflater;

    public SentTaskAdapter(List<SentTaskData> taskdata, Context context) {
        this.stData = taskdata;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stData.size();
    }

    @Override
    public SentTaskData getItem(int position) {
        return stData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list is reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SentTaskData data = getItem(position);//在Activity中为该适配器所设的数据源之一
        if (convertView == null) {
            // Inflated against parent with attachToRoot false, so the item root's layout params
            // are resolved without attaching it. The ListView attaches the row itself.
            convertView = mInflater.inflate(R.layout.item_senttaskmanage, parent, false);
        }

        // Child views are looked up by id on every bind through ViewHolder.get. Tapping the
        // content area starts task details for this row's id, using a request code from
        // TaskLstForPublishActivity.getTag for that class.
        LinearLayout llContent = ViewHolder.get(convertView, R.id.ll_content);
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TaskDetailsActivity.class);
                intent.putExtra("TASKID",data.id);
                ((Activity)context).startActivityForResult(intent, TaskLstForPublishActivity.getTag(TaskDetailsActivity.class));
            }
        });

        //任务分类
        TextView tvClassify = ViewHolder.get(convertView, R.id.tv_senttaskclassify);
        initclassifyName(data, tvClassify);

        //任务名称内容
        TextView tvTaskName = ViewHolder.get(convertView, R.id.tv_senttaskname);
        tvTaskName.setText(data.title);

        TextView tvTaskRob = ViewHolder.get(convertView,R.id.tv_senttaskrob);
        // reservedfield2 and reservedfield3 are inserted as text into the taken and remaining
        // order counts.
        tvTaskRob.setText("已抢掉"+data.reservedfield2+"单，剩余"+data.reservedfield3+"单！");

        //任务报酬
        TextView tvTaskPrice = ViewHolder.get(convertView, R.id.tv_senttask_price);
        tvTaskPrice.setText(CommentUtils.doubleFormt(data.remuneration) + "元/单");

        //任务状态
        TextView tvTaskState = ViewHolder.get(convertView, R.id.tv_senttask_state);

        TextView tvLook = ViewHolder.get(convertView, R.id.tv_look);                //查看
        TextView tvCancelTask = ViewHolder.get(convertView, R.id.tv_canceltask);    //取消
        TextView tvUpdate = ViewHolder.get(convertView, R.id.tv_amend);             //修改
        TextView tvDelete = ViewHolder.get(convertView, R.id.tv_delete);            //删除

        // View-members is shown only when reservedfield2 is not "0". equals is called on
        // reservedfield2, so it must not be null.
        if(data.reservedfield2.equals("0")){
            tvLook.setVisibility(View.GONE);
        }else{
            tvLook.setVisibility(View.VISIBLE);
        }

        // The status checks are separate ifs rather than else-if. Each one sets cancel, modify,
        // delete and the state text for a single status, and the reservedfield4 block that follows
        // overrides whatever they set.
        if (data.status == 0) {//状态 抢单中
            // Cancel and modify appear only when reservedfield3 equals people, compared as
            // strings. With people "5", remaining "5" shows both buttons and remaining "4" hides
            // them.
            if(data.reservedfield3.equals(data.people)){//当前任务没接单才会有取消和修改
                tvCancelTask.setVisibility(View.VISIBLE);
                tvUpdate.setVisibility(View.VISIBLE);
            }else{
                tvCancelTask.setVisibility(View.GONE);
                tvUpdate.setVisibility(View.GONE);
            }
            tvDelete.setVisibility(View.GONE);
            tvTaskState.setText("状态：抢单中");
        }

        if (data.status == 1) {//状态 进行中
            tvCancelTask.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.GONE);
            tvTaskState.setText("状态：进行中");
            tvDelete.setVisibility(View.GONE);
        }

        // Status 2 and status 3 are the only statuses that show delete.
        if (data.status == 2) {//状态 已完成
            tvCancelTask.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.GONE);
            tvTaskState.setText("状态：已完成");
            tvDelete.setVisibility(View.VISIBLE);
        }

        if (data.status == 3) {//状态 失败
            tvCancelTask.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.GONE);
            tvTaskState.setText("状态：失败");
            tvDelete.setVisibility(View.VISIBLE);
        }

        if (data.status == 4) {
            tvCancelTask.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.GONE);
            tvTaskState.setText("状态：置顶费用未付款");
            tvDelete.setVisibility(View.GONE);
        }

        // When reservedfield4 is true, cancel, modify and delete are hidden and the
        // waiting-for-confirmation text is shown whatever the status. View-members keeps the
        // visibility set above.
        if (data.reservedfield4) {
            tvCancelTask.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.GONE);
            tvTaskState.setText("状态：等待确认");
            tvDelete.setVisibility(View.GONE);
        }

        //点击事件
        OnClickListenerLook(tvLook, position);
        OnClickListenerCancelTask(tvCancelTask, position);
        OnClickListenerAmend(tvUpdate, position);
        OnClickListenerDelete(tvDelete, position);

        return convertView;
    }

    //设置分类名称字段
    private void initclassifyName(SentTaskData data, TextView tvClassify) {

       // The category string in reservedfield1 picks the text colour. A category outside these six
       // sets no colour here, and the name is always wrapped in 【】.
       if ("求购".equals(data.reservedfield1)) {//求购
            tvClassify.setTextColor(Color.parseColor("#64A9FF"));
        } else if ("推广".equals(data.reservedfield1)) {//推广
            tvClassify.setTextColor(Color.parseColor("#FFB864"));
        } else if ("其他".equals(data.reservedfield1)) {//其他
            tvClassify.setTextColor(Color.parseColor("#7BC05D"));
        } else if ("寻人寻物".equals(data.reservedfield1)) {//寻人
            tvClassify.setTextColor(Color.parseColor("#B864FF"));
        } else if ("求学".equals(data.reservedfield1)) {//求学
            tvClassify.setTextColor(Color.parseColor("#60D286"));
        } else if ("寻医".equals(data.reservedfield1)) {//寻医
            tvClassify.setTextColor(Color.parseColor("#EE5454"));
        }

        tvClassify.setText("【" + data.reservedfield1 + "】");

    }

    //查看接单成员
    private void OnClickListenerLook(TextView tvLook, final int position) {
        tvLook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, TaskDoingMemberLstActivity.class);
                // The task id is sent under the key "szTaskID", while the detail screen uses
                // "TASKID". Each key must match what its target activity reads.
                intent.putExtra("szTaskID", stData.get(position).id);
                ((Activity)context).startActivityForResult(intent, TaskLstForPublishActivity.getTag(TaskDoingMemberLstActivity.class));
            }
        });
    }

    /**
     * Binds a button to confirming receipt of the row's task. The request itself is sent by
     * confirmReceiveTask.
     */
    private void OnClickListenerConfirmReceiveTask(TextView tvGoPayment, final int position) {
        tvGoPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SentTaskData data = getItem(position);
                confirmReceiveTask(data.id);
            }
        });
    }

    //去付款
    private void OnClickListenerGoPayment(TextView tvGoPayment, final int position) {
        tvGoPayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, TaskPayActivity.class);
                intent.putExtra("GOALPAY", "PayTask");
                intent.putExtra("szTaskId", stData.get(position).id);

                //跳转到支付Activity
                double payPeople=stData.get(position).waitPayPeople.size();
                String szMoney = CommentUtils.doubleFormt(CommentUtils.parseDouble(stData.get(position).remuneration) * payPeople);
                Log.d("付款金额",szMoney);
                intent.putExtra("szMoney", szMoney);
                String szWorkerId = "";
                // Member ids are joined with commas and the trailing comma is then removed. Ids 7
                // and 9 give "7,9," and then "7,9". An empty waitPayPeople leaves the string
                // empty, and the length check skips the substring.
                for (memberIDBean itm : stData.get(position).waitPayPeople) {
                    szWorkerId += itm.memberID + ",";
                }
                if (szWorkerId.length() > 0) {
                    szWorkerId = szWorkerId.substring(0, szWorkerId.length() - 1);
                }

                intent.putExtra("szWorkerId", szWorkerId);

                ((Activity)context).startActivityForResult(intent, TaskLstForPublishActivity.getTag(TaskPayActivity.class));
            }
        });
    }

    //取消任务
    private void OnClickListenerCancelTask(TextView tvCancelTask, final int position) {
        tvCancelTask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Nothing is sent until the dialog's positive button is pressed. At that moment
                // the dialog is dismissed and the row's task is read again by position.
                final CommonDialogEx dialog = new CommonDialogEx(context, "提示", "是否确认取消？");
                dialog.show();
                //监听确定按钮
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SentTaskData data = getItem(position);
                        cancelTaskRequester(data.id);
                    }
                });
            }
        });
    }

    //删除任务
    private void OnClickListenerDelete(TextView tvDel, final int position) {
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialogEx dialog = new CommonDialogEx(context, "提示", "是否确认删除？");
                dialog.show();
                //监听确定按钮
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SentTaskData data = getItem(position);
                        deleteTaskRequester(data.id);
                    }
                });
            }
        });
    }

    //修改任务
    private void OnClickListenerAmend(TextView tvAmend, final int position) {
        tvAmend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Modifying does not open the editor directly. It first fetches the task from the
                // server in upDataTaskRequester.
                SentTaskData data = getItem(position);
                upDataTaskRequester(data.id);
            }
        });
    }

    /**
     * 修改任务
     * taskID
     */
    private void upDataTaskRequester(String taskID) {
        // Each request method follows the same pattern. It shows a progress dialog, sends the
        // request, and stops the dialog in both the response and the error callback, so the dialog
        // closes on either outcome.
        final DialogHelper mDialogHelper = new DialogHelper(context);
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");

        PublishTaskTerminalManage stm = new PublishTaskTerminalManage();
        stm.TaskSelectRequest(taskID, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                // Status 1 means success. The returned data.data.initUpdateTask is handed to
                // SendTaskActivity with MODIFY_TASK set to "UPTASK", and then the list is
                // refreshed. Any other status shows the server's msg.
                if (data.status == 1) {
                    Intent intent = new Intent(context, SendTaskActivity.class);
                    intent.putExtra("MODIFY_TASK", "UPTASK");//发送变量
                    intent.putExtra("UPDATATASK_INFO", data.data.initUpdateTask);
                    context.startActivity(intent);
                    //修改任务后直接刷新任务列表
                    ((TaskLstForPublishActivity)context).ref();
                }
                else {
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
     * 删除任务
     * taskID
     */
    private void deleteTaskRequester(String taskID) {
        final DialogHelper mDialogHelper = new DialogHelper(context);
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在删除，请稍候...");
        PublishTaskTerminalManage deltask = new PublishTaskTerminalManage();
        deltask.deleteTaskRequest(taskID, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                // On success, the hosting list reloads through ref(). This needs context to be a
                // TaskLstForPublishActivity; otherwise the cast throws ClassCastException.
                if (data.status == 1) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    ((TaskLstForPublishActivity)context).ref();
                }
                else {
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
     * 取消任务
     * taskID
     */
    private void cancelTaskRequester(String taskID) {
        final DialogHelper mDialogHelper = new DialogHelper(context);
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        PublishTaskTerminalManage stm = new PublishTaskTerminalManage();
        // Follows the same flow as deletion, but calls cancelTaskRequest and reports a
        // cancellation.
        stm.cancelTaskRequest(taskID, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                    //取消任务后，刷新任务列表
                    ((TaskLstForPublishActivity)context).ref();
                }
                else {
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
     * 确认接收任务
     * taskID
     * memberID
     */
    private void confirmReceiveTask(String taskID) {
        final DialogHelper mDialogHelper = new DialogHelper(context);
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        // The member id is the logged-in user from the UserInfo singleton. It is read when the
        // request starts, not when the button was bound.
        String memberID = UserInfo.getInstance().id;
        PublishTaskTerminalManage stm = new PublishTaskTerminalManage();
        stm.confirmReceiveTask(taskID, memberID, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    Toast.makeText(context, "确认成功", Toast.LENGTH_SHORT).show();
                    //刷新
                    ((TaskLstForPublishActivity)context).ref();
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
}
