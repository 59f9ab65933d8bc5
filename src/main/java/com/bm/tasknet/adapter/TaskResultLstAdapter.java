package com.bm.tasknet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.corelibs.utils.ViewHolder;
import com.bm.corelibs.views.NoScrollingGridView;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.MemberResultInfo;
import com.bm.tasknet.views.InputDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 成果列表适配器
 */
public class TaskResultLstAdapter extends BaseAdapter {

    /**
     * The list is kept by reference. Items are changed in place when a result is accepted.
     */
    private List<MemberResultInfo> lData;
    private Context context;
    private LayoutInflater mInflater;
    private ReturnResult resultReturnResult;

    public TaskResultLstAdapter(List<MemberResultInfo> lData, Context context,ReturnResult resultReturnResult) {
        this.lData = lData;
        this.context = context;
        this.resultReturnResult = resultReturnResult;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lData.size();
    }

    @Override
    public MemberResultInfo getItem(int position) {
        // An empty list gives null instead of throwing. On a non-empty list, an out-of-range
        // position still throws.
        return lData.size() == 0 ? null : lData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MemberResultInfo data = getItem(position);
        if (data == null) {
            return null;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lookachievent, parent, false);
        }
        // 查看时间
        TextView tvLookTime = ViewHolder.get(convertView, R.id.tv_looktime);
        tvLookTime.setText(data.grabDate);

        RelativeLayout rlGoToChat = ViewHolder.get(convertView, R.id.iv_go_chat);
        rlGoToChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultReturnResult.gotoChat();
            }
        });
        TextView tv_ok = ViewHolder.get(convertView,R.id.tv_ok);
        TextView tv_result_return = ViewHolder.get(convertView,R.id.tv_result_return);
        // Status must not be null here. Accept, return and chat show only for a submitted result
        // (status "2") not yet returned (isReturn 0).
        if (data.status.equals("2") && (data.isReturn == 0)){
            tv_ok.setVisibility(View.VISIBLE);
            tv_result_return.setVisibility(View.VISIBLE);
            rlGoToChat.setVisibility(View.VISIBLE);
        }else {
            tv_ok.setVisibility(View.GONE);
            tv_result_return.setVisibility(View.GONE);
            rlGoToChat.setVisibility(View.GONE);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copies the content and submit time into achievement and releaseDate on the list
                // item before handing it to returnOk.
                data.achievement = data.reservedfield1;
               data.releaseDate = data.grabDate;
                resultReturnResult.returnOk(data);
            }
        });
        // When isReturn is nonzero the button is already hidden above, so only its text changes.
        if (data.isReturn == 0) {
            tv_result_return.setText("退回");
            tv_result_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final InputDialog dialog = new InputDialog(context,"退回原因" ,"*退回需说明理由原因");
                    dialog.show();
                    dialog.setPositiveListener(new InputDialog.InputTypeListener() {
                        @Override
                        public void inputClick(String inputStr) {
                            // An empty reason is ignored and keeps the dialog open.
                            if(! inputStr.isEmpty()) {
                               resultReturnResult.returnBack(data.taskID,data.memberID,data.id,data.receiveTaskId,inputStr);
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
        } else {
            tv_result_return.setText("已退回");
        }
        // 成果内容
        TextView tvLookText = ViewHolder.get(convertView, R.id.tv_looktext);
        tvLookText.setText(data.reservedfield1);

        LinearLayout layout = ViewHolder.get(convertView, R.id.ll_images_null);

        // Collects image1 to image9 in order and skips empty ones. For example, image1 and image3
        // set gives a list of two.
        ArrayList<String> imageUrls = new ArrayList<>();
        if(!TextUtils.isEmpty(data.image1)) {
            imageUrls.add(data.image1);
        }
        if(!TextUtils.isEmpty(data.image2)) {
            imageUrls.add(data.image2);
        }
        if(!TextUtils.isEmpty(data.image3)) {
            imageUrls.add(data.image3);
        }
        if(!TextUtils.isEmpty(data.image4)) {
            imageUrls.add(data.image4);
        }
        if(!TextUtils.isEmpty(data.image5)) {
            imageUrls.add(data.image5);
        }
        if(!TextUtils.isEmpty(data.image6)) {
            imageUrls.add(data.image6);
        }
        if(!TextUtils.isEmpty(data.image7)) {
            imageUrls.add(data.image7);
        }
        if(!TextUtils.isEmpty(data.image8)) {
            imageUrls.add(data.image8);
        }
        if(!TextUtils.isEmpty(data.image9)) {
            imageUrls.add(data.image9);
        }

        NoScrollingGridView nsgv_result_sumited_images = ViewHolder.get(convertView,R.id.nsgv_result_sumited_images);
        if (imageUrls.size() > 0) {
            Log.e("2222222","`..............................................."+imageUrls);

            // Each bind builds a new grid adapter from this row's images.
            ImageShowAdapter imageShowAdapter = new ImageShowAdapter(context ,imageUrls);
            nsgv_result_sumited_images.setAdapter(imageShowAdapter);

            imageShowAdapter.notifyDataSetChanged();
        } else {
            nsgv_result_sumited_images.setAdapter(null);
        }
        return convertView;
    }

    /**
     * Row actions are passed to the host. gotoChat carries no row data.
     */
    public interface ReturnResult {
        void returnOk(MemberResultInfo data);
        void returnBack(String taskId, String memberId, String id, String receiveTaskId,String usersay);
        void gotoChat();
    }

}
