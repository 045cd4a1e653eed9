/*
 * Binds a list of Finance products to rows and fills each row's labels, image and progress bar.
 * Each row also runs a TimeCount countdown to one day after the product's end time. A row tap
 * opens ProductActivity. The share icon opens a SharePopupWindow. Its ShareSDK callbacks arrive
 * through this adapter's PlatformActionListener methods, are posted through UIHandler to
 * handleMessage, and end with the window dismissed. Countdown text reaches the screen only through
 * updateTimeView, which needs listView; the fromModule constructor leaves listView null, so those
 * rows show no countdown text.
 */
package com.fenrino.android_dting.fragement.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.fragement.HeadFragment;
import com.fenrino.android_dting.share.ShareModel;
import com.fenrino.android_dting.share.SharePopupWindow;
import com.fenrino.android_dting.testbean.Finance;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.view.MySeekBar;
import com.fenrino.android_dting.view.XCRoundImageViewByXfermode;
import com.fenrino.android_dting.view.XListView;
import com.fenrino.android_dting.wealth.ProductActivity;
import com.mob.tools.utils.UIHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinancingAdapter extends BaseAdapter implements PlatformActionListener, Handler.Callback {
	/**
	 * Read only by the countdowns to find a row's on-screen child; it stays null when the adapter
	 * is built with the fromModule constructor.
	 */
	XListView listView;

	/**
	 * Stored in the row view's tag so a recycled row reuses its looked-up views; tc keeps the
	 * row's running timer so it can be cancelled when the row is bound to another item.
	 */
	class ViewHolder {
		TextView tv_financeName;
		TextView tv_investmentperiod;// 投资期限
		TextView tv_totalfiancing;// 总融资
		TextView tv_yearprofit;// 年利率
		TextView tv_financeBz;
		MySeekBar pg_licai;
		XCRoundImageViewByXfermode image;
		ImageView fenxiang;
		LinearLayout listener;
		TextView tv_seekbar;
		TextView tv_count_down;
		TimeCount tc;
	}

	private Context context;
	private LayoutInflater inflater;

	private List<Finance> financeList;
	/**
	 * Picks the anchor for the share popup: "SearchActivity" anchors it to activity_search_root,
	 * null anchors it to main, and any other value skips showAtLocation.
	 */
	private String fromModule;

	/**
	 * Holds only the latest share window, replaced on each share press, so handleMessage can
	 * dismiss it once a platform callback arrives.
	 */
	private SharePopupWindow popupWindow;

	public FinancingAdapter(Context context, List<Finance> topicalList, XListView listView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.financeList = topicalList;
		this.listView = listView;
		
	}
	public FinancingAdapter(Context context, List<Finance> topicalList,String fromModule) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.financeList = topicalList;
		this.fromModule =fromModule;
	}

	@Override
	public int getCount() {
		return financeList.size();
	}

	/**
	 * The list object given at construction is kept and refilled in place, so other holders of
	 * that list see the new items too.
	 */
	public void setData(List<Finance> topicalList) {
		this.financeList.clear();
		for (int i = 0; i < topicalList.size(); i++) {
			this.financeList.add(topicalList.get(i));
		}
		FinancingAdapter.this.notifyDataSetChanged();
	}
	
	/**
	 * 清除所有数据
	 */
	public void clear(){
		financeList.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return financeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the row-click listener sends this exact item, even if the list changes before
		// the tap.
		final Finance finance = financeList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.financing_layout_adapter_item, null);
			viewHolder.tv_financeName = (TextView) convertView.findViewById(R.id.tv_financeName);
			viewHolder.tv_investmentperiod = (TextView) convertView.findViewById(R.id.tv_investmentperiod);
			viewHolder.tv_totalfiancing = (TextView) convertView.findViewById(R.id.tv_totalfiancing);
			viewHolder.tv_yearprofit = (TextView) convertView.findViewById(R.id.year_profit);
			viewHolder.tv_financeBz = (TextView) convertView.findViewById(R.id.tv_financeBz);
			viewHolder.pg_licai = (MySeekBar) convertView.findViewById(R.id.seekbar);
			viewHolder.image = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.image);
			viewHolder.image.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
			viewHolder.fenxiang = (ImageView) convertView.findViewById(R.id.fenxiang);
			viewHolder.listener = (LinearLayout) convertView.findViewById(R.id.listener);
			viewHolder.tv_seekbar = (TextView) convertView.findViewById(R.id.tv_seekbar);
			viewHolder.tv_count_down = (TextView) convertView.findViewById(R.id.product_count_down);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		/**
		 * 倒计时: one timer per row view, ticking each second; a rebound row drops the timer of its
		 * previous item.
		 */
		if (viewHolder.tc != null) {
			viewHolder.tc.cancel();
		}
		// The timer runs one day of one-second ticks; the text it shows is computed from the end
		// time on each tick, not from the time left on the timer.
		viewHolder.tc = new TimeCount(DateUtils.DAY_IN_MILLIS, DateUtils.SECOND_IN_MILLIS, listView,position, finance.getEndTime());
		viewHolder.tc.start();
		
		
		// 名称中括号内的部分单独显示
			String result = finance.getName();
		    // The reluctant prefix stops at the first "(", and matches() needs the whole name to
		    // fit, so "Plan A(Q3)" gives group "Q3" and the name "Plan A", and "A(b)c(d)" gives
		    // group "b".
		    Pattern pattern = Pattern.compile(".*?\\((.*?)\\).*?");// 定义一正则表达式
		    Matcher matcher = pattern.matcher(result);

		// A name with "(" but no closing ")" does not match and is shown whole, like a name
		// without parentheses.
		if(finance.getName().contains("(") && matcher.matches()){//判断文本中有括号
		     if (matcher.matches()) { 
		    	viewHolder.tv_financeBz.setVisibility(View.VISIBLE);
			viewHolder.tv_financeBz.setText("(" + matcher.group(1) + ")");
			viewHolder.tv_financeName.setGravity(Gravity.CENTER_VERTICAL);
			// The name is cut at the first "(", so anything after the closing ")" appears in
			// neither label.
			viewHolder.tv_financeName.setText(finance.getName().substring(0, finance.getName().indexOf("(")));
		     }
	
		
		}else{
			viewHolder.tv_financeBz.setVisibility(View.GONE);
			viewHolder.tv_financeName.setText(finance.getName());
		}  
		
		// Progress is the share of the total (万元) already invested (元), as on the product's detail.
		int pg_seek = (int) (finance.getInvestPrice() * 100 / (finance.getSumPrice() * 10000));
		viewHolder.pg_licai.setProgress(pg_seek);
		viewHolder.tv_seekbar.setText("进度" + pg_seek + "%");
		// With dayType 1, expires is parsed as days and divided by 30 in integer math, so "90"
		// shows 3月 and "45" shows 1月; a value that isn't a whole number makes parseInt throw.
		if (financeList.get(position).getDayType() == 1) {
			// 进行转化
			viewHolder.tv_investmentperiod.setText(String.valueOf((Integer.parseInt(finance.getExpires())/30)) + "月");
		} else {
			// 不用转换直接显示
			viewHolder.tv_investmentperiod.setText(finance.getExpires() + "天");
		}
		ImageLoaderDisplay.displayImage(context, Constans.IMAGE_URL + (finance.getProductUrl()), viewHolder.image);
		viewHolder.tv_totalfiancing.setText(finance.getSumPrice() + "万");
		viewHolder.tv_yearprofit.setText(finance.getRate() + "%");
		viewHolder.listener.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductActivity.class);
				intent.putExtra("fiance", finance);
				// NEW_TASK lets the start succeed even when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		viewHolder.fenxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 初始化ShareSDK
				ShareSDK.initSDK(context);
				// A new window is built on every press, with this adapter as its listener, so the
				// callbacks below act on the window opened last.
				popupWindow = new SharePopupWindow(context);
				popupWindow.setPlatformActionListener(FinancingAdapter.this);
				// 设置分享内容
				ShareModel model = new ShareModel();
				// Share content is read from financeList at click time by position, not from the
				// captured finance, so it follows any change to the list since binding.
				model.setImageUrl(Constans.IMAGE_URL + (financeList.get(position).getProductUrl()));
				model.setText(financeList.get(position).getProductDetail());
				model.setTitle(financeList.get(position).getName());
				model.setUrl(HeadFragment.url);
				popupWindow.initShareParams(model);
				popupWindow.showShareWindow();
				// Both anchors cast context to Activity, so this path needs an Activity context.
				if (fromModule != null) {
					if(fromModule.equals("SearchActivity")){
						// 显示窗口
						popupWindow.showAtLocation(((Activity)context).findViewById(R.id.activity_search_root),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}else {
					// 显示窗口
					popupWindow.showAtLocation(((Activity)context).findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} 
			}
		});
		return convertView;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// 分享回调取消
		Message msg = new Message();
		// Message what 0 sends handleMessage down its dismiss-only path.
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// 分享回调成功
		Message msg = new Message();
		// Only arg1 and arg2 are set here, so what stays 0 and handleMessage treats success like a
		// cancel: no toast, just dismiss.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// 分享回调失败
		Message msg = new Message();
		// what 1 is the only value that makes handleMessage show the failure toast.
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		return false;
	}
	
		/**
		 * 内部类倒计时
		 */
		 class TimeCount extends CountDownTimer {
			/**
			 * now is refreshed on each tick; end is fixed once at construction.
			 */
			Calendar now;
			ListView listView;
			int position;
			Date date;
			Calendar end;

		

			public TimeCount(long millisInFuture, long countDownInterval, ListView listView, int position,String endTime) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
				this.listView = listView;

				this.position = position;
				// 进行倒计时
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				date = new Date();
				// An end time that does not parse leaves the target at now, so the row shows "00".
				end = Calendar.getInstance();
				try {
					date = sdf.parse(endTime);
					end.setTime(date);
					// The countdown target is one calendar day after the parsed end time.
					end.add(Calendar.DATE, 1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void onTick(long millisUntilFinished) {
				now = Calendar.getInstance();
				now.setTime(new Date());
					// 倒计时实行
					long tt = end.getTimeInMillis() - now.getTimeInMillis();
					long hour = tt / 1000 / 60 / 60;
					long minute = (tt - 1000 * 60 * 60 * hour) / 1000 / 60;
					long second = (tt - 1000 * 60 * 60 * hour - 1000 * 60 * minute) / 1000;
					// Once the target has passed, the row shows "00" instead of negative parts.
					if (tt > 0) {
						updateTimeView(position, listView,  hour + ":" + minute + ":" + second);
					} else {
						updateTimeView(position, listView, "00");
					}
			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void onFinish() {
				// The timer's fixed one-day length can end before the target, and this also sets
				// "00" in that case.
				updateTimeView(position, listView, "00");
			}
		}

		/**
		 * 刷新listveiw
		 * @param posi
		 * @param listView
		 * @param time
		 */
		public void updateTimeView(int posi, ListView listView, String time) {
			if (listView == null) {
				return;
			}
			// Only on-screen rows are updated. The list counts its header rows before the adapter's
			// rows, so the child index is the list position minus the first visible position.
			posi += listView.getHeaderViewsCount();
			int visibleFirstPosi = listView.getFirstVisiblePosition();
			int visibleLastPosi = listView.getLastVisiblePosition();
			if (posi >= visibleFirstPosi && posi <= visibleLastPosi) {
				try {
					View view = listView.getChildAt(posi - visibleFirstPosi);
						// The child's tag holds the ViewHolder set in getView; the catch stops a
						// missing child or tag from ending the tick.
						ViewHolder holder = (ViewHolder) view.getTag();
						holder.tv_count_down.setText(time);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	
}
