package com.fenrino.android_dting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// scratch screenshots by the layouts helper; deleted right after the run
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutsShotScratchTest {
	@ClassRule
	public static ServerRule server = new ServerRule();

	static void shot(Activity a, String name) throws Exception {
		ServerRule.waitFor(() -> false == true || true);
		for (int i = 0; i < 20; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth() > 0 ? root.getWidth() : 320, root.getHeight() > 0 ? root.getHeight() : 480, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/layouts-shot-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}

	@Test
	public void shots() throws Exception {
		MainsActivity m = Robolectric.buildActivity(MainsActivity.class).setup().get();
		shot(m, "head");
		int[] tabs = { R.id.tab_financing, R.id.tab_found, R.id.tab_chart, R.id.tab_my };
		for (int i = 0; i < tabs.length; i++) {
			m.findViewById(tabs[i]).performClick();
			shot(m, "tab" + i);
		}
		shot(Robolectric.buildActivity(com.fenrino.android_dting.my.MyPackageActivity.class).setup().get(), "package");
		shot(Robolectric.buildActivity(com.fenrino.android_dting.wealth.ProductDetailActivity.class, new Intent().putExtra("type", "1")).setup().get(), "productdetail");
		shot(Robolectric.buildActivity(com.fenrino.android_dting.community.NewHouseListActivity.class).setup().get(), "newhouse");
	}
}
