/*
 * Works out the launcher activity from the package manager instead of naming a class. It starts
 * that activity with the MAIN intent and waits until the news list has rows and about a second
 * more. It then walks the view tree collecting visible texts, draws the decor view into a bitmap
 * and writes it as a PNG. The assertion needs the home label among the collected texts.
 */
package com.fenrino.android_dting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: launches the manifest's launcher activity with the backend stand-in running,
 * prints what the screen shows and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first matching launcher and throws if the manifest declares none.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		View root = activity.getWindow().getDecorView();
		final ListView news = (ListView) activity.findViewById(R.id.show_news);
		// Waits for the news list to be filled by the backend's reply.
		ServerRule.waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		// Twenty 50 ms sleeps make about a second; after each one the looper runs, so image
		// callbacks posted in the meantime are handled.
		for (int i = 0; i < 20; i++) { // a second for the images to arrive
			Thread.sleep(50);
			ServerRule.waitFor(() -> true);
		}
		StringBuilder shown = new StringBuilder();
		print(root, shown);
		System.out.println("== " + cls.getName() + " shows:\n" + shown);
		// createBitmap rejects a zero size, so an unlaid-out root of 0×0 still gives a 320×480
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 320), Math.max(root.getHeight(), 480),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates the target folder relative to the working directory, which the FileOutputStream
		// below needs to exist.
		new java.io.File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The message is the whole printed text, so a failure shows what the screen did hold.
		assertTrue(shown.toString(), shown.indexOf("首页") >= 0);
	}

	private static void print(View view, StringBuilder out) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped; buttons are TextViews too, so their labels are printed as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
