/*
 * Lists the user's favourites in one ListView and switches between five kinds chosen by text tabs:
 * new houses (type 0), exclusive listings (1), circulating listings (2), headlines (4) and
 * message-centre items (5). Each tab click sets type, requests Constans.APPCOLLECTION with the
 * user id and that type, and recolours the tabs. The four fetch methods build the same payload and
 * differ only in which Handler receives the reply. Each handler parses result into its own bean
 * list and puts the matching adapter on the ListView, replacing whatever was shown. The screen
 * opens on new houses.
 */
package com.fenrino.android_dting.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.message.bean.MessageBean;
import com.fenrino.android_dting.my.adapter.CollectionAdapter;
import com.fenrino.android_dting.my.adapter.CollectionHouseAdapter;
import com.fenrino.android_dting.my.adapter.MessageAdapter;
import com.fenrino.android_dting.my.adapter.NewsAdapter1;
import com.fenrino.android_dting.news.bean.News;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 我的收藏界面
 *
 */
public class ConnectionActivity extends Activity implements View.OnClickListener {
    private Context context;
    private ImageButton btn_back;
   
    private ListView listView;
    private CollectionAdapter adapter;
    private List<NewHouse> list;
    private TextView title;
    /**
     * The favourite kind sent to the server and read by textColor. Only 0, 1, 2, 4 and 5 are ever
     * assigned, and it starts at 0, so the first load is new houses.
     */
    private int type = 0;
    private UserInfo info;
    private TextView tv_xinfang, tv_dujia, tv_liutong, tv_toutiao,
            tv_massage;

    /**
     * Each kind keeps its own list and adapter. houseList is shared by types 1 and 2, which are
     * told apart by the type handed to houseAdapter.
     */
    private List<Housesource> houseList;
    private CollectionHouseAdapter houseAdapter;
    private List<News> newsList ;
    private List<MessageBean> xinxiList;
    
    private Boolean isHouse = false;
    private long time;
    
    /**
     * newsAdapter and messageAdapter stay null until their first successful reply and are rebuilt
     * on every later one.
     */
    private NewsAdapter1 newsAdapter;
    public MessageAdapter messageAdapter;
    private int choosePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_connection);

        context = this;
        init();
        // Loads new-house favourites because type is still 0 here, which matches the tv_xinfang
        // tab that init colours red.
        getAppProductList();

    }

    private void init() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("收藏列表");
    
        listView = (ListView) findViewById(R.id.lv_collect);

        tv_xinfang = (TextView) findViewById(R.id.tv_xinfang);
        tv_xinfang.setText("新房有利");
        tv_xinfang.setTextColor(Color.parseColor("red"));
        tv_xinfang.setOnClickListener(this);
        tv_dujia = (TextView) findViewById(R.id.tv_dujia);
        tv_dujia.setText("独家房源");
        tv_dujia.setOnClickListener(this);
        tv_liutong = (TextView) findViewById(R.id.tv_liutong);
        tv_liutong.setText("流通房源");
        tv_liutong.setOnClickListener(this);
        tv_toutiao = (TextView) findViewById(R.id.tv_toutiao);
        tv_toutiao.setText("示例头条");
        tv_toutiao.setOnClickListener(this);
        tv_massage = (TextView) findViewById(R.id.tv_massage);
        tv_massage.setText("信息中心");
        tv_massage.setOnClickListener(this);

        houseList = new ArrayList<Housesource>();
        list = new ArrayList<NewHouse>();
        xinxiList = new ArrayList<MessageBean>();
        newsList = new ArrayList<News>();
        // Created with an empty list and type 0. handlerHouse later passes the real list and
        // current type through setData.
        houseAdapter = new CollectionHouseAdapter(context, houseList, type);

        // The new-house adapter is the ListView's first adapter, and the other kinds replace it
        // when their tab is chosen.
        adapter = new CollectionAdapter(context, list, listView, false);
        listView.setAdapter(adapter);
        // Runs once during setup. It loads user info and attaches the long-press handler.
        Listener();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        // 新房有利
        case R.id.tv_xinfang:
            // Each branch sets type before fetching because the fetch methods read the field when
            // building the request, and textColor then reads the same value.
            type = 0;
            isHouse = false;
            Log.v("------", "新房有利");
            getAppProductList();
            textColor();
            break;
        // 独家房源
        case R.id.tv_dujia:
            // isHouse is set to true for every tab except new houses.
            isHouse = true;
            type = 1;
            Log.v("------", "独家房源");
            gethouseList();
            textColor();

            break;
        // 流通房源
        case R.id.tv_liutong:
            isHouse = true;
            type = 2;
            Log.v("------", "流通房源");
            gethouseList();
            textColor();

            break;
        // 头条
        case R.id.tv_toutiao:
            isHouse = true;
            type = 4;
            Log.v("------", "头条");
            getNewsList();
            textColor();

            break;
        // 信息中心
        case R.id.tv_massage:
            isHouse = true;
            type = 5;
            Log.v("------", "信息");
            getXinxiList();
            textColor();
            break;
        }
    }

    /**
     * Paints the tab matching type red and the other four black. A type outside 0, 1, 2, 4 and 5
     * leaves all colours unchanged.
     */
    private void textColor() {
        if (type == 0) {
            tv_xinfang.setTextColor(Color.parseColor("red"));
            tv_dujia.setTextColor(Color.parseColor("#000000"));
            tv_liutong.setTextColor(Color.parseColor("#000000"));
            tv_toutiao.setTextColor(Color.parseColor("#000000"));
            tv_massage.setTextColor(Color.parseColor("#000000"));
        } else if (type == 1) {
            tv_xinfang.setTextColor(Color.parseColor("#000000"));
            tv_dujia.setTextColor(Color.parseColor("red"));
            tv_liutong.setTextColor(Color.parseColor("#000000"));
            tv_toutiao.setTextColor(Color.parseColor("#000000"));
            tv_massage.setTextColor(Color.parseColor("#000000"));
        } else if (type == 2) {
            tv_xinfang.setTextColor(Color.parseColor("#000000"));
            tv_dujia.setTextColor(Color.parseColor("#000000"));
            tv_liutong.setTextColor(Color.parseColor("red"));
            tv_toutiao.setTextColor(Color.parseColor("#000000"));
            tv_massage.setTextColor(Color.parseColor("#000000"));
        } else if (type == 4) {
            tv_xinfang.setTextColor(Color.parseColor("#000000"));
            tv_dujia.setTextColor(Color.parseColor("#000000"));
            tv_liutong.setTextColor(Color.parseColor("#000000"));
            tv_toutiao.setTextColor(Color.parseColor("red"));
            tv_massage.setTextColor(Color.parseColor("#000000"));
        } else if (type == 5) {
            tv_xinfang.setTextColor(Color.parseColor("#000000"));
            tv_dujia.setTextColor(Color.parseColor("#000000"));
            tv_liutong.setTextColor(Color.parseColor("#000000"));
            tv_toutiao.setTextColor(Color.parseColor("#000000"));
            tv_massage.setTextColor(Color.parseColor("red"));

        }
    }

    /**
     * 获取头条数据
     */
    private void getNewsList() {
        // User info is read from preferences again on every fetch, the same way as in the other
        // three fetch methods.
        info = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",
                UserInfo.class);
        try {
            JSONObject json = new JSONObject();
            Map<String, Object> map = new HashMap<String, Object>();
            // The payload is {"userId": ..., "type": 4}, URL-encoded as UTF-8 under the "json"
            // key. Only the receiving handler differs from the other fetch methods.
            json.put("userId", info.getUserId());
            json.put("type", type);
            map.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
            HttpUtil.sendHttp(this, handlerNews, "查询中...", map, Constans.APPCOLLECTION);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取信息中心数据
     */
    private void getXinxiList() {
        // Same request as getNewsList, but type is 5 and handlerXinxi receives the reply.
        info = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",
                UserInfo.class);
        try {
            JSONObject json = new JSONObject();
            Map<String, Object> map = new HashMap<String, Object>();
            json.put("userId", info.getUserId());
            json.put("type", type);
            map.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
            HttpUtil.sendHttp(this, handlerXinxi, "查询中...", map, Constans.APPCOLLECTION);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取房源数据
     */
    private void gethouseList() {
        // Serves both type 1 and type 2, and the reply for either is parsed as Housesource.
        info = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",
                UserInfo.class);
        try {
            JSONObject json = new JSONObject();
            Map<String, Object> map = new HashMap<String, Object>();
            json.put("userId", info.getUserId());
            json.put("type", type);
            map.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
            HttpUtil.sendHttp(this, handlerHouse, "查询中...",  map, Constans.APPCOLLECTION);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取新房列表
     */
    public void getAppProductList() {
        // Public, unlike the other fetch methods. It sends whatever type currently holds, which is
        // 0 at start and after the new-house tab is clicked.
        info = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",
                UserInfo.class);
        try {
            JSONObject json = new JSONObject();
            Map<String, Object> map = new HashMap<String, Object>();
            json.put("userId", info.getUserId());
            json.put("type", type);
            map.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
            HttpUtil.sendHttp(this, handler, "查询中...", map, Constans.APPCOLLECTION);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新头条收藏数据
     */
    private Handler handlerNews = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A failed request or a status other than "1" is dropped without feedback, and the
            // previous list stays on screen.
            if (HttpUtil.SUCCESS == msg.what) {
                JSONObject obj = (JSONObject) msg.obj;
                if ("1".equals(obj.getString("status"))) {
                    String infoStr = obj.getString("result");
                    newsList=JsonUtil.jsonToList(infoStr, new TypeToken<List<News>>() {
					});
                    // A new adapter is built for each reply instead of an existing one being
                    // updated.
                    newsAdapter = new NewsAdapter1(context, newsList);
                    listView.setAdapter(newsAdapter);
                }
            }
        }
    };
    
    /**
     * 更新信息中心收藏数据
     */
    private Handler handlerXinxi = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (HttpUtil.SUCCESS == msg.what) {
                JSONObject obj = (JSONObject) msg.obj;
                if ("1".equals(obj.getString("status"))) {
                    String infoStr = obj.getString("result");
                    // The reply is parsed into MessageBean objects, the same bean type the message
                    // centre uses.
                    xinxiList = JsonUtil.jsonToList(infoStr,new TypeToken<List<MessageBean>>() {
					});
                    messageAdapter = new MessageAdapter(context, xinxiList);
                    listView.setAdapter(messageAdapter);
                }
            }
        }
    };

    /**
     * 更新房源收藏数据
     */
    private Handler handlerHouse = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (HttpUtil.SUCCESS == msg.what) {
                JSONObject obj = (JSONObject) msg.obj;
                if ("1".equals(obj.getString("status"))) {
                    String infoStr = obj.getString("result");
                    houseList = JsonUtil.jsonToList(infoStr,new TypeToken<List<Housesource>>() {
					});
                    // Passing type along with the list tells the shared house adapter which of the
                    // two house kinds it now holds.
                    houseAdapter.setData(houseList, type);
                    listView.setAdapter(houseAdapter);
                }
            }
        }
    };

    /**
     * 更新新房收藏数据
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (HttpUtil.SUCCESS == msg.what) {
                JSONObject obj = (JSONObject) msg.obj;
                if ("1".equals(obj.getString("status"))) {
                    String infoStr = obj.getString("result");
                    list = JsonUtil.jsonToList(infoStr, new TypeToken<List<NewHouse>>() {
					});
                    // The existing adapter is reused through setData but set on the ListView
                    // again, because another tab's adapter may be showing.
                    adapter.setData(list);
                    listView.setAdapter(adapter);
                } else {
                    // Only the new-house handler shows the server's message when the status is not
                    // "1".
                    TLUtil.showToast(context, obj.getString("message"));
                }
            }
        }
    };


    /**
     * listview长按事件
     */
    private void Listener() {
        info = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",
                UserInfo.class);
        // The listener is attached to the ListView as a whole rather than to its rows.
        listView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        ConnectionActivity.this);
                dialog.setMessage("是否删除收藏？");
                // The confirm listener has an empty body, so pressing it only closes the dialog.
                dialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }

                        });
                dialog.show();
                // The toast appears as soon as the dialog opens, without waiting for a choice.
                TLUtil.showToast(context, "we");

                // Returning true marks the long press as consumed, so no click follows it.
                return true;
            }
        });
    }
}
