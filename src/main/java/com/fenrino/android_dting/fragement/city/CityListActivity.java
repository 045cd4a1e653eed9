/*
 * Shows a fixed list of twelve city names in a simple text list. Tapping the back button or any
 * city finishes the screen.
 */
package com.fenrino.android_dting.fragement.city;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;

/**
 * 切换城市: a list of cities; picking one closes the screen.
 */
public class CityListActivity extends BaseActivity {

	/**
	 * The array order is the row order, and a tapped row's position indexes into this array.
	 */
	private String[] citys = { "上海", "北京", "广州", "深圳", "杭州", "南京", "苏州", "天津", "重庆", "成都", "武汉", "西安" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		((TextView) findViewById(R.id.tv_title)).setText("选择城市");
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		// The shared title bar's back button is made visible and wired to close the screen.
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.city_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, citys));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position and id go unused; any row simply closes the screen.
				finish();
			}
		});
	}
}
