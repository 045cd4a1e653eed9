/*
 * Builds the account tab: a header with the stored user's name, number and avatar, followed by
 * twelve menu rows made in a loop, each bound to a Click listener by an integer code. Most codes
 * check the chat SDK login state, then either open a feature screen or send the user to
 * LoginActivity with the isset extra. The role row fetches the user's map display types over HTTP;
 * that reply opens a popup of five check boxes filled from it, and the popup's confirm button
 * posts the checked set back. Another row opens a second popup choosing between two house-list
 * screens, and one row asks the update agent for a newer version.
 */
package com.fenrino.android_dting.fragement;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.bean.UserMapType;
import com.fenrino.android_dting.community.CommunityListActivity;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.message.MessageActivity;
import com.fenrino.android_dting.my.ConnectionActivity;
import com.fenrino.android_dting.my.GoldActivity;
import com.fenrino.android_dting.my.InfoActivity;
import com.fenrino.android_dting.my.MyHouseActivity;
import com.fenrino.android_dting.my.MyHouseActivityFromFound;
import com.fenrino.android_dting.my.MyPackageActivity;
import com.fenrino.android_dting.my.MyRankActivity;
import com.fenrino.android_dting.my.NewsActivity;
import com.fenrino.android_dting.my.PersonInformationActivity;
import com.fenrino.android_dting.my.SignRecordActivity;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.RoundImageView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 我
 */
public class MyFragment extends Fragment {
    /**
     * Host activity taken from getActivity(); it is the context for every inflation, toast, HTTP
     * call and startActivity in this class.
     */
    private MainsActivity mActivity;
    private TextView tv_title,tv_name,tv_mobile;
    private View view;
    /**
     * Loaded from shared preferences in setValue and stays null when nothing is stored; its userId
     * is read whenever a map-type request is built.
     */
    private UserInfo userInfo;
    private LinearLayout linearLayout,lay_head;
    private RoundImageView iv_person;
    /**
     * Parsed from the info field of the map-type reply; setPopValue copies it into the five check
     * boxes.
     */
    private UserMapType userMapType;
    /**
     * Both popups are created lazily on their first showing and then reused, so the widgets found
     * inside them live as long as the fragment.
     */
    private PopupWindow popWindow;
    private PopupWindow housePopWindow;
    private LayoutInflater inflater;
    /**
     * Null until initPop runs on the first showing of the role popup; only the confirm path
     * through updateMapUserType reads them.
     */
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4,checkBox5;
    private Button btn_yes,btn_cancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity=(MainsActivity)getActivity();
        // Inflated with no parent; the root is returned to the fragment manager, which attaches it
        // to the container.
        view = View.inflate(mActivity, R.layout.my_layout, null);
        // findViewById has to run before setValue, because setValue writes into the TextViews and
        // image view looked up there.
        findViewById();
        setValue();
        return view;
    }
    /**
     * Binds the header widgets, sets the title, makes the header row open the profile screen
     * through code 5, and then builds the menu rows.
     */
    public void findViewById(){
        tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_title.setText("我");
        tv_name=(TextView)view.findViewById(R.id.tv_name);
        tv_mobile=(TextView)view.findViewById(R.id.tv_phone);
        linearLayout=(LinearLayout)view.findViewById(R.id.linearlayout);
        lay_head=(LinearLayout)view.findViewById(R.id.linearhead);
        iv_person=(RoundImageView)view.findViewById(R.id.iv_person);
        // Code 5 is used only by the header; no menu row maps to it.
        lay_head.setOnClickListener(new Click(5));
        // Rows are appended to linearLayout, so running this again on the same view would add a
        // second set of twelve.
        addItem();
    }
    /**
     * Rereads the stored user every time; it is called from both onCreateView and onResume, so
     * changes saved by other screens show when the tab comes back. With nothing stored the widgets
     * keep their previous content.
     */
    public void setValue(){
        userInfo=(UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
        if(userInfo!=null) {
            tv_name.setText(userInfo.getUsername());
            tv_mobile.setText("星禾号:  "+userInfo.getMobile());
            // The stored head value is appended to Constans.IMAGE_URL to form the address the
            // image loader fetches into the round avatar.
            ImageLoaderDisplay.displayImage(mActivity, Constans.IMAGE_URL +userInfo.getHead(), iv_person);
        }
    }
    /**
     * Inflates one my_content row for each index 0 to 11; the index alone decides the text, icon
     * and click code in setSwitch.
     */
    public void addItem(){
        for(int i=0;i<12;i++){
            // This local view shadows the field of the same name, so setSwitch receives the new
            // row rather than the fragment root.
            View view= LayoutInflater.from(mActivity).inflate(R.layout.my_content, null);
            setSwitch(i,view);
            linearLayout.addView(view);
        }
    }
    /**
     * Maps a row position to its label, icon and Click code. Positions and codes do not match: row
     * 4 uses code 6, row 5 code 4, row 6 code 10, row 7 code 11, row 8 code 7, row 10 code 8 and
     * row 11 code 12, while rows 0 to 3 and 9 use their own index. Changing a row therefore means
     * editing both the case here and the matching branch in Click.onClick. An index outside 0 to
     * 11 leaves the row with its layout defaults and no listener.
     */
    public void setSwitch(int i,View view){
        TextView tv=(TextView)view.findViewById(R.id.tv_my);
        ImageView iv=(ImageView)view.findViewById(R.id.iv_icon);
        RelativeLayout rlayout_my=(RelativeLayout)view.findViewById(R.id.relativelayout_my);
        switch (i){
            case 0:
                tv.setText("我的签到");
                iv.setBackgroundResource(R.drawable.qiandao);
                rlayout_my.setOnClickListener(new Click(0));
                break;
            case 1:
                tv.setText("我的钱包");
                iv.setBackgroundResource(R.drawable.iv_qianbao);
                rlayout_my.setOnClickListener(new Click(1));
                break;
            case 2:
                tv.setText("星禾金币");
                iv.setBackgroundResource(R.drawable.jinbi);
                rlayout_my.setOnClickListener(new Click(2));
                break;
            case 3:
                tv.setText("我的角色");
                iv.setBackgroundResource(R.drawable.geren);
                rlayout_my.setOnClickListener(new Click(3));
                break;
            case 4:
                tv.setText("发布头条");
                iv.setBackgroundResource(R.drawable.xinxi);
                rlayout_my.setOnClickListener(new Click(6));
                break;
            case 5:
                try {
                    // Reads this app's versionName from the package manager; for example a
                    // versionName of 1.2 gives the label 版本更新     DT1.2.
                    String versonName=getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                    tv.setText("版本更新     DT"+versonName) ;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    tv.setText("版本更新");
                }
                iv.setBackgroundResource(R.drawable.banbengengxin);
                rlayout_my.setOnClickListener(new Click(4));
                break;
            case 6:
                tv.setText("新盘管理");
                iv.setBackgroundResource(R.drawable.iv_xinpan);
                rlayout_my.setOnClickListener(new Click(10));
                break;
            case 7:
                tv.setText("我的后台");
                iv.setBackgroundResource(R.drawable.iv_fanyuan);
                rlayout_my.setOnClickListener(new Click(11));
                break;
            case 8:
                tv.setText("我的收藏");
                iv.setBackgroundResource(R.drawable.shouc);
                rlayout_my.setOnClickListener(new Click(7));
                break;
            case 9:
                tv.setText("信息中心");
                iv.setBackgroundResource(R.drawable.xinxi);
                rlayout_my.setOnClickListener(new Click(9));
                break;
            case 10:
                tv.setText("关于星禾");
                iv.setBackgroundResource(R.drawable.guanyu);
                rlayout_my.setOnClickListener(new Click(8));
                break;
            case 11:
                tv.setText("我的等级");
                iv.setBackgroundResource(R.drawable.iv_dengji);
                rlayout_my.setOnClickListener(new Click(12));
                break;

        }
    }
    /**
     * 更新地图类型
     * **/
    public void updateMapUserType(){
        // Builds a JSON body holding userId plus a typeN key set to "1" for each checked box; an
        // unchecked box is left out rather than sent as 0, so box 1 maps to type0 through box 5 to
        // type4.
        try {
            JSONObject jsonObject=new JSONObject();
            // With no SDK login nothing is sent and a toast asks the user to log in first.
            if (DemoHXSDKHelper.getInstance().isLogined()){
                jsonObject.put("userId",userInfo.getUserId());
                if (checkBox1.isChecked()){
                    jsonObject.put("type0","1");
                }
                if (checkBox2.isChecked()){
                    jsonObject.put("type1", "1");
                }
                if (checkBox3.isChecked()){
                    jsonObject.put("type2", "1");
                }
                if (checkBox4.isChecked()){
                    jsonObject.put("type3","1");
                }
                if (checkBox5.isChecked()){
                    jsonObject.put("type4", "1");
                }
                Map<String,Object> map=new HashMap<String,Object>();
                // The JSON text is URL-encoded as UTF-8 and passed as the single json parameter;
                // every Java platform supports UTF-8, so the catch below does not trigger for this
                // charset.
                map.put("json", URLEncoder.encode(jsonObject.toJSONString(),"utf-8"));
                // The reply is delivered to handler, which closes the role popup on success.
                HttpUtil.sendHttp(mActivity,handler,"提交中",map, Constans.UPDATEMAPUSERTYPE);
            }else{
                TLUtil.showToast(mActivity,"请先登录");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //更新地图显示类型
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A what equal to HttpUtil.SUCCESS means a reply arrived and obj holds its parsed
            // JSONObject; any other what is shown as a network problem.
            if (HttpUtil.SUCCESS==msg.what){
                JSONObject jsonObject=(JSONObject) msg.obj;
                // Status "1" means the server accepted the change, and only then is the popup
                // closed; on any other status the server's message is shown and the popup stays
                // open so the user can adjust the boxes and confirm again.
                if ("1".equals(jsonObject.getString("status"))){
                    TLUtil.showToast(mActivity,jsonObject.getString("message"));
                    // popWindow is set here because this request is sent only from the popup's own
                    // confirm button.
                    popWindow.dismiss();
                }else{
                    TLUtil.showToast(mActivity,jsonObject.getString("message"));
                }
            }else{
                TLUtil.showToast(mActivity,"请检查网络");
            }
        }
    };
    /**
     * 获取地图展示类型
     * */
    public void getUserMapType(){
        // Sends only the userId; the reply, not this method, opens the role popup, so nothing is
        // shown until the server answers.
        try {
            JSONObject jsonObject=new JSONObject();
            if (DemoHXSDKHelper.getInstance().isLogined()){
                jsonObject.put("userId", userInfo.getUserId());
                Map<String,Object> map=new HashMap<String,Object>();
                map.put("json", URLEncoder.encode(jsonObject.toJSONString(), "utf-8"));
                // Result is delivered to hanlerGetUserMapType.
                HttpUtil.sendHttp(mActivity,hanlerGetUserMapType,"查询中",map, Constans.GETUSERMAPTYPE);
            }else{
                TLUtil.showToast(mActivity,"请先登录");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //获取地图显示类型
    private Handler hanlerGetUserMapType=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (HttpUtil.SUCCESS==msg.what){
                JSONObject jsonObject=(JSONObject) msg.obj;
                if ("1".equals(jsonObject.getString("status"))){
                    // The info field holds a JSON string that is converted to UserMapType.
                    userMapType=JsonUtil.jsonToObject(jsonObject.getString("info"), UserMapType.class);
                    // showPopWindow must run before setPopValue: the first showing is what creates
                    // the check boxes, and setPopValue would find them null otherwise.
                    showPopWindow(lay_head);
                    setPopValue();
                }else{
                    // A non-"1" status shows the server message and opens no popup.
                    TLUtil.showToast(mActivity,jsonObject.getString("message"));
                }
            }else{
                TLUtil.showToast(mActivity,"请检查网络");
            }
        }
    };

    @Override
    public void onResume() {
        // Refreshes the header from storage each time the tab becomes visible again, for example
        // after the profile screen saves a new name or avatar.
        setValue();
        super.onResume();
    }
    /**
     * One listener class serves the header and all twelve rows; the code given at construction
     * picks the action in onClick.
     */
    private class Click implements View.OnClickListener{

        private int code;
        private Click(int code){
            this.code=code;
        }
        @Override
        public void onClick(View views) {
            // A fresh Intent per click; each branch sets its own target class before starting it.
            Intent intent=new Intent();
            switch (code){
                //我签到
                case 0:
                    // Login-gated branches like this one send a logged-out user to LoginActivity
                    // with isset set to true instead of the feature screen.
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                        intent.setClass(mActivity, SignRecordActivity.class);
                        mActivity.startActivity(intent);
                    }else {
                        intent.setClass(mActivity,LoginActivity.class);
                        intent.putExtra("isset",true);
                        mActivity.startActivity(intent);
                    }
                    break;
                //我的钱包
                case 1:
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                        intent.setClass(mActivity, MyPackageActivity.class);
                        mActivity.startActivity(intent);
                    }else {
                        intent.setClass(mActivity,LoginActivity.class);
                        intent.putExtra("isset",true);
                        mActivity.startActivity(intent);
                    }

                    break;
                //金币
                case 2:
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                        intent.setClass(mActivity, GoldActivity.class);
                        mActivity.startActivity(intent);
                    }else {
                        intent.setClass(mActivity,LoginActivity.class);
                        intent.putExtra("isset",true);
                        mActivity.startActivity(intent);
                    }
                    break;
                //我的角色
                case 3:
                            // No login check here; getUserMapType does its own check and shows a
                            // toast instead of opening LoginActivity.
                            getUserMapType();
                            break;
                //发布头条
                case 6:
                            // Opens NewsActivity without checking login.
                            intent.setClass(mActivity,NewsActivity.class);
                            mActivity.startActivity(intent);
                            break;
                //版本更新    DT
                case 4:
                    // forceUpdate starts a version check, and the listener registered just after
                    // it receives the result code in arg0.
                    UmengUpdateAgent.forceUpdate(mActivity);
                    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                        @Override
                        public void onUpdateReturned(int arg0, UpdateResponse arg1) {
                            // 0 shows the update dialog with the returned response, 1 reports the
                            // latest version, 2 no Wifi, 3 a timeout; any other code is ignored
                            // silently.
                            switch (arg0) {
                                case 0:
                                    UmengUpdateAgent.showUpdateDialog(mActivity, arg1);
                                    break;
                                case 1:
                                    TLUtil.showToast(mActivity, "此版本为最新版本");
                                    break;
                                case 2:
                                    TLUtil.showToast(mActivity, "目前没有连接Wifi");
                                    break;
                                case 3:
                                    TLUtil.showToast(mActivity, "连接超时");
                                    break;
                            }
                        }
                    });
                    break;
                //个人资料
                case 5:
                    // Reached only from the header row.
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                        intent.setClass(mActivity, PersonInformationActivity.class);
                        mActivity.startActivity(intent);
                    }else {
                        intent.setClass(mActivity,LoginActivity.class);
                        intent.putExtra("isset", true);
                        mActivity.startActivity(intent);
                    }
                    break;
                //我的收藏
                case 7:
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                        intent.setClass(mActivity,ConnectionActivity.class);
                        mActivity.startActivity(intent);
                    }else{
                        intent.setClass(mActivity,LoginActivity.class);
                        intent.putExtra("isset",true);
                        mActivity.startActivity(intent);
                    }
                    break;
                //关于
                case 8:
                        // The about screen opens without checking login.
                        intent.setClass(mActivity,InfoActivity.class);
                        mActivity.startActivity(intent);
                        break;
                    //信息中心
                case 9:
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                        intent.setClass(mActivity, MessageActivity.class);
                        mActivity.startActivity(intent);
                    }else{
                        intent.setClass(mActivity,LoginActivity.class);
                        intent.putExtra("isset",true);
                        mActivity.startActivity(intent);
                    }
                    break;
                //新盘管理
                case 10:
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                        intent.setClass(mActivity, CommunityListActivity.class);
                        // Passes the boolean extra under the key tpyes, exactly as spelled, so
                        // CommunityListActivity must read that same key.
                        intent.putExtra("tpyes", true);
                        mActivity.startActivity(intent);
                    }else{
                        intent.setClass(mActivity,LoginActivity.class);
                        intent.putExtra("isset",true);
                        mActivity.startActivity(intent);
                    }
                    break;
                //我的房源
                    case 11:
                        if (DemoHXSDKHelper.getInstance().isLogined()) {
                        // Logged-in users pick between two house-list screens in a popup instead
                        // of opening one directly.
                        showMyHousePopWindow(lay_head);
                    }else{
                        intent.setClass(mActivity,LoginActivity.class);
                        intent.putExtra("isset",true);
                        mActivity.startActivity(intent);
                    }
                    break;
                //等级排名
                case 12:
                    // The rank screen is gated by login like most other rows.
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                            intent.setClass(mActivity, MyRankActivity.class);
                            mActivity.startActivity(intent);
                        }else{
                            intent.setClass(mActivity,LoginActivity.class);
                            intent.putExtra("isset",true);
                            mActivity.startActivity(intent);
                        }
                    break;
            }

        }
    }
    /**
     * 从找房发布房源 进入我的房源
     * */
    public void showMyHousePopWindow(View parent){
        // The popup and its three click handlers are built only once; later calls skip straight to
        // the display settings below.
        if (housePopWindow == null) {
            inflater=LayoutInflater.from(getActivity());
            View contentView = inflater.inflate(R.layout.popwindow_myhouse_select, null);
            // Full-screen and focusable, so its content view covers the whole window and receives
            // taps outside the two options.
            housePopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            final TextView tv_1=(TextView)contentView.findViewById(R.id.tv_myhouse_1);
            final TextView tv_2=(TextView)contentView.findViewById(R.id.tv_myhouse_2);
            // A tap on the backdrop, outside both options, closes the popup.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(housePopWindow.isShowing()){
                        housePopWindow.dismiss();
                    }
                }
            });
            //找房
            tv_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                            // The first option opens MyHouseActivityFromFound, then closes the
                            // popup.
                            Intent intent = new Intent(mActivity, MyHouseActivityFromFound.class);
                            mActivity.startActivity(intent);
                        housePopWindow.dismiss();
                }
            });
            tv_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second option opens MyHouseActivity, then closes the popup.
                    Intent intent=new Intent(mActivity,MyHouseActivity.class);
                    mActivity.startActivity(intent);
                    housePopWindow.dismiss();
                }
            });
        }
        // These settings are reapplied on every showing; a background drawable is set because on
        // older platform versions a PopupWindow is dismissed by outside touches or the back key
        // only when it has one.
        housePopWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        housePopWindow.setFocusable(true);
        housePopWindow.setOutsideTouchable(true);
        housePopWindow.setBackgroundDrawable(new BitmapDrawable());
        housePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown centered in the window; parent is used only to reach that window.
        housePopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }
    /**
     * 角色选择
     */
    public void showPopWindow(View parent){
        // The first call inflates the layout, finds the widgets and wires the buttons; later calls
        // reuse the same check boxes, whose state is then refreshed by setPopValue.
        if (popWindow == null) {
            inflater=LayoutInflater.from(getActivity());
            View contentView = inflater.inflate(R.layout.pop_my_status, null);
            popWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(contentView);
            setListener();
        }
        // Display settings are reapplied on every showing, matching the house popup.
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }
    /**
     * Must run before setListener and setPopValue, since both use the widgets looked up here.
     */
    public void initPop(View view){
        checkBox1=(CheckBox)view.findViewById(R.id.check1);
        checkBox2=(CheckBox)view.findViewById(R.id.check2);
        checkBox3=(CheckBox)view.findViewById(R.id.check3);
        checkBox4=(CheckBox)view.findViewById(R.id.check4);
        checkBox5=(CheckBox)view.findViewById(R.id.check5);
        btn_yes=(Button)view.findViewById(R.id.btn_yes);
        btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
    }
    /**
     * Each box shows its stored type: checked exactly when the type is 1.
     */
    public void setPopValue(){
        // If userMapType is null the boxes keep whatever state they last had.
        if (userMapType!=null){
            checkBox1.setChecked(userMapType.getType0()==1);
            checkBox2.setChecked(userMapType.getType1()==1);
            checkBox3.setChecked(userMapType.getType2()==1);
            checkBox4.setChecked(userMapType.getType3()==1);
            checkBox5.setChecked(userMapType.getType4()==1);

        }
    }
    /**
     * Confirm posts the current boxes through updateMapUserType, and the popup closes only when
     * the server replies with status "1".
     */
    public void setListener(){
        btn_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMapUserType();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the window without sending anything. The next showing sets the
                // boxes from the stored types again.
                popWindow.dismiss();
            }
        });
    }

}
