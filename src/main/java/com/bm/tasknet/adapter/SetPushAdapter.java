/*
 * Binds a list of push categories to rows that each show a name and a checkbox, and sends every
 * user toggle to the server through AppInfoManager.pushSet. A tap does nothing but force the box
 * off when the global "systemPush" flag in AppConstant.spPushSet is false, which defaults to true.
 * Otherwise the item's status is written first, the request is sent, and a reply whose status is
 * not 1, or a Volley error, flips both the box and the status back. The SetPushData objects are
 * changed in place, so the caller's list always holds the latest states.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.SetPushData;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.appbasic.AppInfoManager;
import com.bm.tasknet.utils.http.AppConstant;

import java.util.List;

public class SetPushAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference; rows read and write the status field of these same
     * objects.
     */
    private List<SetPushData> spData;
    private LayoutInflater mInflater;
    private Context context;

    public SetPushAdapter(List<SetPushData> spData, Context context) {
        this.spData = spData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return spData.size();
    }

    @Override
    public SetPushData getItem(int position) {
        return spData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener and its callbacks can write this row's status.
        final SetPushData data = getItem(position);
        if (convertView == null) {
            // Inflated against the parent without attaching, so the parent's layout params apply
            // to the row.
            convertView = mInflater.inflate(R.layout.item_setpush, parent, false);
        }

        TextView tvPushName = ViewHolder.get(convertView, R.id.tv_pushclassify);
        tvPushName.setText(data.name);

        final CheckBox ckIsTrue = ViewHolder.get(convertView, R.id.ck_istruepush);
        // status "0" means the push category is enabled
        ckIsTrue.setChecked("0".equals(data.status));
        // A new listener replaces the old one on each bind, so a recycled row writes to the item
        // now bound. Calls to setChecked from code do not fire it, so the rollbacks below send no
        // second request.
        ckIsTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself before onClick runs, so isChecked()
                // below is the user's new choice.
                boolean blSystemPush = AppConstant.spPushSet.getBooleanByKey("systemPush", true);
                if (!blSystemPush) {
                    // The item's status is left unchanged here; only the box is reset.
                    ckIsTrue.setChecked(false);
                } else {
                    if (ckIsTrue.isChecked()) {
                        data.status = "0";
                    } else {
                        data.status = "1";
                    }
                    // The item that the callbacks put back to its earlier status when the change fails.
                    final SetPushData item = data;
                    AppInfoManager aiManager = new AppInfoManager();
                    // The local status is already updated before the call, so the row shows the
                    // new state while the request is pending.
                    aiManager.pushSet(data.id, data.status, new BaseLogic.NListener<BaseData>() {
                        @Override
                        public void onResponse(BaseData data) {
                            // Only 1 counts as success; any other value takes the failure path.
                            if (data.status != 1) {
                                if (!TextUtils.isEmpty(data.msg)) {
                                    ToastMgr.show(data.msg);
                                } else {
                                    ToastMgr.show("服务器返回错误！");
                                }
                                // The box is inverted instead of set from the item, which undoes
                                // exactly the one toggle the user made.
                                if (ckIsTrue.isChecked()) {
                                    ckIsTrue.setChecked(false);
                                } else {
                                    ckIsTrue.setChecked(true);
                                }
                                // Reverts the optimistic write: if the user checked the box, "0"
                                // becomes "1" again.
                                item.status = "0".equals(item.status) ? "1" : "0";
                            }
                        }

                        @Override
                        public void onErrResponse(VolleyError error) {
                            // A network failure undoes the toggle the same way a refused reply
                            // does, but shows no message.
                            if (ckIsTrue.isChecked()) {
                                ckIsTrue.setChecked(false);
                            } else {
                                ckIsTrue.setChecked(true);
                            }
                            item.status = "0".equals(item.status) ? "1" : "0";
                        }
                    });
                }
            }
        });
        return convertView;
    }
}
