/*
 * Robolectric tests that drive the login screen (MainActivity) against a local test server and
 * check what each action leaves behind: rows in the local SQLite tables, stored preferences, the
 * dialog shown and the activity started next. The helpers alert and one read the newest real alert
 * and a single SQL value, and setStoreVersion rewrites the STORE_APP version on the server. The
 * version tests restore "1.05.096" in finally, because sameStoreVersionShowsNoPrompt expects that
 * exact value.
 */
package com.ixtetec.mobile.dionysos.misx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.misx.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.misx.activity.PolicyActivity;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_TargetServer;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The login screen: login, saved ID, target server, store version and privacy link. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void rightLoginReplacesTheLocalTablesAndOpensTheMenu() {
		// user02 is logged in first, so the counts below show that user01's login replaces those
		// rows rather than adding to them.
		TestSupport.login("user02", "pass02");
		MainActivity main = TestSupport.start();

		TestSupport.typeLogin(main, "user01", "pass01");
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Activity_Menu menu = TestSupport.next(main, Activity_Menu.class);
		// The menu activity is already started here, so the test waits for the company name before
		// checking the other tables.
		TestSupport.waitFor(() -> one("SELECT GROUP_CONCAT(COM_NM) FROM GLOBAL_DATA_COMPANY_INFO").equals("한빛주류(주)"));

		assertEquals("", ((EditText) main.findViewById(R.id.edt_main_pwd)).getText().toString());
		assertEquals("user01", one("SELECT GROUP_CONCAT(USER_ID) FROM GLOBAL_DATA_USER_INFO"));
		// user01's company (HANBIT) alone: 38 menus, 2 branches, 3 sales reps, 2 warehouses
		assertEquals("38", one("SELECT COUNT(*) FROM GLOBAL_DATA_MENU"));
		assertEquals("01,02", one("SELECT GROUP_CONCAT(NODE_CODE) FROM GLOBAL_DATA_NODE_CODE"));
		assertEquals("3", one("SELECT COUNT(*) FROM GLOBAL_DATA_SAL_CHRG_CD"));
		assertEquals("2", one("SELECT COUNT(*) FROM GLOBAL_DATA_WH_CD"));
		// checkLocalDb stores the login URL of the chosen server under dionysos_server, so it must
		// be the test server's address plus "/Main".
		assertEquals(TestSupport.server().address() + "/Main", menu.getGlobalVariable("dionysos_server"));
	}

	@Test
	public void wrongPasswordShowsTheAlertAndStays() {
		TestSupport.freshInstall();
		MainActivity main = TestSupport.start();

		TestSupport.typeLogin(main, "user01", "wrong");
		TestSupport.waitFor(() -> alert() != null);

		assertEquals("로그인 정보를 찾을 수 없습니다.", shadowOf(alert()).getMessage().toString());
		// A failed login opens no screen and writes no user row.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("0", one("SELECT COUNT(*) FROM GLOBAL_DATA_USER_INFO"));
	}

	@Test
	public void checkedSaveIdRestoresTheIdOnTheNextStart() {
		TestSupport.freshInstall();
		MainActivity main = TestSupport.start();
		((CheckBox) main.findViewById(R.id.ckb_save_id)).setChecked(true);
		TestSupport.typeLogin(main, "user01", "pass01");
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

		MainActivity next = TestSupport.start();

		assertEquals("user01", ((EditText) next.findViewById(R.id.edt_main_id)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.ckb_save_id)).isChecked());
	}

	@Test
	public void fiveTapsOnTheVersionChooseTheServerOfTheLogin() {
		TestSupport.freshInstall();
		MainActivity main = TestSupport.start();
		// Four taps are not enough; the dialog only appears on the fifth.
		for (int i = 0; i < 4; i++) main.findViewById(R.id.main_btn_target_server).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		main.findViewById(R.id.main_btn_target_server).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof Cd_TargetServer);
		dialog.findViewById(R.id.cd_target_server_rb_dos).performClick();
		dialog.findViewById(R.id.cd_target_server_btn_OK).performClick();
		assertEquals("DOS", main.getPreferences("TARGET_SERVER"));

		// Without the dionysos.host setting the login goes to the code's own address for DOS; a
		// proxy on this machine (the stub server, which refuses the tunnel) takes the request.
		List<URI> asked = new CopyOnWriteArrayList<>();
		ProxySelector system = ProxySelector.getDefault();
		int port = URI.create(TestSupport.server().address()).getPort();
		// Every URI the app asks to connect to is recorded and sent to the test server's port as
		// an HTTP proxy, so the DOS address can be checked without reaching it.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				asked.add(uri);
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		// Clearing the property makes the login use the address built into the code for DOS.
		System.clearProperty("dionysos.host");
		try {
			MainActivity next = TestSupport.start();
			TestSupport.typeLogin(next, "user01", "pass01");
			// the login thread ends with the refused connection's alert
			TestSupport.waitFor(() -> alert() != null);
		} finally {
			// The default selector is restored even on failure, so later tests do not connect
			// through this proxy.
			ProxySelector.setDefault(system);
			TestSupport.server();
		}
		// Passing asked.toString() as the message lists every recorded URI if the assertion fails.
		assertTrue(asked.toString(), asked.contains(URI.create("https://stage.app-server.example/Main")));
	}

	@Test
	public void newerStoreVersionShowsTheUpdatePrompt() {
		TestSupport.freshInstall();
		// 1.05.097 is one above the installed 1.05.096 in its last part, so the update prompt is
		// expected.
		setStoreVersion("1.05.097");
		try {
			MainActivity main = startAndCheckVersion();

			AlertDialog prompt = alert();
			assertEquals("업데이트", shadowOf(prompt).getTitle().toString());
			assertEquals("새로운 버전이 있습니다.\n보다 나은 사용을 위해 업데이트 해 주세요.", shadowOf(prompt).getMessage().toString());
			assertFalse(main.isFinishing());
		} finally {
			setStoreVersion("1.05.096");
		}
	}

	@Test
	public void olderStoreVersionWithoutLeadingZerosShowsNoPrompt() {
		TestSupport.freshInstall();
		// Read part by part as numbers, 1.5.95 is below 1.05.096 (5 = 05 and 95 < 96), but as
		// plain text "1.5" would sort above "1.05". No prompt means the comparison is numeric.
		setStoreVersion("1.5.95");
		try {
			startAndCheckVersion();

			assertNull(alert());
		} finally {
			setStoreVersion("1.05.096");
		}
	}

	@Test
	public void sameStoreVersionShowsNoPrompt() throws Exception {
		TestSupport.freshInstall();
		MainActivity main = startAndCheckVersion();

		// The installed and store versions match, so the version read from the server is kept and
		// no prompt is shown.
		assertEquals("1.05.096", main.storeVersion);
		assertNull(alert());
	}

	@Test
	public void policyLinkOpensThePrivacyPage() {
		TestSupport.freshInstall();
		MainActivity main = TestSupport.start();

		main.findViewById(R.id.tv_policy).performClick();
		PolicyActivity policy = TestSupport.next(main, PolicyActivity.class);

		WebView web = policy.findViewById(R.id.policy_webview);
		assertEquals("http://www.vendor-erp.example/ex-privacy.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	/** The alert shown last that is no progress dialog, or null. */
	static AlertDialog alert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The loop walks from the newest dialog backwards. ProgressDialog is itself an
		// AlertDialog, so it has to be skipped explicitly or a loading spinner would count as the
		// alert.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	static String one(String sql) {
		// The value comes back as text, which is why counts are compared as strings such as "38".
		return BonaLocalDBUtil.simpleSelectOne(org.robolectric.RuntimeEnvironment.getApplication(), sql);
	}

	private static void setStoreVersion(String version) {
		TestSupport.onServer("UPDATE STORE_APP SET VERSION = '" + version + "'");
	}

	/** Starts the login screen and waits until its store-version check has answered. */
	private static MainActivity startAndCheckVersion() {
		TestSupport.server();
		return TestSupport.start();
	}
}
