package screenstmp;

import static com.fenrino.android_dting.ServerRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.my.ChatMessageTextDetail;
import com.easemob.chatuidemo.activity.my.GrouperListActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.community.CommunityActivity;
import com.fenrino.android_dting.community.CommunityListActivity;
import com.fenrino.android_dting.fragement.city.CityListActivity;
import com.fenrino.android_dting.my.MyTwoDimenCodeActivity;
import com.fenrino.android_dting.my.NewsActivity;
import com.fenrino.android_dting.my.PersonInformationActivity;
import com.fenrino.android_dting.news.JpushReceiver;
import com.fenrino.android_dting.news.NewsDetailActivity;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.wealth.ShowImgActivity;
import com.fenrino.android_dting.wealth.XieyiActivity;
import com.fenrino.android_dting.wxpay.PayActivity;
import com.fenrino.android_dting.zfb.PayDemoActivity;
import com.fenrino.android_dting.zfb.ZFBOrder;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensSmokeTmpTest {
	@Rule public ServerRule server = new ServerRule();

	@Before public void login() {
		UserInfo u = new UserInfo(); u.setUserId("1"); u.setUsername("张三"); u.setMobile("13800000001"); u.setHead("/upload/head1.png");
		SharePreferenceUtils.saveSharePerfence("userinfo", u);
		DemoHXSDKHelper.getInstance().login("13800000001", "123456");
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		if (i == null) i = new Intent();
		i.setClass(RuntimeEnvironment.getApplication(), c);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test public void chat() {
		ChatActivity a = open(ChatActivity.class, new Intent().putExtra("userId", "13800000002").putExtra("userName", "李四"));
		assertEquals("李四", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		((EditText) a.findViewById(R.id.et_sendmessage)).setText("你好");
		a.findViewById(R.id.btn_send).performClick();
		ListView lv = a.findViewById(R.id.list);
		assertEquals(1, lv.getAdapter().getCount());
		System.out.println("ROW " + lv.getAdapter().getItem(0));
		shadowOf(lv).performItemClick(0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatMessageTextDetail.class.getName(), next.getComponent().getClassName());
		ChatMessageTextDetail d = open(ChatMessageTextDetail.class, next);
		assertEquals("你好", ((TextView) d.findViewById(R.id.text)).getText().toString());
		a.findViewById(R.id.tv_grouper).performClick();
		next = shadowOf(a).getNextStartedActivity();
		GrouperListActivity g = open(GrouperListActivity.class, next);
		ListView gl = g.findViewById(R.id.listview);
		assertEquals(1, gl.getAdapter().getCount());
		shadowOf(gl).populateItems();
		shadowOf(gl).performItemClick(0);
		next = shadowOf(g).getNextStartedActivity();
		assertEquals("13800000002", next.getStringExtra("userId"));
		// other user sees it
		DemoHXSDKHelper.getInstance().login("13800000002", "123456");
		assertEquals(1, EMChatManager.getInstance().getMessages("13800000001").size());
	}

	@Test public void person() {
		PersonInformationActivity a = open(PersonInformationActivity.class, null);
		assertEquals("张三", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		a.findViewById(R.id.iv_head).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println("URL " + next.getStringExtra("url"));
		open(ShowImgActivity.class, next);
		a.findViewById(R.id.rl_code).performClick();
		next = shadowOf(a).getNextStartedActivity();
		open(MyTwoDimenCodeActivity.class, next);
		open(XieyiActivity.class, null);
	}

	@Test public void city() {
		CityListActivity a = open(CityListActivity.class, null);
		ListView lv = a.findViewById(R.id.city_list);
		shadowOf(lv).performItemClick(1);
		assertTrue(a.isFinishing());
	}

	@Test public void news() {
		NewsActivity a = open(NewsActivity.class, null);
		a.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_title)).setText("标题一二三四五");
		((EditText) a.findViewById(R.id.edit_content)).setText("内容");
		((EditText) a.findViewById(R.id.source)).setText("来源");
		a.findViewById(R.id.btn_send).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !"请输入标题".equals(ShadowToast.getTextOfLatestToast()));
		System.out.println("NEWS TOAST " + ShadowToast.getTextOfLatestToast());
	}

	@Test public void community() {
		CommunityActivity a = open(CommunityActivity.class, null);
		((EditText) a.findViewById(R.id.et_housesName)).setText("新楼盘");
		((TextView) a.findViewById(R.id.tv_realType)).setText("住宅");
		((EditText) a.findViewById(R.id.et_averagePrice)).setText("12000");
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		System.out.println("HOUSE TOAST " + ShadowToast.getTextOfLatestToast());
		com.fenrino.android_dting.community.bean.NewHouse h = new com.fenrino.android_dting.community.bean.NewHouse();
		h.setHousesName("旧楼盘"); h.setAveragePrice(9000); h.setRealType("别墅"); h.setHousesId("3");
		CommunityListActivity.list = new java.util.ArrayList<>(java.util.Arrays.asList(h));
		CommunityActivity e = open(CommunityActivity.class, new Intent().putExtra("isBianji", Boolean.TRUE).putExtra("type", 0).putExtra("status", 1));
		System.out.println("EDIT NAME " + ((EditText) e.findViewById(R.id.et_housesName)).getText()+" "+((EditText) e.findViewById(R.id.et_averagePrice)).getText()+" "+((TextView) e.findViewById(R.id.tv_realType)).getText()+" "+((TextView) e.findViewById(R.id.tv_title)).getText());
	}

	@Test public void pay() {
		ZFBOrder o = new ZFBOrder(); o.setName("9"); o.setMemo("充值"); o.setPrice("50"); o.setPARTNER(""); o.setSELLER(""); o.setRSA_PRIVATE(""); o.setRSA_PUBLIC(""); o.setHttp("x");
		PayDemoActivity a = open(PayDemoActivity.class, new Intent().putExtra("order", o));
		a.findViewById(R.id.pay).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败，订单未支付", ShadowToast.getTextOfLatestToast());
		PayActivity p = open(PayActivity.class, new Intent().putExtra("result", "9").putExtra("type", "0").putExtra("money", "5000").putExtra("recharge", true));
		System.out.println("PRICE " + ((TextView) p.findViewById(R.id.product_price)).getText());
		p.findViewById(R.id.pay).performClick();
		assertEquals("微信支付失败，订单未支付", ShadowToast.getTextOfLatestToast());
	}

	@Test public void push() {
		Intent i = new Intent(JpushReceiver.ACTION_NOTIFICATION_OPENED).putExtra(JpushReceiver.EXTRA_NOTIFICATION_ID, 1);
		i.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals("1", next.getStringExtra("id"));
		open(NewsDetailActivity.class, next);
	}
}
