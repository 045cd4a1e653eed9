/*
 * A layout with three number pickers for rooms, living rooms and bathrooms, each offering 1 to 9,
 * whose current picks are joined into one string. Only the XML constructor exists, so the view is
 * made by inflation; init must run before initValue, because initValue uses the pickers that init
 * finds.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrino.android_dting.R;

import java.util.ArrayList;
import java.util.List;

public class SelectHouseType extends LinearLayout {

	private ScrollerNumberPicker shi;
	private ScrollerNumberPicker ting;
	private ScrollerNumberPicker wei;
	private TextView tv_yes;

	public SelectHouseType(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initValue();
	}

	
	public void init()
	{
		setBackgroundColor(Color.parseColor("#55555555"));
		inflate(getContext(), R.layout.select_house_view, this);
		shi = (ScrollerNumberPicker) findViewById(R.id.shi);
		ting = (ScrollerNumberPicker) findViewById(R.id.ting);
		wei = (ScrollerNumberPicker) findViewById(R.id.wei);
		tv_yes = (TextView) findViewById(R.id.tv_yes);
	}
	
	public void initValue(){
		// 选择框数据初始化
		List<String> shiString = new ArrayList<String>();
		List<String> tingString = new ArrayList<String>();
		List<String> weiString = new ArrayList<String>();
		// The labels run from 1 to 9, since the bound of 10 is exclusive.
		for (int i = 1; i < 10; i++) {
			shiString.add(i + "室");
		}
		for (int i = 1; i < 10; i++) {
			tingString.add(i + "厅");
		}
		for (int i = 1; i < 10; i++) {
			weiString.add(i + "卫");
		}
		shi.setData(shiString);
		ting.setData(tingString);
		wei.setData(weiString);
	}

	public String getString(){
		// Joins the three selected texts in order with no separator, for example 2室1厅1卫.
		return shi.getSelectedText()+ting.getSelectedText()+wei.getSelectedText();
	}
}
