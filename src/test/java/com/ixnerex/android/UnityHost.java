package com.ixnerex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.peldevik.sdk.plug.R;

import kfserver.KfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * Does Unity's part, and no more: launches MainActivity under Robolectric with the
 * customer-service stand-in server running, and calls the activity's methods by name from the
 * file that -Dcalls names (one call a line: the method's name, a space, its JSON argument; a name
 * alone calls a method that takes none). Not a test: the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	/** Starts the customer-service stand-in on the port that the slyx_wap_service setting names. */
	public static KfServer startKfServer(int switchType, int thirdSwitch) throws Exception {
		// The server listens on the port of the configured service URL, so the plugin reaches it
		// unchanged.
		String setting = RuntimeEnvironment.getApplication().getString(R.string.slyx_wap_service);
		return new KfServer(Uri.parse(setting).getPort(), switchType, thirdSwitch);
	}

	/** Runs a call, then waits up to five seconds for the threads it started to end. */
	public static void awaitThreadsStartedBy(Runnable call) throws InterruptedException {
		// Snapshot of live threads; any thread new after the call is taken as started by it.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		call.run();
		// One five-second deadline shared by all new threads, not five seconds each.
		long end = System.currentTimeMillis() + 5000;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				// At least 1 ms, because join(0) would wait forever.
				thread.join(Math.max(1, end - System.currentTimeMillis()));
			}
		}
	}

	@Test
	public void run() throws Exception {
		// Log lines go to standard output so the caller sees them.
		ShadowLog.stream = System.out;
		KfServer server = startKfServer(1, 1);
		try {
			Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty()) {
					continue;
				}
				// Split once, because the JSON argument may itself contain spaces.
				String[] call = line.trim().split(" ", 2);
				System.out.println("> " + line.trim());
				Method method = null;
				for (Method m : activity.getClass().getMethods()) {
					// Matched by name and arity only; if several match, the last one found wins.
					if (m.getName().equals(call[0]) && m.getParameterCount() == (call.length > 1 ? 1 : 0)) {
						method = m;
					}
				}
				if (method == null) {
					System.out.println("no such method: " + line.trim());
					continue;
				}
				Method found = method;
				Object[] returned = new Object[1];
				awaitThreadsStartedBy(() -> {
					try {
						// The whole argument is passed as one string.
						returned[0] = call.length > 1 ? found.invoke(activity, call[1]) : found.invoke(activity);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				});
				if (found.getReturnType() != void.class) {
					System.out.println("returned: " + returned[0]);
				}
				// Every activity the call started is built and reported, with its web view's URL
				// if it has one.
				for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
					Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class), intent).setup().get();
					WebView webView = findWebView(started.getWindow().getDecorView());
					System.out.println("started " + intent.getComponent().getClassName()
							+ (webView == null ? "" : ", its web view loads " + shadowOf(webView).getLastLoadedUrl()));
				}
			}
		} finally {
			server.stop();
		}
	}

	/** The first web view in a view's tree, or null. */
	public static WebView findWebView(View view) {
		// Depth-first, so the first web view in child order wins.
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
