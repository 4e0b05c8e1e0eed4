package com.ixtetec.mobile.dionysos.misx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Menu;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import dionysos.stub.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Runs the app the way a user does: fresh install, the stub Dionysos server, the real login. */
public final class TestSupport {

	private static StubServer server;

	private TestSupport() {
	}

	/**
	 * BonaLocalDBUtil keeps a static instance on a fixed path: both start anew. The app's outside
	 * addresses point at the stub server.
	 */
	public static void freshInstall() {
		server();
		try {
			Field instance = BonaLocalDBUtil.class.getDeclaredField("_instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		new File(Config.folderPath + Config.dbName).delete();
	}

	/** The stub server of this class loader, with the app's dionysos.host setting pointed at it. */
	public static StubServer server() {
		if (server == null) {
			try {
				server = new StubServer(Paths.get("stubs/server"), 0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("dionysos.host", server.address());
		return server;
	}

	/** Runs a statement on the stub server's database; a test undoes what it changes there. */
	public static void onServer(String sql) {
		try (Statement st = server().database().createStatement()) {
			st.executeUpdate(sql);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper, clock moving, until the condition holds (server calls run on threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Starts the launcher, MainActivity, and waits for its store-version check, whose thread would
	 * otherwise answer into a later test.
	 */
	public static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		try {
			Field thread = MainActivity.class.getDeclaredField("mBackgroundThread");
			thread.setAccessible(true);
			((Thread) thread.get(main)).join(60000);
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Types the ID and password on the login screen and taps the login button. */
	public static void typeLogin(MainActivity main, String id, String pwd) {
		((EditText) main.findViewById(R.id.edt_main_id)).setText(id);
		((EditText) main.findViewById(R.id.edt_main_pwd)).setText(pwd);
		main.findViewById(R.id.btnLogin).performClick();
	}

	/** From a fresh install, logs in and returns the menu screen once its menus show. */
	public static Activity_Menu login(String id, String pwd) {
		freshInstall();
		MainActivity main = start();
		typeLogin(main, id, pwd);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity_Menu menu = Robolectric.buildActivity(Activity_Menu.class, intent).setup().get();
		waitFor(() -> !BonaLocalDBUtil.simpleSelectOne(menu, "SELECT COUNT(*) FROM GLOBAL_DATA_COMPANY_INFO").equals("0"));
		waitFor(() -> ((android.widget.GridView) menu.findViewById(R.id.gvMenu)).getCount() > 0);
		return menu;
	}

	/** Logs in, taps the menu folder of this name, then the entry whose FORM_ID is the screen. */
	public static <T extends Activity> T openFromMenu(String folder, Class<T> type) {
		Activity_Menu menu = login("user01", "pass01");
		android.widget.GridView grid = menu.findViewById(R.id.gvMenu);
		for (String name : new String[] { folder, type.getSimpleName() }) {
			waitFor(() -> position(grid, name) >= 0);
			int p = position(grid, name);
			grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
		}
		return next(menu, type);
	}

	private static int position(android.widget.GridView grid, String nameOrForm) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Entity_Menu m = (Entity_Menu) grid.getAdapter().getItem(i);
			if (nameOrForm.equals(m.getMENU_NM()) || nameOrForm.equals(m.getFORM_ID())) return i;
		}
		return -1;
	}

	/** The text of the TextView with this id in the activity, dialog or view. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row view that the list's adapter draws for the position. */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Opens the screen that the activity started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
