/*
 * Runs the app's home tab. On view creation it looks up the views, sets listeners, and sends four
 * server requests: the news list, the banner image paths, and the house records linked to the
 * banners. HttpUtil delivers each reply to its own Handler, which fills one of the shared fields:
 * list, bannerList or listNewHouses. The adapters, the timer and the click handlers all read those
 * fields. A scheduled executor, created in onStart and shut down in onStop, advances the banner
 * through currentItem. Tapping the invite tile fetches an invite code and then opens a share popup
 * whose callbacks come back through handleMessage.
 */
package com.fenrino.android_dting.fragement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.community.CommunityDetailActivity;
import com.fenrino.android_dting.community.NewHouseListActivity;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.fragement.adapter.NewsAdapter;
import com.fenrino.android_dting.fragement.city.CityListActivity;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.message.MessageActivity;
import com.fenrino.android_dting.my.SignActivity;
import com.fenrino.android_dting.news.ShowNewsActivity;
import com.fenrino.android_dting.news.bean.News;
import com.fenrino.android_dting.share.ShareModel;
import com.fenrino.android_dting.share.SharePopupWindowIncludeShortMessage;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.ListViewHeight;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.view.XieyiDialog;
import com.mob.tools.utils.UIHandler;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeadFragment extends Fragment implements PlatformActionListener,
		View.OnClickListener, Handler.Callback {
	private String tag = "HeadFragment";
	private ViewPager mViewPager;
	protected List<String> bannerList;
	private View view;
	private MainsActivity mActivity;
	/**
	 * Replaced in every onStart, because a ScheduledExecutorService cannot be restarted once shut
	 * down. It is read again in onStop, so the two calls must stay paired.
	 */
	private ScheduledExecutorService sec;// 定时器
	private CirclePageIndicator indicator;
	private TextView tv_title;
	private ViewPagerAdapter adapter;
	private ListView listView;
	private List<News> list;
	private NewsAdapter adapters;
	private double longitude;
	private double latitude;
	private BDLocation bdLocation;
	private ImageButton button;
	private ImageView iv_release;
	private RelativeLayout relayout_sign;
	private RelativeLayout relayout_community;
	private RelativeLayout relayout_search;
	private RelativeLayout relayout_friend;
	private Button btn_invest;
	private List<NewHouse> listNewHouses;

	/**
	 * Shared between ScrollTask, which runs on the executor thread, and the page-change listener,
	 * which runs on the main thread. It holds the banner page to show next.
	 */
	private int currentItem = 0; // 当前图片的索引号

	private int[] drawables = new int[] { R.drawable.banner1,
			R.drawable.banner2, R.drawable.banner3 };

	/**
	 * Used as the share thumbnail in shareSdk. It is built from the same image base URL that the
	 * banner adapter prefixes to relative paths.
	 */
	private String imageurl = Constans.IMAGE_URL + "/upload/logo/icon9.png";// 网络图片地址
	public static String url = "http://www.pgyer.com/61g5";// 下载的链接地址
	private String title = "【鼎廷】房产社交好平台 鼎廷营销新模式";// 分享的文本标题
	/**
	 * Empty until inviteHandler receives a successful reply. shareSdk and shareInfo both append it
	 * to the share text, so it must be set before either builds its message.
	 */
	private String invite;// 邀请码
	private ImageView iv_search;

	/**
	 * ShareSDK callback for a cancelled share. It sends what=0, so handleMessage only dismisses
	 * the popup and shows no toast.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Log.i(tag, "分享取消");
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
		Log.i(tag, "分享取消");
	}

	/**
	 * Sets arg1 and arg2 but leaves what at its default of 0. handleMessage therefore treats
	 * completion like cancellation: it dismisses the popup without a toast.
	 */
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Log.i(tag, "分享完成");
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Only this callback sets what=1, which is the single case in which handleMessage shows the
	 * failure toast.
	 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Log.i(tag, "分享出错");
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Receives the share callbacks through UIHandler, so the Toast and the dismiss run on the main
	 * thread. Returning false lets other handlers see the message too.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (share != null) {
			share.dismiss();
		}
		return false;
	}

	/**
	 * Created in shareSdk. It stays null until the first invite share, which is why handleMessage
	 * checks it before dismissing.
	 */
	private SharePopupWindowIncludeShortMessage share;

	/**
	 * Filled by networkTask after it stores the downloaded image in MediaStore. shareInfo attaches
	 * it to one of its targeted intents, and it is null if networkTask has not finished.
	 */
	private Uri uri;

	/**
	 * 开启定时器
	 */
	@Override
	public void onStart() {
		// Waits 1 second before the first tick and then repeats every 4 seconds, measured from
		// each start time.
		sec = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每四秒钟切换一次图片显示
		sec.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * 关闭定时器
	 */
	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		sec.shutdown();
		super.onStop();
	}

	/**
	 * 定义任务：切换图片
	 * 
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the executor thread, so it only computes the next index. The ViewPager itself is
		 * moved by handler on the main thread.
		 */
		public void run() {
			try {
				System.out.println("currentItem: " + currentItem);
				// Wraps around at the end of the list: with 3 banners, 2 becomes (2+1)%3 = 0.
				// Before the banner reply arrives, bannerList is empty and the modulo by zero
				// throws, so the catch simply skips that tick.
				currentItem = (currentItem + 1) % bannerList.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 使用Handler切换图片
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread because the Handler was created there, which is where
			// ViewPager calls must be made.
			mViewPager.setCurrentItem(currentItem);
		}

	};

	// 轮播图数据
	private class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Created from the context passed in by bannerHandler, and used to inflate one page layout
		 * per banner.
		 */
		private final LayoutInflater inflater;

		public ViewPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the shared bannerList directly. bannerHandler replaces that list and builds a
			// new adapter in the same step, so the count matches the data the pager was given.
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the inflated view itself, as returned from
			// instantiateItem, so an identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Builds a fresh page for each position. destroyItem removes it again, so the pager
			// only keeps the pages near the current one.
			View view = inflater.inflate(R.layout.fragement_head_item,
					container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);

			try {
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Banner positions are offset by one against listNewHouses: page 0 has
							// no house, and page 2 opens house index 1. If the house reply has not
							// arrived, the tap does nothing. An out-of-range index is caught and
							// only logged.
							if (position != 0 && listNewHouses != null) {
								Intent intent = new Intent().setClass(
										mActivity,
										CommunityDetailActivity.class);
								intent.putExtra("NewHouse",
										listNewHouses
												.get(position - 1));
								intent.putExtra("type", -1);
								mActivity.startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Banner entries are paths relative to Constans.IMAGE_URL, so the full address is the
			// base plus the entry.
			ImageLoaderDisplay.displayImage(mActivity, Constans.IMAGE_URL
					+ bannerList.get(position), imageView);

			// The pager expects instantiateItem to attach the view to the container itself.
			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		};
	}

	// 获取新闻列表
	private Handler newsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only a successful transport result is handled; any other what value is ignored
			// without feedback. The status field "1" marks a successful reply, and otherwise the
			// server's message is shown.
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String str = object.getString("result");
					// Replaces the list field rather than filling the old one. This matters
					// because item clicks and the search screens read list, so they index into the
					// newly loaded news.
					list = JsonUtil.jsonToList(str,
							new TypeToken<List<News>>() {
							});
					// Hands the new list to the adapter, then recomputes the ListView's height
					// through ListViewHeight so it fits the new rows.
					adapters.updateListView(list);
					ListViewHeight.setListViewHeightBasedOnChildren(listView);
				} else {
					TLUtil.showToast(mActivity, object.getString("message"));
				}
			}
		};
	};

	// 获取服务器轮播图地址
	private Handler bannerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String str = object.getString("result");
					Log.i(tag, "从服务器拿到的Banner字符串：" + str);
					// Swaps in a new list object, then builds a new adapter for it. Re-binding the
					// indicator makes its dot count follow the new page count.
					bannerList = JsonUtil.jsonToList(str,
							new TypeToken<List<String>>() {
							});
					adapter = new ViewPagerAdapter(mActivity);
					mViewPager.setAdapter(adapter);
					indicator.setViewPager(mViewPager);

				} else {
					TLUtil.showToast(mActivity, object.getString("message"));
				}
			}
		};
	};

	/**
	 * Stores the house records that banner taps open. A failed or non-"1" reply leaves
	 * listNewHouses unchanged, with no message to the user.
	 */
	private Handler bannerHouseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					// Reads the "houseList" key, unlike the other replies, which carry their data
					// under "result".
					String str = object.getString("houseList");
					Log.i(tag, "从服务器拿到的Banner字符串跳转字符串："
							+ str);

					listNewHouses = JsonUtil.jsonToList(str,
							new TypeToken<List<NewHouse>>() {
							});

				}
			}
		}
	};

	XieyiDialog dialog;
	// 账号被拉黑时清除登录信息并提示重新登录
	private Handler blackHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				if (HttpUtil.SUCCESS == msg.what) {
					JSONObject object = (JSONObject) msg.obj;
					if (!"1".equals(object.getString("status"))) {
						SharePreferenceUtils.remove("userinfo");
						dialog = new XieyiDialog.Builder(getActivity())
								.setTitle("系统提示")
								.setMessage("您的账号已被管理员拉黑！")
								.setNegativeButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putBoolean("isset", true);
												intent.setClass(mActivity,
														LoginActivity.class);
												intent.putExtras(bundle);
												startActivity(intent);
												getActivity().finish();
											}
										}).create();
						dialog.setCancelable(false);
						dialog.show();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast assumes the host is MainsActivity. The sign-in click relies on that, because it
		// asks the host for its last location.
		mActivity = (MainsActivity) getActivity();
		view = View.inflate(mActivity, R.layout.head_layout, null);
		// Must run first, because every later step uses the views it looks up, and it also creates
		// the empty bannerList and news list.
		findViewById();
		setListenener();
		// Sends the three server requests in turn. Each reply arrives later on its own Handler, in
		// no guaranteed order.
		getNews();
		Listener();
		getImageView();
		getImageNewsHouse();
		((ScrollView) view.findViewById(R.id.scroll)).smoothScrollTo(0, 0);
		// The root view is inflated without a parent container, and this same view is returned to
		// the fragment.
		return view;
	}

	/**
	 * 从服务器获取邀请码，成功后开启分享
	 */
	public void getUserMapType() {
		// Sends a request only when the chat SDK helper reports a login. The user id comes from
		// the stored user info, and the reply goes to inviteHandler.
		try {
			UserInfo userInfo = SharePreferenceUtils.getUserInfo();
			JSONObject json = new JSONObject();
			if (DemoHXSDKHelper.getInstance().isLogined()) {
				json.put("userId", userInfo.getUserId());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("json",
						URLEncoder.encode(json.toJSONString(), "utf-8"));
				// Passes a progress text, unlike the other requests here, so HttpUtil gets a label
				// to show while this request runs.
				HttpUtil.sendHttp(mActivity, inviteHandler, "查询中", map,
						Constans.INVITE);
			} else {
				TLUtil.showToast(mActivity, "请先登录");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Second step of the invite flow. A successful reply stores the code and opens the share popup
	 * at once, so the popup never shows without a code.
	 */
	private Handler inviteHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					invite = object.getString("invitation");
					shareSdk();
				} else {
					TLUtil.showToast(mActivity, object.getString("message"));
				}
			} else {
				// Unlike the other handlers, this one tells the user when the transport step
				// itself failed.
				TLUtil.showToast(mActivity, "请检查网络");
			}
		};
	};

	private void Listener() {
		// Tapping a row opens the matching news item, using the row position as the index into the
		// current list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// This check uses the stored user info, not the chat SDK login flag that other
				// clicks use.
				UserInfo userInfo = SharePreferenceUtils.getUserInfo();
				if (userInfo != null) {
					Intent intent = new Intent();
					intent.putExtra("newsId", list.get(arg2).getNewsId());
					intent.setClass(mActivity, ShowNewsActivity.class);
					startActivity(intent);
				} else {
					TLUtil.showToast(getActivity(), "请先登录");
					// Without stored user info, the host activity is finished after the login
					// screen is opened.
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().finish();
				}

			}
		});
	}

	/**
	 * 获取新闻列表
	 */
	private void getNews() {
		JSONObject json = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// The request body is an empty JSON object, URL-encoded as UTF-8 under the key "json".
			map.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(mActivity, newsHandler, null, map,
					Constans.GETAPPNEWSLIST);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得轮播图列表
	 */
	private void getImageView() {
		try {
			// When called from onCreateView, findViewById has just replaced bannerList with an
			// empty list, so the request branch is taken. The other branch reuses an already built
			// adapter.
			if (bannerList == null || bannerList.size() == 0) {
				JSONObject json = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("json", json.toJSONString());
				HttpUtil.sendHttp(mActivity, bannerHandler, "", map,
						Constans.getImageView);
			} else {
				mViewPager.setAdapter(adapter);// 给ViewPager设置适配器
				indicator.setViewPager(mViewPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an empty parameter map. Its reply fills listNewHouses, which banner taps depend on.
	 */
	private void getImageNewsHouse() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			HttpUtil.sendHttp(mActivity, bannerHouseHandler, "", map,
					Constans.GETBANNERINFOLIST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询当前账号是否被拉黑
	 */
	private void isBlack() {
		try {
			UserInfo userInfo = (UserInfo) SharePreferenceUtils
					.getSharePerfence("userinfo", UserInfo.class);
			JSONObject json = new JSONObject();
			json.put("mobile", userInfo.getMobile());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("json", json.toJSONString());
			HttpUtil.sendHttp(mActivity, blackHandler, "", map, Constans.ISBLACK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListenener() {

		// The listener is set on the indicator because it takes over the pager's page-change
		// callbacks. It copies user swipes into currentItem, so the next timer tick continues from
		// the page the user chose: after swiping to page 1 of 3, the tick moves to page 2.
		indicator
				.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						currentItem = arg0;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	private TextView tv_head_title;

	/**
	 * Besides looking up views, this sets the initial empty bannerList and news list and binds the
	 * NewsAdapter to the ListView.
	 */
	public void findViewById() {

		button = (ImageButton) view.findViewById(R.id.btn_back);
		button.setImageResource(R.drawable.city_choose);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		iv_release = (ImageView) view.findViewById(R.id.iv_release);
		iv_release.setBackgroundResource(R.drawable.iv_message);
		iv_release.setVisibility(View.VISIBLE);
		iv_release.setOnClickListener(this);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);// Viewpager控件
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("鼎廷");
		bannerList = new ArrayList<String>();
		relayout_friend = (RelativeLayout) view
				.findViewById(R.id.relayout_friend);
		relayout_friend.setOnClickListener(this);
		relayout_sign = (RelativeLayout) view.findViewById(R.id.relayout_sign);
		relayout_sign.setOnClickListener(this);
		relayout_community = (RelativeLayout) view
				.findViewById(R.id.relayout_community);
		relayout_community.setOnClickListener(this);
		btn_invest = (Button) view.findViewById(R.id.btn_invest);
		btn_invest.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.show_news);
		// The adapter starts with an empty list. newsHandler later passes it each new list through
		// updateListView.
		list = new ArrayList<News>();
		adapters = new NewsAdapter(mActivity, list);
		listView.setAdapter(adapters);
		relayout_search = (RelativeLayout) view
				.findViewById(R.id.search_bar_show_rl);
		relayout_search.setOnClickListener(this);
		// The search bar starts hidden. Search is still reachable through the search icon and the
		// head title, which open the same screen.
		relayout_search.setVisibility(View.GONE);
		iv_search = (ImageView) view.findViewById(R.id.iv_search_icon);
		iv_search.setOnClickListener(this);
		tv_head_title = (TextView) view.findViewById(R.id.head_title);
		tv_head_title.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One Intent is prepared here, and each case sets its target screen.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btn_back:// 切换城市
			intent.setClass(mActivity, CityListActivity.class);
			startActivity(intent);
			break;

		case R.id.iv_release:// 看信息
			// Uses stored user info as its login check. Without it, the host activity is finished,
			// as in the news list click.
			UserInfo userInfo = SharePreferenceUtils.getUserInfo();
			if (userInfo != null) {
				intent.setClass(mActivity, MessageActivity.class);
				mActivity.startActivity(intent);
			} else {
				TLUtil.showToast(getActivity(), "请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
			}
			break;
		case R.id.iv_search_icon:// 新闻搜索
			intent.setClass(mActivity, SearchActivity.class);
			intent.putExtra(SearchActivity.TYPE, SearchActivity.HEADNEWS);
			Bundle bundle = new Bundle();
			// Passes the currently loaded news list inside a Bundle, so the search screen works on
			// the same items shown here.
			bundle.putSerializable(SearchActivity.HEADNEWS,
					(Serializable) list);
			intent.putExtra(SearchActivity.HEADNEWS, bundle);
			mActivity.startActivity(intent);
			break;
		case R.id.relayout_sign:// 签到
			if (DemoHXSDKHelper.getInstance().isLogined()) {
				intent.setClass(mActivity, SignActivity.class);
				// Reads the host's last location at tap time and passes longitude and latitude as
				// double extras.
				bdLocation = mActivity.getBdLocation();
				longitude = bdLocation.getLongitude();
				latitude = bdLocation.getLatitude();
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				mActivity.startActivity(intent);
			} else {
				intent.setClass(mActivity, LoginActivity.class);
				// The "isset" flag goes to the login screen here and in the blocked-account
				// dialog.
				intent.putExtra("isset", true);
				mActivity.startActivity(intent);
			}
			break;
		case R.id.relayout_friend:// 邀请好友
			// Starts the two-step invite flow: first the code request, then the share popup in
			// inviteHandler.
			getUserMapType();
			break;
		case R.id.relayout_community:// 新房列表
			if (DemoHXSDKHelper.getInstance().isLogined()) {
				intent.setClass(mActivity, NewHouseListActivity.class);
				mActivity.startActivity(intent);
			} else {
				intent.setClass(mActivity, LoginActivity.class);
				intent.putExtra("isset", true);
				mActivity.startActivity(intent);
			}
			break;
		case R.id.head_title:
			intent.setClass(mActivity, SearchActivity.class);
			intent.putExtra(SearchActivity.TYPE, SearchActivity.HEADNEWS);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable(SearchActivity.HEADNEWS,
					(Serializable) list);
			intent.putExtra(SearchActivity.HEADNEWS, bundle2);
			mActivity.startActivity(intent);
			break;
		case R.id.btn_invest:// 敬请期待
			TLUtil.showToast(mActivity, "敬请期待");
			break;
		case R.id.search_bar_show_rl:// 新闻搜索
			intent.setClass(mActivity, SearchActivity.class);
			intent.putExtra(SearchActivity.TYPE, SearchActivity.HEADNEWS);
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable(SearchActivity.HEADNEWS,
					(Serializable) list);
			intent.putExtra(SearchActivity.HEADNEWS, bundle1);
			mActivity.startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 开启分享平台
	 */
	private void shareSdk() {
		// Expects invite to be set already, since only inviteHandler calls this method after a
		// successful reply.
		ShareSDK.initSDK(mActivity);
		// Kept in a field so handleMessage can dismiss it when ShareSDK reports the result back to
		// this fragment.
		share = new SharePopupWindowIncludeShortMessage(mActivity);
		share.setPlatformActionListener(this); // 设置分享事件回调
		ShareModel model = new ShareModel();
		model.setImageUrl(imageurl);
		// The text puts the download link and the invite code on separate lines, for example "…" +
		// url + "\n…" + invite.
		model.setText("鼎廷下载地址：" + url + "\n邀请码是：" + invite);
		model.setTitle(title);
		model.setUrl(url);
		share.initShareParams(model);
		share.showShareWindow();

		// Anchored to the host's R.id.main view at bottom centre with no offset.
		share.showAtLocation(mActivity.findViewById(R.id.main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void shareInfo() {
		// Asks the package manager for every activity that accepts an image send. If there are
		// none, the method does nothing.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		List<ResolveInfo> resInfo = getActivity().getPackageManager()
				.queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			// Makes sure only the first activity matching the second package check is added, even
			// when that package offers several.
			boolean isOneQQ = true;
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
				targeted.setType("image/*");

				ActivityInfo activityInfo = info.activityInfo;
				// 判断是否是qq或者微信的
				String as = activityInfo.toString();
				// Each branch builds a targeted intent only for activities whose package or class
				// string contains the text checked. Any other app found by the query is left out
				// of the chooser.
				if (activityInfo.packageName.contains("com.sina.weibo")) {
					targeted.putExtra(android.content.Intent.EXTRA_TITLE, "标题");
					targeted.putExtra(android.content.Intent.EXTRA_TEXT,
							"我正在使用鼎廷! 下载地址为 " + url + "\n邀请码是：" + invite);
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
				} else if (activityInfo.packageName
						.contains("tencent.mobileqq")) {
					if (isOneQQ) {
						targeted.setType("text/*");
						targeted.putExtra(android.content.Intent.EXTRA_TITLE,
								"标题");
						targeted.putExtra(android.content.Intent.EXTRA_SUBJECT,
								"标题");
						targeted.putExtra(android.content.Intent.EXTRA_TEXT,
								"我正在使用鼎廷! 下载地址为" + url + "\n邀请码是：" + invite);
						targeted.setPackage(activityInfo.packageName);
						targeted.setClassName(activityInfo.packageName,
								activityInfo.name);
						targetedShareIntents.add(targeted);
						isOneQQ = false;
					}
				} else if (as.contains("tencent.mm.ui.tools.ShareImgUI")) {
					targeted.putExtra(android.content.Intent.EXTRA_TITLE, "标题");
					targeted.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"标题");
					targeted.putExtra(android.content.Intent.EXTRA_TEXT,
							"我正在使用鼎廷! 下载地址为" + url + "\n邀请码是：" + invite);
					targeted.setPackage(activityInfo.packageName);
					targeted.setClassName(activityInfo.packageName,
							activityInfo.name);
					targetedShareIntents.add(targeted);
				} else if (as.contains("tencent.mm.ui.tools.ShareToTimeLineUI")) {
					// This branch sends the text under a custom "Kdescription" extra and attaches
					// the image uri as the stream, instead of using EXTRA_TEXT.
					targeted.putExtra("Kdescription", "我正在使用鼎廷! 下载地址为" + url
							+ "\n邀请码是：" + invite);
					targeted.putExtra(Intent.EXTRA_STREAM, uri);// uri分享的图片
					targeted.setPackage(activityInfo.packageName);
					Log.d("==========================", activityInfo.packageName
							+ "  " + activityInfo.packageName + "  "
							+ activityInfo.name);
					targeted.setClassName(activityInfo.packageName,
							activityInfo.name);

					targetedShareIntents.add(targeted);
				}
			}
			try {
				// The first targeted intent becomes the chooser's base and the rest become initial
				// intents. If no activity matched, remove(0) throws, and the catch shows the
				// not-found toast.
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), "请选择");
				if (chooserIntent == null) {
					return;
				}
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			} catch (Exception e) {
				Toast.makeText(mActivity, "未在你的手机上找到相应软件", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the fragment is destroyed is dismissed, so its window is not
		// left attached to a finishing activity.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Does blocking network I/O, which Android does not allow on the main thread. The result is
	 * handed back through ShowShare, so shareInfo runs on the main thread.
	 */
	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			try {
				// 设置图片的url
				String url = "http://h.hiphotos.baidu.com/image/h%3D200/sign=4836ecea33fae6cd13b4ac613fb20f9e/1e30e924b899a901931556eb1b950a7b0308f5cf.jpg";
				// 1.构建Bitmap
				URL picUrl = new URL(url);
				// The stream is closed in the finally block even when decoding fails. The bitmap
				// is then stored with insertImage, whose returned string becomes uri.
				InputStream in = picUrl.openStream();
				Bitmap pngBM;
				try {
					pngBM = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				// 2.把bitmap转换成Uri
				uri = Uri.parse(MediaStore.Images.Media.insertImage(
						mActivity.getContentResolver(), pngBM, null, null));
				// 3.通过handler发送消息
				ShowShare.sendEmptyMessage(1);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}
	};

	private Handler ShowShare = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Only what=1 is handled; networkTask sends it once uri has been set.
			switch (msg.what) {
			case 1:
				shareInfo();
				break;
			}

		};
	};
}
