package com.fenrino.android_dting.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class ReleaseProductActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private ReleaseProductActivity a;

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps a date field and confirms the picker. */
	private void date(int id) {
		a.findViewById(id).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ServerRule.waitFor(() -> ((TextView) a.findViewById(id)).length() > 0);
	}

	@Test
	public void releasesAProductWithAPictureAndType() throws Exception {
		ServerRule.login("13800000001");
		a = Robolectric.buildActivity(ReleaseProductActivity.class).setup().get();
		type(R.id.edit_name, "静安稳盈宝");
		type(R.id.edit_date, "6");
		a.findViewById(R.id.select_type).performClick();
		ViewGroup pop = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ViewGroup) ((ViewGroup) pop.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick(); // 月
		type(R.id.edit_amount, "80");
		type(R.id.edit_rate, "7.5");
		type(R.id.et_company, "申城资产");
		type(R.id.edit_tel, "13800000001");
		type(R.id.edit_xiangqing, "详情");
		type(R.id.edit_jy_xieyi, "购买条款");
		type(R.id.edit_bx_xieyi, "保障协议");
		type(R.id.edit_pg_baogao, "风控报告");
		date(R.id.et_product_start_date);
		date(R.id.et_product_end_date);

		a.findViewById(R.id.iv_product).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_play_more);
		choices.performItemClick(null, 0, 0);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		try (FileOutputStream out = new FileOutputStream(a.getTempHeadFile())) {
			Bitmap.createBitmap(130, 130, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);

		a.findViewById(R.id.btn_release).performClick();
		assertEquals("请选择产品类型", ShadowToast.getTextOfLatestToast());
		type(R.id.edit_leixing, "房产");
		a.findViewById(R.id.btn_release).performClick();
		ServerRule.waitFor(a::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JSONObject p = DtingServer.db.find("products", "name", "静安稳盈宝");
		assertEquals("房产", p.getString("productType"));
		assertTrue(p.getString("endTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(p.getString("productUrl").startsWith("/upload/product/"));

		// the newest product heads the finance tab with its term in months, and its detail in days
		MainsActivity m = Robolectric.buildActivity(MainsActivity.class).setup().get();
		m.findViewById(R.id.tab_financing).performClick();
		ServerRule.waitFor(() -> true);
		ListView list = (ListView) m.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.listview);
		ServerRule.waitFor(() -> list.getAdapter().getCount() > 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("静安稳盈宝", text(row, R.id.tv_financeName));
		assertEquals("6月", text(row, R.id.tv_investmentperiod));
		row.findViewById(R.id.listener).performClick();
		ProductActivity d = Robolectric.buildActivity(ProductActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		assertEquals("180天", text(d.getWindow().getDecorView(), R.id.tv_investmenPeriod));
		DtingServer.db.rows("products").remove(p);
	}
}
