/*
 * Runs the app under Robolectric as the device would: it finds the MAIN/LAUNCHER activity in the
 * manifest, starts it, prints the view tree with indents and saves a PNG of the drawn screen. The
 * print helper recurses through ViewGroups, adding two spaces per level.
 */
package co.uk.calnolin.bhg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: in Robolectric, the host here, it launches the activity that the manifest
 * marks MAIN/LAUNCHER, prints the screen's views and saves a picture of it to target/home.png.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// The first matching activity is taken; if the manifest declares none, get(0) throws.
		ActivityInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		// Setting the class makes the MAIN intent explicit, so the activity is started with the
		// same intent the launcher would send.
		main.setClassName(launcher.packageName, launcher.name);
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main)
				.setup().get();
		System.out.println("Started " + launcher.name + " from the manifest's launcher entry");

		View root = activity.getWindow().getDecorView();
		print(root, "");
		// The bitmap takes the root's size after setup has laid it out; a width or height of zero
		// would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, and the write fails if target does not
		// exist there.
		try (OutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved a picture of the screen to target/home.png");
	}

	private static void print(View view, String indent) {
		// Views with no id print no name; any TextView, and so any of its subclasses such as
		// Button and EditText, also prints its text in quotes.
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
