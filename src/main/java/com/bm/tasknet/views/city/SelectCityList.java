/*
 * Activity that lets the user pick a city from a sectioned list and returns the choice to its
 * caller. The list starts with one location row built from CityInfo's LOCATION state. Hot cities
 * are then requested, and after that all cities, both appended to the same mCityNames list. Only
 * the all-city response builds the adapter, the letter index and the letter overlay, so searching
 * and letter jumps do nothing before that. Tapping a non-location row saves the name in shared
 * preferences and returns it as the "CITYNAME" extra with RESULT_OK.
 */
package com.bm.tasknet.views.city;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.appbasic.CityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectCityList extends BaseActivity {

    //要展示的城市列表
    private ListView mCityLit;
    //右侧一组索引
    private MyLetterListView letterListView;
    //要展示的城市列表内容
    private ArrayList<CityModel> mCityNames;

    private TextView overlay;// 对话框首字母textview
    private OverlayThread overlayThread; // 显示首字母对话框
    /**
     * Filled by the ListAdapter constructor from the full list, so positions always refer to
     * mCityNames, not to a search result.
     */
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private Handler handler;
    private ListAdapter adapter;
    /**
     * Same length as the full list; an entry is set only where a new sort key begins, and is null
     * elsewhere.
     */
    private String[] sections;
    private EditText etInputCity;
    private ImageView ivSeekCity;
    private LinearLayout llCityBack;
    private List<CityModel> SeekData;

	/**
	 * Codes returned by isInputMold; seekCitylist only tells LETTER apart from everything else.
	 */
	private int AMOUNT = 123;
	private int LETTER = 124;
	private int CHINESE = 125;
	private TextView tvSelectCutcity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_list);
		// findViews must run before init, because initTotleText writes to tvSelectCutcity.
		findViews();
		init();
		addListeners();

	}

	/**
	 * The overlay stays null if the all-city request failed or never answered, so there is then
	 * nothing to remove.
	 */
	@Override
	protected void onDestroy() {
		// The letter overlay was added to the window manager, so it is removed with the screen.
		if (overlay != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		}
		super.onDestroy();
	}

	@Override
	public void findViews() {
		mCityLit = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		llCityBack=(LinearLayout) findViewById(R.id.ll_cityback);
		ivSeekCity = (ImageView) findViewById(R.id.iv_seekcity);
		etInputCity = (EditText) findViewById(R.id.et_inputcity);
		tvSelectCutcity=(TextView) findViewById(R.id.tv_select_cutcity);

	}

	@Override
	public void init() {
		/**
		 * 数据加载
		 */
		getDataCityNames();
		/*
		 * 主TextView初始内容
		 */
		initTotleText();
	}

	@Override
	public void addListeners() {
		etInputCity.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change filters the full mCityNames again, not the previous result, so
				// deleting characters widens the list.
				String keywords = etInputCity.getText().toString();
				// 开始搜索，并且通知适配器
				seekCitylist(keywords);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		
		/*
		 * 点下返回按钮
		 */
		llCityBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});




	}


	/**
	 * 添加本地数据并请求网络数据，补进集合
	 */
	private void getDataCityNames(){
		// A fresh list on each load, so the location row is always at position 0.
		mCityNames=new ArrayList<>();
		initLocationCity();
		hotCityRequester();

	}

	/**
	 * 获取热门城市列表
	 */
	private void hotCityRequester() {
        // Starts the chain: the all-city request runs from both callbacks, so the full list loads
        // whether or not the hot list succeeds.
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        CityManager cm = new CityManager();
        cm.hotCityRequest(new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData response) {
                // Any status other than 1 shows the server message, but the chain still goes on to
                // the all-city request.
                if (response.status == 1) {
                    if (response.data != null && response.data.cityList != null && response.data.cityList.size() > 0) {
                        for (int i = 0; i < response.data.cityList.size(); i++) {
                            CityModel cm = new CityModel();
                            cm.setCityName(response.data.cityList.get(i).cityName);
                            cm.setNameSort(response.data.cityList.get(i).initial);
                            mCityNames.add(cm);
                        }
                    }
                } else {
                    showToast(response.msg);
                }
				// allCityRequester opens its own progress dialog before this one is stopped.
				allCityRequester();
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
				allCityRequester();
            }
        });
	}

	/**
	 * 获取全部城市列表
	 */
	private void allCityRequester() {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		CityManager cm = new CityManager();
		cm.allCityRequest(new BaseLogic.NListener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				if (response.status == 1) {
					if (response.data != null && response.data.cityList != null && response.data.cityList.size() > 0) {
						for (int i = 0; i < response.data.cityList.size(); i++) {
							CityModel cm = new CityModel();
							cm.setCityName(response.data.cityList.get(i).cityName);
							cm.setNameSort(response.data.cityList.get(i).initial);
							mCityNames.add(cm);
						}
					}
				} else {
					showToast(response.msg);
				}
				// The list view is built for any status, even with no rows added, so the location
				// and hot rows still show.
				mDialogHelper.stopProgressDialog();
				initCitylistView();
			}

			@Override
			public void onErrResponse(VolleyError error) {
				// No adapter is created on error, so the ListView stays empty and seekCitylist
				// returns early.
				mDialogHelper.stopProgressDialog();
			}
		});
	}

	/**
	 * 初始化主界面的文字
	 */
	private void initTotleText(){
		// A missing extra takes the else branch, like any value other than "SENDTASK".
		String key = getIntent().getStringExtra("SELECTCITY");
	if("SENDTASK".equals(key)){
		tvSelectCutcity.setText("城市选择");
	}else{
		tvSelectCutcity.setText("城市切换");
	}
	}



	/**
	 * 初始化位置信息
	 */
	private void initLocationCity(){
		// LOCATION 0 gives a locating placeholder, 1 the located city name and 2 a failure text.
		// Any other value adds no location row, and the hot cities then start at position 0. Every
		// location row uses the sort key "GPS".
		if(CityInfo.getInstance().LOCATION==0){
			CityModel gps = new CityModel();
			gps.setCityName("定位中...");
			gps.setNameSort("GPS");
			mCityNames.add(gps);
		}
		if(CityInfo.getInstance().LOCATION==1){
			CityModel gps = new CityModel();
			gps.setCityName(CityInfo.getInstance().cityName);
			gps.setNameSort("GPS");
			mCityNames.add(gps);
		}
		if(CityInfo.getInstance().LOCATION==2){
			CityModel gps = new CityModel();
			gps.setCityName("定位失败");
			gps.setNameSort("GPS");
			mCityNames.add(gps);
		}

	}

	/**
	 * listview初始化
	 */
	private void initCitylistView() {
		// The letter listener is attached only now, so letter touches before the data arrives are
		// ignored.
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// Replaced again in the ListAdapter constructor, which fills it.
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
		adapter = new ListAdapter(this, mCityNames);
		mCityLit.setAdapter(adapter);

	}

	/**
	 * 搜索城市列表
	 */
	private void seekCitylist(String keywords) {
		// Until the full city list has loaded there is no adapter and nothing to search.
		if (adapter == null) {
			return;
		}
		// Results are copies of the matching rows, and the adapter then shows this list instead of
		// mCityNames.
		SeekData = new ArrayList<CityModel>();
		// LETTER means exactly one ASCII letter: "b" becomes "B" and matches every row whose sort
		// key equals "B". The location row, keyed "GPS", never matches here.
		if (isInputMold(keywords) == LETTER) {//名字缩写搜索
			for (int i = 0; i <mCityNames.size() ; i++) {
				if (mCityNames.get(i).getNameSort().equals(keywords.toUpperCase())) {
					CityModel data = new CityModel();
					data.setNameSort(mCityNames.get(i).getNameSort());
					data.setCityName(mCityNames.get(i).getCityName());
					SeekData.add(data);
				}
			}
		} else {//其他搜索
			for (int i = 0; i <mCityNames.size() ; i++) {
				// Substring match on the name. For "" indexOf returns 0, so every row matches in
				// this branch and empty input brings back the full list.
				if (mCityNames.get(i).getCityName().indexOf(keywords) >= 0) {
					CityModel data = new CityModel();
					data.setNameSort(mCityNames.get(i).getNameSort());
					data.setCityName(mCityNames.get(i).getCityName());
					SeekData.add(data);
				} else if (keywords.equals("")) {
					CityModel data = new CityModel();
					data.setNameSort(mCityNames.get(i).getNameSort());
					data.setCityName(mCityNames.get(i).getCityName());
					SeekData.add(data);
				}
			}
		}
		// An empty result is still handed to the adapter, so the list clears.
		if(SeekData.size()<=0){
			showToast("没有您要搜索的城市");
		}
		// alphaIndexer and sections are not rebuilt here and keep full-list positions.
		adapter.setlist(SeekData);
		adapter.notifyDataSetChanged();

	}

	

	/**
	 * The constructor indexes the list it is given; getView draws headers from whichever list
	 * setlist installed last.
	 */
	private class ListAdapter extends BaseAdapter {
		private List<CityModel> list;
		private LayoutInflater inflater;

		public ListAdapter(Context context, List<CityModel> cities) {
			inflater = LayoutInflater.from(context);
			this.list = cities;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[cities.size()];

			// With sort keys GPS, A, A, B the loop gives alphaIndexer {GPS:0, A:1, B:3} and
			// sections [GPS, A, null, B]. A key that starts a second run, such as a hot "A" city
			// followed later by the all-city "A" rows, is overwritten with the later position.
			for (int i = 0; i < cities.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = cities.get(i).getNameSort();
				// 上一个汉语拼音首字母，如果不存在为" "
				String previousStr = (i - 1) >= 0 ? cities.get(i - 1)
						.getNameSort() : " ";
				if (!previousStr.equals(currentStr)) {
					String name = cities.get(i).getNameSort();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}
		public void setlist(List<CityModel> list){
			this.list=list;
		}
		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public CityModel getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse their ViewHolder, so every field below must be set on each call,
			// including visibility and color.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.vBelow = (TextView) convertView.findViewById(R.id.v_below);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(this.list.get(position).getCityName());
			final String currentStr = this.list.get(position).getNameSort();
			String previousStr = (position - 1) >= 0 ?this.list.get(position - 1)
						.getNameSort() : " ";
			// A header shows only on the first row of a run, comparing with the previous row in
			// the current list.
			if (!previousStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.vBelow.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
				holder.vBelow.setVisibility(View.GONE);
			}
			// The location row gets a label prefix and darker text, and never shows a header even
			// though it starts its own run.
			if("GPS".equals(currentStr)){
				holder.name.setText("定位城市："+this.list.get(position).getCityName());
				holder.name.setTextColor(Color.parseColor("#333333"));
				holder.alpha.setVisibility(View.GONE);
				holder.vBelow.setVisibility(View.GONE);
			}else{
				holder.name.setTextColor(Color.parseColor("#666666"));
			}
			// A new listener is set on each bind so that it captures this position and sort key.
			// Taps on the location row do nothing.
			holder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!"GPS".equals(currentStr)) {
						Intent intent = new Intent();
						intent.putExtra("CITYNAME", list.get(position).getCityName());
                        // Saves the pick under file "test" and sets LOCATION to 1; commit writes
                        // before the activity finishes.
                        SharedPreferences mySharedPreferences = getSharedPreferences("test",
                                MODE_PRIVATE);


                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("CityInfo_getInstance_cityName", list.get(position).getCityName());
                        editor.putInt("CityInfo_getInstance_LOCATION", 1);
                        editor.commit();

                        setResult(RESULT_OK, intent);
                        finish();
					}
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
			TextView vBelow;
		}

	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String letter) {
			// Letters with no run in the list are ignored. For a known letter the list jumps to
			// its first row, and the overlay shows the key stored in sections at that position.
			if (alphaIndexer.get(letter) != null) {
				int position = alphaIndexer.get(letter);
				mCityLit.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first means repeated touches restart the 1.5 second
				// delay instead of hiding early.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Posted on the main-thread Handler, so this runs on the UI thread and is not a
			// separate thread.
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化汉语拼音首字母弹出提示框
	 */
	private void initOverlay() {
		// A separate window above the activity; not focusable and not touchable, so touches pass
		// through to the list. It starts INVISIBLE until a letter is touched.
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * 判断EditText里输入的是什么,从而确定使用什么方法
	 * 
	 * @param s 输入的内容
	 * @return 输入类型，AMOUNT、LETTER 或 0
	 */
	private int isInputMold(String s) {
		// "[0-9]*" also matches "", so empty input gets AMOUNT. "[a-zA-Z]" matches exactly one
		// letter, and both patterns can never match the same string. Examples: "12" gives AMOUNT,
		// "b" gives LETTER, "ab" and Chinese text give 0.
		int mold = 0;
		Pattern p = Pattern.compile("[0-9]*");
		Matcher m = p.matcher(s);
		if (m.matches())
			mold = AMOUNT;
		Pattern p1 = Pattern.compile("[a-zA-Z]");
		Matcher m1 = p1.matcher(s);
		if (m1.matches())
			mold = LETTER;
		return mold;
	}
}
