/*
 * Shows a grid of 40 blank industry entries that the user checks through the adapter's click
 * callback, with at most five checked. selectedCount mirrors the number of checked entries in
 * lData, and selectClick is the only code that changes either one.
 */
package com.bm.tasknet.activity.usercenter;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.UserResourcesAdapter;
import com.bm.tasknet.bean.ResourcesData;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业领域
 */
public class PerfectIndustryActivity extends BaseActivity {
	LinearLayout llBack;
	TextView tvTitle;
	private GridView gvIndustry;
	private List<ResourcesData> lData;
	private UserResourcesAdapter adapter;
	/**
	 * Number of entries in lData currently checked; selectClick keeps it in step.
	 */
	private int selectedCount=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_industry);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		llBack=(LinearLayout)findViewById(R.id.ll_back);
		tvTitle=(TextView)findViewById(R.id.tv_title);
		gvIndustry=(GridView)findViewById(R.id.gv_industry);
	}

	@Override
	public void init() {
		tvTitle.setText("行业领域");
		lData=new ArrayList<ResourcesData>();	
			// Every entry starts unchecked, which matches selectedCount starting at 0.
			for (int i = 0; i < 40; i++) {
				ResourcesData model = new ResourcesData();
				model.setChecked(false);
				lData.add(model);
			}
	
		adapter = new UserResourcesAdapter(this, lData, clickInterface);
		gvIndustry.setAdapter(adapter);

	}

	@Override
	public void addListeners() {
	
	}


    // 最多可选5项
    private UserResourcesAdapter.ClickInterface clickInterface = new UserResourcesAdapter.ClickInterface() {

	@Override
	public void selectClick(int position) {
		boolean flag =lData.get(position).isChecked() ;
		if(flag){
			lData.get(position).setChecked(false);
			selectedCount--;
			adapter.notifyDataSetChanged();
		} else{
			if(selectedCount<5){
				lData.get(position).setChecked(true);
				selectedCount++;
				adapter.notifyDataSetChanged();
			}
		}
		}

    };

}
