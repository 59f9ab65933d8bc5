/*
 * Lets the user pick tags of one kind (resource, industry, career or requirement, chosen by the
 * "resrouce_Type" extra, 0 to 3) and saves them to the server. init sets the texts for that kind
 * and splits the user's stored comma-separated IDs. It then loads the tag list through
 * MemberCenterManage.findResources and pre-checks tags whose iD matches a stored ID. Taps arrive
 * through clickInterface: types 0 and 3 allow up to five checked tags, tracked in selectedCount,
 * and types 1 and 2 allow exactly one. submitResources joins the checked iDs with commas and, on
 * success, returns RESULT_OK with the "factivity" extra.
 */
package com.bm.tasknet.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.UserResourcesAdapter;
import com.bm.tasknet.bean.ResourcesData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;

import java.util.ArrayList;
import java.util.List;

/**
 * Class desc： 完善资源，行业，职业，需求
 */
public class PerfectResourcesActivity extends BaseActivity {
    private LinearLayout llBack;
    private TextView tvTitle, tvType, tvSuggestion, tvSubmit;
    private GridView gvResources;
    private List<ResourcesData> lData;
    private MemberCenterManage mcm;
    private UserResourcesAdapter adapter;
    /**
     * Kept in step with the checked items only for types 0 and 3. It is reset when loading starts
     * and raised once for each pre-checked match.
     */
    private int selectedCount = 0; // 已选择的个数
    // 用户所拥有的资源、行业、职业、需求
    private String user_resource_ID;
    private String[] userResourceId = null; // 资源标签
    private int resrouce_Type; // 资源类型区分 0资源。1行业。2职业。3需求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_resources);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvSuggestion = (TextView) findViewById(R.id.tv_suggestion);
        gvResources = (GridView) findViewById(R.id.gv_resources);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void init() {
        // Defaults to 0 (resources) when the extra is absent.
        resrouce_Type = getIntent().getIntExtra("resrouce_Type", 0);
        switch (resrouce_Type) {
            case 0:
                tvTitle.setText("资源标签");
                tvType.setText("勾选以下资源标签");
                tvSuggestion.setText("你所拥有的资源（最多选5个）");
                user_resource_ID = UserInfo.getInstance().resource_ID;
                break;
            case 1:
                tvTitle.setText("行业标签");
                tvType.setText("勾选以下行业标签");
                tvSuggestion.setText("你所从事的行业（单选）");
                user_resource_ID = UserInfo.getInstance().industry_ID;
                break;
            case 2:
                tvTitle.setText("职业标签");
                tvType.setText("勾选以下职业标签");
                tvSuggestion.setText("你的职业（单选）");
                user_resource_ID = UserInfo.getInstance().career_ID;
                break;
            case 3:
                tvTitle.setText("需求标签");
                tvType.setText("勾选以下需求标签");
                tvSuggestion.setText("你的需求（最多选5个）");
                user_resource_ID = UserInfo.getInstance().requirement_ID;
                break;
            // Other values leave the labels unset, but the value is still sent to findResources
            // and setResources.
            default:
                break;
        }

        if (user_resource_ID != null) {
            // For example, "3,7" becomes {"3","7"}, which initResources compares against each
            // tag's iD.
            userResourceId = user_resource_ID.split(",");
        }
        mcm = new MemberCenterManage();
        lData = new ArrayList<ResourcesData>();
        // The adapter shares lData, so filling the list and calling notifyDataSetChanged refreshes
        // the grid without a new adapter.
        adapter = new UserResourcesAdapter(this, lData, clickInterface);
        gvResources.setAdapter(adapter);
        initResources();
    }

    /**
     * 加载资源
     */
    private void initResources() {
        // Reset before counting, so only matches from this response are counted.
        selectedCount = 0;
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        // The type travels as a string, for example 2 becomes "2".
        mcm.findResources(resrouce_Type + "", new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    if (data.data != null && data.data.resourceList != null && data.data.resourceList.size() > 0) {
                        for (ResourcesData model : data.data.resourceList) {
                            if (userResourceId != null) {
                                for (String str : userResourceId) {
                                    // With stored IDs "3,7" and a tag whose iD is "7", that tag is
                                    // marked checked and selectedCount becomes 1.
                                    if (str.equals(model.iD)) {
                                        model.setChecked(true);
                                        selectedCount++;
                                    }
                                }
                            }
                        }
                        // Checked flags are set on the response objects before they join lData, so
                        // the first draw already shows them.
                        lData.addAll(data.data.resourceList);
                    }
                    // Runs even when the list is missing or empty, so the grid redraws either way.
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // On a network error the dialog closes and the grid stays empty, with no message.
                mDialogHelper.stopProgressDialog();
            }
        });
    }

    @Override
    public void addListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Back returns the same RESULT_OK and "factivity" extra as a successful submit.
                Intent intent = new Intent();
                intent.putExtra("factivity", "PerfectResourcesActivity");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitResources();
            }
        });
    }

    /**
     * 提交资源
     */
    private void submitResources() {
        String member_ID = UserInfo.getInstance().id;
        String resourceID_str = "";
        for (ResourcesData model : lData) {
            if (model.isChecked()) {
                // Each checked iD gets a leading comma, so iDs 4 and 9 give ",4,9". The substring
                // taken after the first comma then yields "4,9".
                resourceID_str += "," + model.iD;
            }
        }
        // An empty string means no tag is checked, so nothing is sent.
        if (resourceID_str.isEmpty()) {
            showToast("请至少选择1个提交");
        } else {
            // resourceID_str为要提交的 资源ID
            resourceID_str = resourceID_str.substring(resourceID_str.indexOf(",") + 1, resourceID_str.length());
            mDialogHelper.startProgressDialog();
            mDialogHelper.setDialogMessage("正在提交，请稍候...");
            // Sends the member id, the joined IDs and the type as a string.
            mcm.setResources(member_ID, resourceID_str, resrouce_Type + "", new BaseLogic.NListener<BaseData>() {
                @Override
                public void onResponse(BaseData data) {
                    // The dialog closes before the status is checked, so it closes on both
                    // branches.
                    mDialogHelper.stopProgressDialog();
                    if (data.status == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("factivity", "PerfectResourcesActivity");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast(data.msg);
                    }
                }

                @Override
                public void onErrResponse(VolleyError error) {
                    // On a network error the screen stays open with the selection kept, so the
                    // user can submit again.
                    mDialogHelper.stopProgressDialog();
                }
            });
        }
    }

    /**
     * Receives taps from the adapter by position in lData. Types other than 0 to 3 match no case,
     * so their taps change nothing.
     */
    private UserResourcesAdapter.ClickInterface clickInterface = new UserResourcesAdapter.ClickInterface() {
        @Override
        public void selectClick(int position) {
            switch (resrouce_Type) {
                case 0:
                case 3:
                    // Unchecking always lowers selectedCount. Checking raises it only while it is
                    // below 5.
                    boolean flag = lData.get(position).isChecked();
                    if (flag) {
                        lData.get(position).setChecked(false);
                        selectedCount--;
                        adapter.notifyDataSetChanged();
                    } else {
                        // 最多能选择5个
                        if (selectedCount < 5) {
                            // With five checked, a further tap on an unchecked tag changes nothing
                            // and shows no message.
                            lData.get(position).setChecked(true);
                            selectedCount++;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                case 2:
                    // Clears every item and then checks the tapped one, so exactly one stays
                    // checked. Tapping the checked item keeps it checked. selectedCount is not
                    // used here.
                    for (int i = 0; i < lData.size(); i++) {
                        if (lData.get(i).isChecked()) {
                            lData.get(i).setChecked(false);
                        }
                    }
                    lData.get(position).setChecked(true);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
