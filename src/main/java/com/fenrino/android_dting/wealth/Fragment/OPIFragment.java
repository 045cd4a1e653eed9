/*
 * Shows a purchase form for one product: rate, term, total size, name, end time and unit price,
 * plus a bar showing how much of the total is already invested. The amount field starts at one
 * share and takes focus. Tapping a document label opens that document's text from the Finance in a
 * dialog. The Finance comes only through the one-argument constructor, and with none the fields
 * keep their layout values and taps do nothing. The getters return the amount field and
 * checkboxes, which are null until onCreateView has run.
 */
package com.fenrino.android_dting.wealth.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.testbean.Finance;
import com.fenrino.android_dting.view.MySeekBar;
import com.fenrino.android_dting.view.XieyiDialog;

/**
 * The one-argument constructor is what gives the form its product; an instance made through the
 * no-argument constructor has no Finance.
 */
@SuppressLint("ValidFragment")
public class OPIFragment extends Fragment implements OnClickListener{

	public static String money;
	private Context context;
	private TextView tv_yearPeriod,tv_investmenPeriod,tv_fianceCount,tv_businessName,expire_time,product_price_hint;
	private EditText tv_buyAmount;
	private CheckBox cb_protocol,cb_protocol1,cb_protocol2;
	private TextView tv_protocol_1,tv_protocol_2,tv_protocol_3;
	MySeekBar seekbar;
	TextView tv_seekbar;
	Button btn_call;
	public CheckBox getCb_protocol1() {
		return cb_protocol1;
	}
	public CheckBox getCb_protocol2() {
		return cb_protocol2;
	}
	/**
	 * Held only in this instance and not put in arguments, so an instance made with the
	 * no-argument constructor has none.
	 */
	private Finance finance;
	public OPIFragment(Finance finance) {
		this.finance = finance;
	}
	public OPIFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_opi,null);
		context = getActivity();
		this.initView(view);
		// initValue writes into views, so initView must run first.
		this.initValue();
		tv_buyAmount.requestFocus();
		return view;
	}
	private void initView(View view) {
		tv_yearPeriod = (TextView)view.findViewById(R.id.tv_yearPeriod);
		tv_investmenPeriod = (TextView)view.findViewById(R.id.tv_investmenPeriod);
		tv_fianceCount = (TextView)view.findViewById(R.id.tv_fianceCount);
		tv_businessName = (TextView)view.findViewById(R.id.tv_businessName);
		expire_time = (TextView)view.findViewById(R.id.expire_time);
		tv_buyAmount = (EditText)view.findViewById(R.id.tv_buyAmount);
		cb_protocol = (CheckBox)view.findViewById(R.id.cb_protocol);
		cb_protocol1 = (CheckBox)view.findViewById(R.id.cb_protocol1);
		cb_protocol2 = (CheckBox)view.findViewById(R.id.cb_protocol2);
		tv_protocol_1 = (TextView)view.findViewById(R.id.tv_protocol_1);
		tv_protocol_2 = (TextView)view.findViewById(R.id.tv_protocol_2);
		tv_protocol_3 = (TextView)view.findViewById(R.id.tv_protocol_3);
		product_price_hint = (TextView)view.findViewById(R.id.product_price_hint);
		tv_protocol_1.setOnClickListener(this);
		tv_protocol_2.setOnClickListener(this);
		tv_protocol_3.setOnClickListener(this);
		seekbar = (MySeekBar)view.findViewById(R.id.seekbar);
		tv_seekbar = (TextView)view.findViewById(R.id.tv_seekbar);
	}
	
	public CheckBox getCb_protocol() {
		return cb_protocol;
	}
	/**
	 * 初始化值
	 */
	public void initValue() {
		if(finance != null){
			tv_yearPeriod.setText(finance.getRate() + "%");
			tv_investmenPeriod.setText(finance.getExpires() + "天");
			tv_fianceCount.setText("产品总额"+finance.getSumPrice()+"万元整");
			tv_businessName.setText(finance.getName());
			expire_time.setText(finance.getEndTime());
			// The amount is a count of shares, not money, as the unit price hint below shows.
			tv_buyAmount.setText("1");
			product_price_hint.setText("每份"+finance.getUnitPrice()+"元");
			this.showProtocol();
			
			// Progress is the share of the total (万元) already invested (元), e.g. 25万 of 100万
			// is 25%.
			int pg_seek = (int) (finance.getInvestPrice() * 100 / (finance.getSumPrice() * 10000));
			// The int cast drops any fraction, so 33.9% shows as 33%.
			tv_seekbar.setText(pg_seek + "%");
			seekbar.setProgress(pg_seek);

			
		}
	}
	// 显示协议名称
	private void showProtocol() {
		finance.getProductType();
		// This title matches the one the tv_protocol_1 click passes to its dialog.
		tv_protocol_1.setText("《聚房宝购买条款》");
	}
	@Override
	public void onClick(View v) {
		// Each label opens its own Finance text: purchase terms, guarantee terms or risk report.
		switch (v.getId()) {
		case R.id.tv_protocol_1:
			if(finance != null){
				finance.getProductType();
				showDialogProtocol(finance.getTradeTreaty(), "《聚房宝购买条款》");
			}
			break;
		case R.id.tv_protocol_2:
			if(finance != null){
				showDialogProtocol(finance.getInsureTreaty(), "《聚房宝保障条款》");
			}
			break;
		case R.id.tv_protocol_3:
			if(finance != null){
				showDialogProtocol(finance.getAssessmentReport(), "《聚房宝风控报告》");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 显示协议
	 */
	private void showDialogProtocol2(String message, String title){
		Dialog dialog = new AlertDialog.Builder(getActivity())
		.setIcon(null)
		.setTitle(title)
		.setMessage(message)
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}
	/**
	 * The dialog has one confirm button that dismisses it.
	 */
	private void showDialogProtocol(String message,String title) {
		// Uses the context saved in onCreateView, so it needs a created view.
		XieyiDialog dialog = new XieyiDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}
	public EditText getTv_buyAmount() {
		return tv_buyAmount;
	}
	public void setTv_buyAmount(EditText tv_buyAmount) {
		this.tv_buyAmount = tv_buyAmount;
	}
}
