/*
 * Shows one financial product's details and comments on pages stacked in a vertical drag layout,
 * posts comments, and runs the purchase flow from amount checks through order creation to payment.
 * The Finance passed in the launching intent feeds the title, both fragments and every request, so
 * it must be present before the views are set up. A purchase goes from the btn_buy checks to the
 * payment pop-up, whose choice sets type, and then to buyProduct, which posts addOrder. When the
 * order response arrives, handler stores the returned orderId in id and uses type to continue with
 * WeChat, Alipay or a balance payment. Comment posting and balance payment each report back
 * through their own Handler.
 */
package com.fenrino.android_dting.wealth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.bean.User;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.Finance;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.JackUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.veritalSlide.DragLayout;
import com.fenrino.android_dting.view.BaikeTextView;
import com.fenrino.android_dting.wealth.Fragment.DisCussFragment;
import com.fenrino.android_dting.wealth.Fragment.OPIFragment;
import com.fenrino.android_dting.wxpay.PayActivity;
import com.fenrino.android_dting.zfb.PayDemoActivity;
import com.fenrino.android_dting.zfb.ZFBOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 理财项目详情界面
 *
 */
public class ProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reused for both payment launches; sendPage and sendWeixin each set its target class and
     * extras, start it and then finish this screen.
     */
    private Intent intents = new Intent();
    /**
     * Filled only by handler after addOrder succeeds, so sendWeixin, sendPage and sendBalance can
     * only run after that response.
     */
    private String id; // 创建订单返回的订单号
    private Finance finance;
    private UserInfo userInfo;
    private User user;
    private ZFBOrder order = new ZFBOrder();
    /**
     * Set by the pop-up option click just before buyProduct, sent to the server as payType, and
     * read again by handler when the order response arrives to pick the payment path.
     */
    private int type = 0;// 判断的付款方式0-微信 1-支付宝 2-余额
    /**
     * Passed unchanged to the WeChat payment screen as the "recharge" extra.
     */
    private Boolean recharge = true;
    private LayoutInflater inflater;
    /**
     * Created on the first buy and then kept, so later buys reuse the same pop-up and its
     * listeners; handler2 dismisses it after a successful balance payment.
     */
    private PopupWindow pop;
    private LinearLayout ll_zfb;
    private LinearLayout ll_weixin;
    private LinearLayout ll_balance;
    Button btn_call;
    private Button btn_buy;
    // 理财详情
    private OPIFragment opiFragment;
    // 理财评论
    private DisCussFragment cussFragment;
    private ImageButton btn_back;
    private TextView tv_title;
    private Button bt_sendConnect;
    private EditText edit_connect;
    private DragLayout dragLayout;
    private LinearLayout lv_linlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_product);
        // The extra key is spelled "fiance", and the launching screen must use exactly that key;
        // otherwise finance is null and findViewById fails at getName.
        finance = (Finance) getIntent().getSerializableExtra("fiance");
        // Cached here and refreshed in onResume, so after returning from the login screen the
        // btn_buy login check sees the new user.
        userInfo = (UserInfo) SharePreferenceUtils.getUserInfo();
        findViewById();

    }

    // 初始化界面
    public void findViewById() {
        // Must run before any click can arrive, because onClick and the payment code read the
        // views and fragments assigned here.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(finance.getName());
        btn_buy = (Button) findViewById(R.id.btn_buy);
        edit_connect = (EditText) findViewById(R.id.edit_connect);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        lv_linlayout=(LinearLayout)findViewById(R.id.lv_linlayout);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        // 评论控制
        bt_sendConnect=(Button)findViewById(R.id.bt_sendConnect);
        // 理财碎片管理
        opiFragment = new OPIFragment(finance);
        // Both fragments receive the same Finance; the detail fragment also owns the two protocol
        // checkboxes and the amount field that the buy and payment code read back later.
        cussFragment = new DisCussFragment(finance);

        // 评论监听器
        bt_sendConnect.setOnClickListener(this);
        // 添加碎片
        getSupportFragmentManager().beginTransaction()
                .add(R.id.first, opiFragment)
                .add(R.id.second, cussFragment).commit();
        // 滑动监听
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {

            }
        };
        // 滑动
        dragLayout = (DragLayout) findViewById(R.id.draglayout);
        // The listener's body is empty, so reaching the next page only moves the layout and
        // triggers nothing else.
        dragLayout.setNextPageListener(nextIntf);
        btn_call = (Button) findViewById(R.id.btn_call);
        btn_call.setOnClickListener(this);
    }

    public LinearLayout getLv_linlayout() {
        return lv_linlayout;
    }

    public void setLv_linlayout(LinearLayout lv_linlayout) {
        this.lv_linlayout = lv_linlayout;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                break;
            // 发起评论
            case R.id.bt_sendConnect:
                // Comment posting checks the chat SDK login state, not the cached userInfo used by
                // the buy button.
                if(DemoHXSDKHelper.getInstance().isLogined()){
                    // Only a completely empty field is rejected; text made only of spaces passes
                    // and is posted.
                    if(!edit_connect.getText().toString().equals(""))
                        sendCommentConnect();
                    else {
                        TLUtil.showToast(ProductActivity.this,"内容不能为空");
                    }
                }else {
                    TLUtil.showToast(ProductActivity.this,"请先登录");
                }
                break;
            case R.id.btn_call:
                // 拨打电话
                try {
                    Intent _Intent = new Intent();
                    _Intent.setAction(Intent.ACTION_CALL);
                    // Any exception from starting the call, including the SecurityException thrown
                    // when call permission has not been granted, lands in the catch below and
                    // shows the wrong-number toast.
                    _Intent.setData(Uri.parse("tel:" + finance.getMobile()));
                    startActivity(_Intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    JackUtil.showToast(ProductActivity.this, "号码错误！");
                }

                break;
            case R.id.btn_buy:
                // CheckTimeIsOk returns true while the product's end time is still at or after
                // now, which this case treats as the public notice period, so buying is refused
                // until that time has passed.
                if(CheckTimeIsOk())
                {
                    JackUtil.showToast(getApplicationContext(),"产品处于公示期间，不允许购买");
                    break;
                }

                // Both protocol boxes in the detail fragment must be ticked before any other check
                // runs.
                if(opiFragment.getCb_protocol().isChecked()&&opiFragment.getCb_protocol2().isChecked()){
                    // Logged in here means a cached userInfo exists; without one the user is sent
                    // to LoginActivity.
                    if (userInfo != null) {

                        if(opiFragment.getTv_buyAmount().getText().toString().equals("")){
                           JackUtil.showToast(ProductActivity.this,"购买数量不能为空");
                            break;
                        }
                        // The amount field must hold digits only; Long.parseLong throws
                        // NumberFormatException for any other text.
                        long count=Long.parseLong(opiFragment.getTv_buyAmount().getText().toString());
                        if(count<=0){
                            JackUtil.showToast(ProductActivity.this,"购买数量不能为0");
                            break;
                        }else if(count*finance.getUnitPrice()>finance.getSumPrice()*10000){
                            JackUtil.showToast(ProductActivity.this,"购买数量不能超过总额");
                            break;
                        }

                    // Anchored on btn_buy but shown centred over the whole screen.
                    showPayPopWindow(btn_buy);
                    } else {
                        Intent intent = new Intent(ProductActivity.this,
                                LoginActivity.class);
                        Toast.makeText(ProductActivity.this, "请先登录", 0).show();
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(ProductActivity.this, "请仔细阅读协议内容", 0).show();

                }

                break;
            // These three ids belong to the pop-up layout and reach this listener only after
            // initPayView has wired them.
            case R.id.ll_weixin:
                // WeChat and Alipay create the order at once, while the balance option first asks
                // for confirmation through showDialog, whose OK button calls buyProduct with type
                // already set.
                type = 0;
                // 微信支付
                buyProduct();
                break;
            case R.id.ll_zfb:
                type = 1;
                buyProduct();
                break;
            case R.id.ll_balance:
                type = 2;
                showDialog("确认购买" + finance.getName() + "?");
                break;
            default:
                break;
        }
    }

    /**
     * Reuses a generic dialog layout, hiding its call and wealth sections so that only the message
     * text shows; confirming starts buyProduct and cancelling simply closes the dialog.
     */
    private void showDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.city_dialog_item, null);
        // 内容
        BaikeTextView text = (BaikeTextView) view
                .findViewById(R.id.customTextview);
        View layout_call = view.findViewById(R.id.dialog_call);
        View caifu = view.findViewById(R.id.caifu);
        layout_call.setVisibility(View.GONE);
        caifu.setVisibility(View.GONE);
        text.setText(message);
        dialog.setView(view);
        dialog.setPositiveButton("确定", new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                buyProduct();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();

    }

    // 发送评论
    private void sendCommentConnect() {
        // Reads the user from the "userinfo" preference entry rather than from the cached userInfo
        // field.
        UserInfo userInfo=(UserInfo)SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);

        try {
            JSONObject json = new JSONObject();
            Map<String, Object> params =new HashMap<String, Object>();
            json.put("productId", finance.getProductId());
            json.put("userId", userInfo.getUserId());
            json.put("commentContent",edit_connect.getText().toString());
            // The JSON text is URL-encoded as UTF-8 and sent as the single "json" form parameter,
            // the same wrapping that buyProduct and sendBalance use.
            params.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
            // The field is cleared before the request goes out, so the typed text is gone even if
            // the server rejects the comment.
            edit_connect.setText("");
            // An empty progress text is passed, and the reply is handled by handler4.
            HttpUtil.sendHttp(this, handler4, "", params, Constans.ADDPRODUCTCOMMENT);
        } catch (Exception e) {
            // Any failure while building the request only prints the stack trace; the user sees no
            // toast.
            e.printStackTrace();
        }

    }
    /**
     * Receives the addOrder response. On status "1" it stores orderId in id and continues with the
     * method chosen in the pop-up: 0 for WeChat, 1 for Alipay, 2 for balance. Any other status
     * shows the server message, and messages whose what is not 1000000 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1000000 == msg.what) {
                JSONObject json = (JSONObject) msg.obj;
                // 提示信息
                String message = json.getString("message");
                // 状态
                String status = json.getString("status");
                if (status.equals("1")) {
                    // 成功
                    id = json.getString("orderId");
                    if (type == 0) {// 微信跳转
                        sendWeixin();
                    } else if (type == 1) {// 支付宝跳转
                        sendPage();
                    } else if (type == 2) {// 余额

                        sendBalance();
                    }
                } else {
                    TLUtil.showToast(ProductActivity.this, message);
                }

            }

        }
    };
    /**
     * Receives the payByBalance response; only on status "1" is the payment pop-up dismissed,
     * otherwise it stays open after the message toast.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1000000 == msg.what) {
                JSONObject json = (JSONObject) msg.obj;
                // 提示信息
                String message = json.getString("message");
                // 状态
                String status = json.getString("status");
                if (status.equals("1")) {
                    // 成功
                    TLUtil.showToast(ProductActivity.this, message);
                    pop.dismiss();
                } else {
                    TLUtil.showToast(ProductActivity.this, message);
                }

            }

        }
    };
    private Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (HttpUtil.SUCCESS == msg.what) {
                JSONObject json = (JSONObject) msg.obj;
                // 提示信息
                String message = json.getString("message");
                // 状态
                String status = json.getString("status");
                // On success the comment list is refreshed through a static call on
                // DisCussFragment, not through the cussFragment instance.
                if (status.equals("1")) {
                    // 成功
                    TLUtil.showToast(ProductActivity.this, message);
                    // 刷新评论列表
                    DisCussFragment.getCommmentList();
                } else {
                    TLUtil.showToast(ProductActivity.this, message);
                }

            }

        }
    };

    // 选择支付方式
    public void showPayPopWindow(View parent) {
        // The pop-up and its view are built only once, and initPayView runs on that first build so
        // that the option clicks reach onClick.
        if (pop == null) {
            inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.pay_order, null);
            pop = new PopupWindow(view,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            initPayView(view);
        }

        // The display settings below are applied again on every call, including when the existing
        // pop-up is reused.
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        // 设置popwindow的点击事件
        pop.setFocusable(true);
        // 设置popwindow 的屏幕外面的点击事件
        pop.setOutsideTouchable(true);
        // 设置声明pop的背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 软键盘弹出时调整popwindow大小
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置popwindow 的显示位置
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    // 初始化支付方式选项
    private void initPayView(View view) {
        // 余额
        ll_balance = (LinearLayout) view.findViewById(R.id.ll_balance);
        // Each option uses this activity as its listener, so the choice is handled by the shared
        // onClick switch.
        ll_balance.setOnClickListener(this);
        // 支付宝支付
        ll_zfb = (LinearLayout) view.findViewById(R.id.ll_zfb);
        ll_zfb.setOnClickListener(this);
        // 微信支付
        ll_weixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);

    }

    // 支付宝页面跳转
    protected void sendPage() {

        // For Alipay the price is count × unitPrice formatted with String.valueOf(double), for
        // example 2 × 150.5 gives "301.0"; the order name is the server order id.
        intents.setClass(this, PayDemoActivity.class);
        order.setPARTNER(Constans.PARTNER);
        order.setSELLER(Constans.SELLER);
        order.setRSA_PRIVATE(Constans.RSA_PRIVATE);
        order.setRSA_PUBLIC(Constans.RSA_PUBLIC);
        order.setHttp("http://203.0.113.10/dting/wap/orderAlipaynotify");
        order.setName(id);
        order.setMemo(finance.getName());
        // Uses Integer.parseInt, unlike Long.parseLong elsewhere, so amounts above
        // Integer.MAX_VALUE throw here.
        int count = Integer.parseInt(opiFragment.getTv_buyAmount().getText().toString());
        double fee = count * finance.getUnitPrice();
        order.setPrice(String.valueOf(fee));
        intents.putExtra("order", order);
        startActivity(intents);
        // finish closes the product screen, so the user does not return here after payment.
        finish();
    }

    // 微信跳转
    protected void sendWeixin() {
        // Passes the server order id as "result" together with the amount in hundredths of the
        // price unit.
        intents.setClass(ProductActivity.this, PayActivity.class);
        intents.putExtra("result", id);
        intents.putExtra("recharge", recharge);
        intents.putExtra("type", "1");
        // The amount is scaled by 100 and the long cast drops any fraction; for example, 2 × 150.5
        // × 100 = 30100.0 is sent as "30100".
        double dou1 = Long.parseLong(opiFragment.getTv_buyAmount().getText().toString()) * finance.getUnitPrice() * 100;
        String wxAmount = String.valueOf((long) dou1);
        intents.putExtra("money", String.valueOf(wxAmount));
        startActivity(intents);
        finish();
    }

    /**
     * Creates the server order through addOrder, and handler then continues with payment. It
     * requires the chat SDK login; otherwise it opens LoginActivity with "isset" true and sends
     * nothing.
     */
    public void buyProduct() {
        if (HXSDKHelper.getInstance().isLogined()) {
            try {
                userInfo = (UserInfo) SharePreferenceUtils.getUserInfo();
                JSONObject json = new JSONObject();

                // The fee sent with the order is count × unitPrice with the fraction dropped by
                // the long cast; for example, 3 × 0.5 = 1.5 is sent as "1". The Alipay and WeChat
                // amounts are computed separately.
                double dou1 = Long.parseLong(opiFragment.getTv_buyAmount().getText().toString()) * finance.getUnitPrice() ;
                String wxAmount = String.valueOf((long) dou1);
                Map<String, Object> params = new HashMap<String, Object>();
                json.put("userId", userInfo.getUserId());
                json.put("productId", finance.getProductId());
                json.put("payType", type);
                json.put("fee", wxAmount);
                params.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
                // The reply goes to handler; "购买中..." is the progress text handed to HttpUtil.
                HttpUtil.sendHttp(this, handler, "购买中...", params, "addOrder");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("isset", true);
            startActivity(intent);
        }

    }

    // 余额支付
    private void sendBalance() {
        // Pays the order created by addOrder from the account balance, sending only userId and the
        // stored id with no amount; the reply goes to handler2.
        try {
            userInfo = (UserInfo) SharePreferenceUtils.getUserInfo();
            JSONObject json = new JSONObject();

            finance.getSumPrice();
            Map<String, Object> params = new HashMap<String, Object>();
            json.put("userId", userInfo.getUserId());
            json.put("orderId", id);
            params.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
            HttpUtil.sendHttp(this, handler2, "购买中...", params, "payByBalance");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here keeps userInfo current after returning from LoginActivity, which the
        // btn_buy login check relies on.
        userInfo = (UserInfo) SharePreferenceUtils.getUserInfo();
    }

    public Finance getFinance() {
        return finance;
    }
    // 验证产品公示期间
    public  Boolean CheckTimeIsOk()
    {
         // Returns true when the end time, parsed as "yyyy-MM-dd HH:mm" in the device's default
         // time zone, is at or after the current time. If the end time is null or badly formatted,
         // endTime2 keeps the Date created at the start of the method. That Date is never later
         // than the current time, so the result is then true only if both readings fall in the
         // same millisecond.
         String endTime=finance.getEndTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date endTime2=new Date();
        Boolean bl=false;
        try {
            endTime2 = sdf.parse(endTime);
        }catch (Exception e){
            e.printStackTrace();
            bl=false;
        }
        if(endTime2.getTime()>=System.currentTimeMillis()){

            bl=true;

        }else{

            bl=false;
        }
        return bl;

    }
    public static int boolean_check;

}
