/*
 * Hosts five tab fragments in R.id.content and switches between them, while a location client
 * records the latest fix for other code to read through getBdLocation. TABS and fragments share
 * indexes, so the tab view TABS[i] shows fragments[i]. onCreate builds all five fragments, wires
 * the tab views and shows the tab named by the "type" extra, which defaults to 0 (首页).
 */
package com.fenrino.android_dting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.fenrino.android_dting.fragement.ChartFragement;
import com.fenrino.android_dting.fragement.FinancingFragment;
import com.fenrino.android_dting.fragement.FoundFragment;
import com.fenrino.android_dting.fragement.HeadFragment;
import com.fenrino.android_dting.fragement.MyFragment;

/**
 * The main screen: five tabs (首页, 理财, 发现, 聊天, 我的). The extra "type" picks the tab to
 * show and "usertype" the kind of people the 发现 tab shows.
 */
public class MainsActivity extends FragmentActivity implements OnClickListener {

	private static final int[] TABS = { R.id.tab_head, R.id.tab_financing, R.id.tab_found,
			R.id.tab_chart, R.id.tab_my };
	private Fragment[] fragments;
	/**
	 * Index of the tab on screen; it is -1 until the first showTab, so that first call has nothing
	 * to hide.
	 */
	private int current = -1;
	private LocationClient mLocClient;
	/**
	 * Null until the location client reports its first fix.
	 */
	private BDLocation bdLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mains);
		fragments = new Fragment[] { new HeadFragment(), new FinancingFragment(),
				new FoundFragment(getIntent().getIntExtra("usertype", 1)), new ChartFragement(),
				new MyFragment() };
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				bdLocation = location;
			}

			@Override
			public void onReceivePoi(BDLocation location) {
			}
		});
		mLocClient.start();
		showTab(getIntent().getIntExtra("type", 0));
	}

	public BDLocation getBdLocation() {
		return bdLocation;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
		}
		// A fragment is added once, with tag "tab"+index, and after that is only hidden and shown,
		// so its state survives tab switches. For example, going 0 → 3 → 0 hides tab 0 and adds
		// tab 3, then hides 3 and shows 0 again.
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.content, fragments[index], "tab" + index);
		}
		ft.commit();
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setSelected(i == index);
		}
		current = index;
	}

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		super.onDestroy();
	}
}
