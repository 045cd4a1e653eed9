/*
 * Loads the comment list for one house when the screen opens and renders it through a
 * CommentsAdapter, and posts new comments from an input box. Both requests go through
 * HttpUtil.sendHttp with a UTF-8 URL-encoded JSON string under the key "json". Replies return as
 * Messages to one of two Handlers: handler for the list, postHandler for a post. A successful post
 * clears the input and fetches the list again, so the screen shows the server's list rather than a
 * local append. The context, lists and discussAdapter fields are assigned in onCreate before the
 * first request, and both handlers read them.
 */
package com.fenrino.android_dting.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.community.adapter.CommentsAdapter;
import com.fenrino.android_dting.community.bean.HouseComment;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the comments for one house, whose id comes from the "house" extra, and posts new ones. The
 * list, adapter and context belong to this screen, so none outlives it.
 */
public class ComCommentActivity extends Activity {


    private ListView listView;
    private ImageButton btn_back;
    private TextView title;
    private Button button;
    private EditText editText;

    /**
     * Handles the reply to postComment: a status of "1" counts as success, another status shows
     * the server's message, and any other what shows a network toast.
     */
    private Handler postHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (HttpUtil.SUCCESS == msg.what) {
                JSONObject json = ((JSONObject) msg.obj);
                // Comparing from the literal means a reply without a status falls to the else
                // branch instead of throwing.
                if("1".equals(json.getString("status"))) {
                    TLUtil.showToast(context, "发布成功");
                    // Clearing the box before refetching keeps the same text from being posted
                    // twice by a second tap.
                    editText.setText("");
                    getCommentList();
                }else {
                    TLUtil.showToast(context, json.getString("message"));
                }
            }else{
                TLUtil.showToast(context, "检查网络");
            }
        }
    };
    /**
     * Receives the comment list, through the fields set in onCreate. Messages with any other what
     * are dropped without a toast.
     */
    private Handler handler = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            if (HttpUtil.SUCCESS == msg.what) {
                JSONObject object = (JSONObject) msg.obj;
                // On success the lists field is rebound to the freshly parsed list and that list
                // goes to the adapter, so the empty list made in onCreate is not filled.
                if (object.getString("status").equals("1")) {
                    String listJson = object.getString("houseCommentList");
                    // The anonymous TypeToken subclass keeps the HouseComment element type at
                    // runtime so the parser can build typed items.
                    lists = JsonUtil.jsonToList(listJson, new TypeToken<List<HouseComment>>() {
                    });
                    discussAdapter.setDatas(lists);

                } else {
                    TLUtil.showToast(context, object.getString("message"));

                }

            }
        }
    };
    private String houseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_comment);
        // Set first because the adapter, both handlers and the click listeners all use context.
        context = this;

        // Read once here and reused by both the list query and every post.
        houseId =getIntent().getStringExtra("house");
        // The adapter gets an empty list before the first request so the ListView already has an
        // adapter when results arrive.
        lists = new ArrayList<>();
        discussAdapter = new CommentsAdapter(context, lists);
        listView = get(R.id.com_comment_list);
        button = get(R.id.bt_sendConnect);
         editText=get(R.id.edit_connect);
        title = (TextView)get(R.id.tv_title);
        btn_back =get(R.id.btn_back);

        title.setText("评论列表");
        btn_back.setVisibility(View.VISIBLE);
        listView.setAdapter(discussAdapter);

        // The first fetch starts before the listeners are attached; its reply arrives later
        // through handler.
        getCommentList();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs non-empty text and a logged-in session.
                if(TextUtils.isEmpty(editText.getText())){
                    TLUtil.showToast(context,"内容不能为空");
                }else if(DemoHXSDKHelper.getInstance().isLogined()){
                    postComment();
                }else{
                    TLUtil.showToast(context,"请先登录");
                }

            }
        });
        // Back only finishes this screen; no result is returned to the caller.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * 查询房源评论列表
     */
    List<HouseComment> lists;
    CommentsAdapter discussAdapter;
    Context context;
    /**
     * Builds {"houseId": id}, encodes its JSON text and sends it to GETHOUSECOMMENTLIST. An
     * exception here is only printed, so the screen keeps whatever list it shows.
     */
    private void getCommentList(){

        try {

            JSONObject json = new JSONObject();
            Map<String, Object> map = new HashMap<String, Object>();
            json.put("houseId", houseId);


            // URLEncoder.encode declares a checked UnsupportedEncodingException, which the broad
            // catch below absorbs.
            map.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
            HttpUtil.sendHttp(this, handler, "", map,
                    Constans.GETHOUSECOMMENTLIST);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 发布评论
     */
    private void postComment(){
        // The logged-in check before this call does not involve this stored object; if userinfo is
        // null, getUserId throws inside the try and the post is skipped with only a stack trace.
        UserInfo userinfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
        HouseComment houseComment = new HouseComment();
        try {

            JSONObject json = new JSONObject();
            Map<String, Object> map = new HashMap<String, Object>();
            houseComment.setHouseId(houseId);
            houseComment.setUserId(userinfo.getUserId());
            // The text is read at send time, so edits made after the tap but before this line are
            // included.
            houseComment.setCommentCotent(editText.getText().toString());

            // The whole HouseComment, with house id, user id and text, is serialized and encoded
            // as the single "json" parameter.
            map.put("json", URLEncoder.encode(JsonUtil.objetcToJson(houseComment), "utf-8"));
            HttpUtil.sendHttp(this, postHandler, "", map,
                    Constans.ADDHOUSECOMMENT);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    @SuppressWarnings("unchecked")
    private <T extends View> T get(int id) {
        return (T) findViewById(id);
    }



}
