/*
 * Shows a full-screen about page with a back button, an image that opens a scrollable description
 * dialog, and a text view that places a phone call. All three views share one click listener, the
 * activity itself, which switches on the view id.
 */
package com.fenrino.android_dting.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;

public class InfoActivity extends BaseActivity implements View.OnClickListener{
    
    private ImageButton btn_back;
    private TextView title;
    private TextView tv_call;
    private ImageView tv_info_click;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flags are set on the window before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_info);
        init();
    }
    
    /**
     * 初始化页面
     */
    private void init(){
       tv_call=(TextView) findViewById(R.id.tv_call);
       btn_back = (ImageButton) findViewById(R.id.btn_back);
       btn_back.setVisibility(View.VISIBLE);
       title = (TextView) findViewById(R.id.tv_title);
       tv_info_click=(ImageView) findViewById(R.id.tv_info_click);
       title.setText("关于鼎廷");
       //设置点击监听
       btn_back.setOnClickListener(this);
       tv_info_click.setOnClickListener(this);
       tv_call.setOnClickListener(this);
      
       
    }
    
    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.tv_info_click:
            AlertDialog.Builder dialog=new AlertDialog.Builder(InfoActivity.this);
            TextView textView=new TextView(InfoActivity.this);
            // The text view is wrapped in a ScrollView so the long description can scroll inside
            // the dialog; a new dialog is built on each tap.
            ScrollView scrollView=new ScrollView(InfoActivity.this);
            scrollView.setPadding(10, 5, 5, 5);
            textView.setTextSize(18);
            textView.setText("＂鼎廷＂应用是＂某示例企业＂为中国人打造的首款针对于房地产的移动社交生态系统,为中国广大房地产人士在房地产市场营销环节中提供强有力的多方位解决方案；鼎廷有效地解决了有房者、经纪人、找房者、看房专车、装饰、装潢等相关人士业务方面的＂痛点＂；鼎廷让卖房、买房、租房、装饰、装潢等多方人士沟通更便捷、更省时、更省力、更省钱……。同时，鼎廷房地产社交（社群）、房地产投融资、免费电话、即时看房、合同文件传输、地理位置社交、房源客源星级评价等系统工具为业务开展保驾护航。系统工具的运行产生的海量真实的数据为终端客户（房地产开发公司、房地产经纪公司、销售经纪人、装饰装潢公司、装饰装潢人员、装饰装潢供应商等）提供专业和完整的客源开展渠道，充分地进行资源整合，从而形成强大的营销能力。中国梦！房产梦！鼎廷梦！你我梦！");
            scrollView.addView(textView);
            dialog.setView(scrollView);
            // The only button just dismisses the dialog and does nothing else.
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            break;
        case R.id.tv_call:
            //用intent启动拨打电话  
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ "4000000000")); startActivity(intent);  

            break;
        default:
            break;
        }
    }
}
