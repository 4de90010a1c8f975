/*
 * Starts the local backend, then runs the nested Robolectric test in the same process through
 * JUnitCore. The test builds the Login activity, prints the text of each visible text view under
 * its window, and draws the window into a PNG. The server has to be up before the test runs, and
 * the finally block stops it even when the run throws.
 */
package kr.talmelia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.BackendServer;

/**
 * The start: runs the stand-in backend, opens the launcher activity (Login) in Robolectric, prints
 * the texts on its screen, writes a picture of it to target/login.png and stops.
 */
public class StartLogin {

	public static void main(String[] args) throws Exception {
		// Set before JUnitCore creates the Robolectric runner, so the runner sees it.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
		System.out.println("Stand-in backend on " + server.baseUrl());
		try {
			// Failures are only printed, not rethrown, so the process still reaches the exit call
			// with status 0.
			for (Failure f : JUnitCore.runClasses(Screen.class).getFailures()) {
				System.out.println(f.getTrace());
			}
		} finally {
			server.stop();
		}
		// Ends the JVM even if threads left by the run are still alive.
		System.exit(0);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screen {

		@Test
		public void show() throws Exception {
			Login login = Robolectric.buildActivity(Login.class).setup().get();
			View root = login.getWindow().getDecorView();
			System.out.println("Screen: " + login.getClass().getSimpleName());
			printTexts(root);
			// Uses the laid-out decor size; a zero width or height makes createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// Relative to the working directory; a missing target folder makes the stream
			// constructor throw FileNotFoundException.
			File png = new File("target/login.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + png.getAbsolutePath());
		}

		private static void printTexts(View view) {
			// Returning here skips the whole subtree of an invisible or gone view.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				// The hint is added in parentheses only when one is set.
				String hint = text.getHint() == null ? "" : "  (" + text.getHint() + ")";
				System.out.println("  [" + view.getClass().getSimpleName() + "] " + text.getText() + hint);
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					printTexts(group.getChildAt(i));
				}
			}
		}
	}
}
