/*
 * Shows either a news item or a message, and lets the user add it to favourites and share it. The
 * isMessage extra picks the source. When false, resourceType becomes 4 and getNewsContent fetches
 * the item by newsId; the reply on handler fills the views and the collection state. When true,
 * resourceType becomes 5 and the views are filled straight from the MessageBean extra, with init
 * reading its collection_state. Favourite taps go through addToFavorite and shoucangHandler. Share
 * taps open a SharePopupWindow whose callbacks return through UIHandler to handleMessage.
 */
package com.fenrino.android_dting.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ArrowKeyMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.fragement.HeadFragment;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.message.bean.MessageBean;
import com.fenrino.android_dting.share.ShareModel;
import com.fenrino.android_dting.share.SharePopupWindow;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.BaikeTextView;
import com.fenrino.android_dting.view.MarqueeTextView;
import com.mob.tools.utils.UIHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ShowNewsActivity extends Activity implements PlatformActionListener, View.OnClickListener, Handler.Callback {
	private TextView tv_shownews_title;
	private BaikeTextView tv_shownews_content;
	private TextView tv_title;
	private MarqueeTextView tv_uesrname,tv_creatTime,tv_source;
	private TextView tv_origin_source;
    private ImageButton btn_back;
    private ImageView shareview,shoucang;//分享
    private SharePopupWindow share;
    private Context mActivity;
    private Boolean isMessage;
    private MessageBean bean;
    private Context context;
    private String[] type ={"公告","动态","房产","金融","招聘","装潢"};
    private String imageurl = Constans.IMAGE_URL + "/upload/logo/icon9.png";
    private String title = "【晨光】房产社交新平台 晨光销售新模式";
    private String url = HeadFragment.url;
    /**
     * Fixed in onCreate from isMessage: 4 for news and 5 for a message. addToFavorite sends it as
     * "type" and uses it to choose between a newsId and a messageId.
     */
    private int resourceType=0;
    private UserInfo userInfo;
    /**
     * Set from collection_state, either the bean's or the reply's, and by a successful favourite
     * request; while true, favourite taps send nothing.
     */
    private Boolean isCollected=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_news);
		this.mActivity = ShowNewsActivity.this;
		Intent mintent=getIntent();
		isMessage=mintent.getBooleanExtra("isMessage",false);
		// The category is decided here once and is never changed by a reply, unlike the
		// pushed-news screen, which takes it from the server.
		if(isMessage){
			resourceType=5;
		}else{
			resourceType=4;
		}
		// Must be read before init, because init reads the bean's collection_state when isMessage
		// is true.
		bean=(MessageBean)mintent.getSerializableExtra("MessageBean");
		// init assigns the view fields, so it has to run before the message branch below writes to
		// them.
		init();
		if(!isMessage){
			getNewsContent();
		}else{
			
		    // On the message path the bean and its title must be non-null, since trim() is called
		    // directly; tv_origin_source is not set here, so it keeps the text the layout gives
		    // it.
		    tv_shownews_title.setText(bean.getTitle().trim());
	        tv_shownews_content.setText(bean.getContent());
	        tv_uesrname.setText(bean.getUsername());
	        tv_creatTime.setText(bean.getCreateTime());
	        tv_source.setText(bean.getSource());
	        
		}
	}
	
	
	/**
	 * 初始化内容
	 */
	private void init() {
		Intent intent = getIntent();
		tv_shownews_title = (TextView) findViewById(R.id.tv_shownews_title);
		tv_shownews_content = (BaikeTextView) findViewById(R.id.tv_shownews_content);
		tv_uesrname = (MarqueeTextView) findViewById(R.id.tv_username);
		tv_creatTime = (MarqueeTextView) findViewById(R.id.tv_creatTime);
		tv_source = (MarqueeTextView) findViewById(R.id.tv_source);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		shareview = (ImageView) findViewById(R.id.new_share);
		shoucang = (ImageView) findViewById(R.id.shou);
		tv_origin_source=(TextView) findViewById(R.id.tv_origin_source);
		shareview.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		
		tv_title.setText("正文");
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		setTextView();
		userInfo=(UserInfo)SharePreferenceUtils.getSharePerfence(
				"userinfo", UserInfo.class);
		if(isMessage){
			// collection_state is a string here, so anything other than "0", for example "1",
			// marks the item collected and shows the filled icon. It must be non-null because
			// equals is called on it.
			if(!bean.getCollection_state().equals("0")){
				isCollected=true;
				shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shou2));
			}else{
				isCollected=false;
			}
		}
	}
	
	/**
	 * 获取新闻内容
	 */
	private void getNewsContent() {
		
		userInfo=(UserInfo)SharePreferenceUtils.getSharePerfence(
				"userinfo", UserInfo.class);
		Intent intent=getIntent();
		JSONObject json=new JSONObject();
		Map<String,Object> params=new HashMap<String, Object>();
		// The body is {"newsId", "userId"}, the userId empty when no user is stored (the search
		// screen opens news without a login). It is URL-encoded as UTF-8 and sent as the "json"
		// parameter.
		json.put("newsId", intent.getStringExtra("newsId"));
		json.put("userId",userInfo==null?"":userInfo.getUserId());
		try {
			params.put("json", URLEncoder.encode(json.toJSONString(),"utf-8"));
			// Goes to the GETAPPNEWSINFO action; the reply arrives in handler below.
			HttpUtil.sendHttp(this, handler, "加载中。。", params,Constans.GETAPPNEWSINFO);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 // Replies whose what is not HttpUtil.SUCCESS are ignored without a message, unlike in
			 // shoucangHandler, and nothing here catches a parsing exception.
			 if (HttpUtil.SUCCESS == msg.what) {
				 JSONObject newsObject = (JSONObject) msg.obj;
                if ("1".equals(newsObject.getString("status"))) {
                	
                	JSONObject newsObj = (JSONObject) newsObject.get("result");
                	tv_shownews_title.setText(newsObj.getString("title").trim());
                	tv_shownews_content.setText(newsObj.getString("content"));
                	tv_uesrname.setText(newsObj.getString("username"));
                	tv_creatTime.setText(newsObj.getString("createTime"));
                	tv_source.setText(newsObj.getString("source"));
                	tv_origin_source.setText("来源:"+newsObj.getString("source"));
                	Log.v("xxxxxxxxxxxxxxxxxxxx",newsObj.getIntValue("collection_state")+"");
                	// getIntValue gives 0 for a missing collection_state, so only a non-zero value
                	// sets isCollected and the filled icon; zero clears the flag but leaves the
                	// icon as it is.
                	if(newsObj.getIntValue("collection_state")!=0){
                		isCollected=true;
                		shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shou2));
                	}else{
                		isCollected=false;
                	}
                	
                } else {
                    // A status other than "1" shows only the server's message and leaves the views
                    // as they were.
                    TLUtil.showToast(ShowNewsActivity.this, newsObject.getString("message"));
                }
			}
		}
	};
	
	 /**
	  * Reply to the favourite request. Status "1" toasts the server message, shows the filled icon
	  * and sets isCollected; any other status only toasts; a non-success what toasts a network
	  * error.
	  */
	 private Handler shoucangHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				 if (HttpUtil.SUCCESS == msg.what) {
					 JSONObject newsObject = (JSONObject) msg.obj;
	                 if ("1".equals(newsObject.getString("status"))) {
	                 	TLUtil.showToast(ShowNewsActivity.this, newsObject.getString("message"));
	                	shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shou2));
	                	isCollected=true;
	                } else {
	                    TLUtil.showToast(ShowNewsActivity.this, newsObject.getString("message"));
	                }
	   			}else{
	   				TLUtil.showToast(ShowNewsActivity.this, "网络问题");
	   			}
		    }
		};
		

	/**
	 * 设置TextView控件的响应事件
	 */
	private void setTextView() {
		tv_shownews_content.setFocusableInTouchMode(true);
		tv_shownews_content.setFocusable(true);
		tv_shownews_content.setClickable(true);
		tv_shownews_content.setLongClickable(true);
		tv_shownews_content.setMovementMethod(ArrowKeyMovementMethod.getInstance());
		// Re-setting the current text as SPANNABLE makes the view keep that buffer type for later
		// setText calls; with the focus and arrow-key settings, this lets the reader select
		// content text.
		tv_shownews_content.setText(tv_shownews_content.getText(),TextView.BufferType.SPANNABLE);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		 case R.id.shou:
	       	  // Already collected: only a toast, no request.
	       	  if(isCollected){
	       		  Toast.makeText(ShowNewsActivity.this, "已加入收藏", Toast.LENGTH_SHORT).show();
	       	  }else{
	       		  addToFavorite();
	       	  }
		      
		       break;
		case R.id.new_share://点击分享按钮吊起分享界面
            // A fresh popup is built on each tap from the title and text the views show now, with
            // a fixed image URL and HeadFragment.url; it is anchored at the bottom centre of the
            // main layout.
            ShareSDK.initSDK(mActivity);
            share = new SharePopupWindow(mActivity);
            share.setPlatformActionListener(this);
            ShareModel sharemodel = new ShareModel();
            sharemodel.setImageUrl(imageurl);
            sharemodel.setText(tv_shownews_content.getText().toString().trim());
            sharemodel.setTitle(tv_shownews_title.getText().toString().trim());
            sharemodel.setUrl(HeadFragment.url);
            share.initShareParams(sharemodel);
            share.showShareWindow();
            share.showAtLocation(this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}
	@Override
	public void onCancel(Platform arg0, int arg1) {
		 // Cancel forwards what 0 through UIHandler to handleMessage, so the popup only closes.
		 Message msg = new Message();
	     msg.what = 0;
	     UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
          // Completion leaves what at 0, so handleMessage treats it like a cancel: no toast, popup
          // closed; arg1 and arg2 are not read there.
          Message msg = new Message();
          msg.arg1 = 1;
          msg.arg2 = action;
          msg.obj = plat;
          UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		 Message msg = new Message();
	     msg.what = 1;
	     UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Only onError sends what 1; every callback closes the popup if one was built, and
		// returning false leaves the message for other handlers.
		if(msg.what==1)
		{
			Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if(share!=null)
		{
			share.dismiss();
		}
		
		return false;
	}
	
	private void addToFavorite(){
		// The stored user is re-read so a login made after opening is picked up; with none stored,
		// the login screen opens and no request is sent.
		userInfo=(UserInfo)SharePreferenceUtils.getSharePerfence(
				"userinfo", UserInfo.class);
		if(userInfo == null){
		       startActivity(new Intent(ShowNewsActivity.this,LoginActivity.class));
		}else{
		       Intent intent = getIntent();
		       JSONObject json=new JSONObject();
			   Map<String,Object> params=new HashMap<String, Object>();
               // For example, a message screen gives resourceType 5, so the body is the bean's
               // messageId, type 5 and userId; the news screen sends the "newsId" extra with type
               // 4 instead.
               if(resourceType==4){
            	   json.put("newsId", intent.getStringExtra("newsId"));
               }
               else if(resourceType==5){
            	   json.put("messageId", bean.getMessageId()); 
               }
               json.put("type",resourceType);
               json.put("userId", userInfo.getUserId());
		       	try {
					params.put("json", URLEncoder.encode(json.toJSONString(),"utf-8"));
					HttpUtil.sendHttp(this, shoucangHandler, "加载中。。", params,Constans.QUERYAPPCOLLECTION);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}		      
		}
	}

}
