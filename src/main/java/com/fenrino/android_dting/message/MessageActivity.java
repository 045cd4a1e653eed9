/*
 * Shows a seven-tab message centre in which each page is a MessageFragment and a red point marks
 * tabs with new content. On create it asks Constans.GetMessageId for the latest id of each message
 * type. handler compares those ids with the ones stored under "type1" to "type6" in the "Message"
 * preferences, flags changed tabs in point and saves the new ids. The point array is shared by
 * reference with MyPagerAdapter, so changing an entry and then calling setData and setViewPager
 * updates the tab strip. Selecting a tab clears its point, and the search icon sends the current
 * tab to Constans.GETMESSAGELIST and opens SearchActivity with the results.
 */
package com.fenrino.android_dting.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.message.bean.MessageBean;
import com.fenrino.android_dting.my.fragment.MessageFragment;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.PagerSlidingTabStrip;
import com.fenrino.android_dting.view.SearchActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 信息中心
 *
 */
public class MessageActivity extends FragmentActivity implements View.OnClickListener {

	private Context context;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private PagerSlidingTabStrip tabStrip;
	private ImageButton btn_back;//返回
	private ImageView imageView;//添加
	private TextView title;
	private List<MessageBean> list ;
	private ImageView iv_search;
	private UserInfo userInfo;
	/**
	 * The "Message" preferences file holds the last seen id of each message type under keys
	 * "type1" to "type6", plus the "isFirstRun" flag.
	 */
	SharedPreferences sharedPreferences ;
	SharedPreferences.Editor editor;
	private Boolean isFirstRun;
	
	private String[] type_tab = { "公告", "动态", "房产", "商学院", "金融",
			"招聘", "装潢" };
	/**
	 * Red-point flag per tab, indexed like type_tab: 1 shows the point and 0 hides it. The same
	 * array object is handed to MyPagerAdapter, so writes here are what the strip reads through
	 * IsHideRedPoint.
	 */
	private int []point = new int[7];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_message);
		context = this;
		sharedPreferences = getSharedPreferences("Message", Context.MODE_PRIVATE);  
		editor = sharedPreferences.edit();
		// Must run before GetMessageId so that stored ids exist to compare against on a fresh
		// install.
		isFirstRun();
		
		initView();
		initTabsValue();
		GetMessageId();//获取所有红点
		adapter = new MyPagerAdapter(getSupportFragmentManager(),point);
		pager.setAdapter(adapter);
		tabStrip.setViewPager(pager);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {    
            	if(position==0){//第一页只在有红点时才清除
            		if(point[position]==1){
            			point[position]=0;
            			adapter.setData(point);
                	}
            	}else {
            		point[position]=0;
        			adapter.setData(point);
				}

            	// Called after every point change so the strip rebinds to the adapter and picks up
            	// the new flag values.
            	tabStrip.setViewPager(pager);
            }

        	@Override  
        	public void onPageScrolled(int arg0, float arg1, int arg2) {
        	}

        	@Override
        	public void onPageScrollStateChanged(int arg0) {
        	} 
        });
	}
	
	/**
	 * Seeds "type1" to "type6" with "-1" only once. On a first run, any server id other than "-1"
	 * then counts as changed. Later runs keep the stored ids, so only changes since the last check
	 * are flagged.
	 */
	private void isFirstRun() {
		isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		if(isFirstRun){
			editor.putBoolean("isFirstRun", false);
			for (int i = 1; i < 7; i++) {
				editor.putString("type"+i,"-1");
			}
			editor.commit();
			isFirstRun=true;
		}else
			return;
	}
	
	
	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		imageView=(ImageView)findViewById(R.id.iv_release);
		imageView.setVisibility(View.VISIBLE);
		btn_back.setVisibility(View.VISIBLE);
		title=(TextView)findViewById(R.id.tv_title);
		title.setText("信息中心");
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		// A limit of 6 with 7 pages keeps every fragment alive, whichever tab is shown.
		pager.setOffscreenPageLimit(6);
		btn_back.setOnClickListener(this);
		imageView.setOnClickListener(this);
		iv_search = (ImageView) findViewById(R.id.iv_search_icon);
		iv_search.setOnClickListener(this);
		iv_search.setVisibility(View.VISIBLE);
		
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Receives the GetMessageId reply. Any other message code is ignored.
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject obj=(JSONObject)msg.obj;
				if ("1".equals(obj.getString("status"))) {
					JSONObject result=(JSONObject)obj.get("result");
					// Server keys "1" to "6" map to point indexes 0 to 5, so the seventh tab is
					// never flagged here, and key "1" updates its stored id without setting a
					// point. Example: stored type3 is "-1" and result "3" is "12", so point[2]
					// becomes 1, type3 is saved as "12" and the third tab shows its point.
					for(int i=1;i<7;i++){
						if(!result.getString(i+"").equals(sharedPreferences.getString("type"+i,""))){
						    if(i!=1){
						     point[i-1]=1;
							}
							editor.putString("type"+i,result.getString(i+""));
							editor.commit();
						}
					}
					adapter.setData(point);
					tabStrip.setViewPager(pager);
				} else {
					TLUtil.showToast(MessageActivity.this, obj.getString("message"));
				}
			}
		}
	};
	//查询红点
	private void GetMessageId() {
		// The request body is an empty JSON object, URL-encoded as UTF-8 under the "json" form
		// key, as in the search request.
		JSONObject json=new JSONObject();
		Map<String ,Object> map=new HashMap<String, Object>();
		try {
			map.put("json",URLEncoder.encode(json.toJSONString(),"utf-8"));
			HttpUtil.sendHttpNoDialog(this, handler, null, map, Constans.GetMessageId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void initTabsValue() {
		tabStrip.setIndicatorColor(Color.parseColor("red"));
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setBackgroundColor(Color.WHITE);
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics()));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics()));
		tabStrip.setSelectedTextColor(Color.parseColor("red"));
		tabStrip.setShouldExpand(true);
		tabStrip.setTextColor(Color.BLACK);
		tabStrip.setTextSize(sp2px(context, 16));
	}
	
	/**
	 * Converts sp to pixels with the font scale and rounds to the nearest pixel: 16sp at
	 * scaledDensity 1.3 gives 20.8 + 0.5 = 21.3, truncated to 21.
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
	/**
	 * Supplies the seven fragments, titles and red-point flags. point is read again on each
	 * IsHideRedPoint call, so the strip shows whatever the shared array holds when it redraws.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter implements
			PagerSlidingTabStrip.TitleIconTabProvider {
		private int[] point;
		public MyPagerAdapter(FragmentManager fm,int []point) {
			super(fm);
			this.point=point;
		}
		public void setData(int[] point) {
			this.point=point;
			notifyDataSetChanged();
		}
		@Override//管理器 管理下面容器的跳转
		public Fragment getItem(int index) {
			// Fragments are numbered 1 to 7, one above their tab position.
			return new MessageFragment(index + 1);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return type_tab[position];
		}

		@Override	//下面容器数量
		public int getCount() {
			return type_tab.length;
		}

		@Override
		public int IsHideRedPoint(int position) {
			// Returns the tab's entry from the shared flag array as is.
			return point[position];
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Opening AddMessageActivity also finishes this screen, so leaving that activity does not
		// return here.
		case R.id.iv_release:
			Intent intent=new Intent();
			intent.setClass(MessageActivity.this,AddMessageActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.iv_search_icon:// 查询信息
			getMessageList();
			break;	
		default:
			break;
		}

	}
	
	
	/**
	 * Handles the GETMESSAGELIST reply. The result array is parsed into MessageBean objects and
	 * passed to SearchActivity as a Serializable list inside a Bundle stored under
	 * SearchActivity.MESSAGEBEAN, with TYPE set to MESSAGEBEAN.
	 */
	private	Handler searchHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (HttpUtil.SUCCESS == msg.what){
				JSONObject obj=(JSONObject)msg.obj;
				if("1".equals(obj.getString("status"))){
					String infoStr=obj.getString("result");
					list=JsonUtil.jsonToList(infoStr, new TypeToken<List<MessageBean>>(){});
					
					Intent intent = new Intent();
					intent.setClass(context, SearchActivity.class);
					intent.putExtra(SearchActivity.TYPE,
							SearchActivity.MESSAGEBEAN);
					Bundle bundle = new Bundle();
					bundle.putSerializable(SearchActivity.MESSAGEBEAN,
							(Serializable) list);
					intent.putExtra(SearchActivity.MESSAGEBEAN,
							bundle);
					startActivity(intent);
					
					
				}else{
					TLUtil.showToast(context, obj.getString("message"));
				}
			}
			
		};
		
	};
	
	
	private void getMessageList() {
		userInfo=SharePreferenceUtils.getUserInfo();
		JSONObject json=new JSONObject();
		Map<String ,Object> map=new HashMap<String, Object>();
		try {
			// status is the current tab position plus one, the same number that tab's
			// MessageFragment received. On the fifth tab (index 4) it sends 5.
			json.put("status", pager.getCurrentItem()+1);//跟服务器对接 
			json.put("userId",userInfo.getUserId());
			map.put("json",URLEncoder.encode(json.toJSONString(),"utf-8"));
			HttpUtil.sendHttpNoDialog(this, searchHandler, null, map, Constans.GETMESSAGELIST);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
