/*
 * Drives the bank account, card and card sales screens from the funds menu through their searches,
 * detail dialogs and login pickers, and checks the text they show. Most tests share helpers.
 * sdcash2, sdcard2 and sdcardSale open a screen, set its range and wait for its summary line.
 * pickCert taps a certificate field and picks the first login that matches the typed text. dialog
 * waits for a dialog of a given type to show and returns the last one of that type. The waits key
 * on the prefix of a summary text, which is how each test knows a load has finished.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static com.ixtetec.mobile.dionysos.misx.TestSupport.row;
import static com.ixtetec.mobile.dionysos.misx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_Cert;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SDCARD2_Detail;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SDCASH2_Detail;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SDCASH_SALE_Detail;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bank and card screens, from Search or a tap through the stub Dionysos server (registered
 * logins, stubs/server/data/60_cert.sql) and the scraping engine stand-in (stubs/engine) to what
 * they show. Dates: January 2024.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardScreensTest {

	@Test
	public void sdcash2ShowsTheBalancesOfTheRegisteredAccounts() {
		Activity_SDCASH2 screen = sdcash2();

		ListView lv = screen.findViewById(R.id.lv_sd_cash2);
		// the 004 certificate login has a third account that isn't registered: left out
		assertEquals("계좌 : 3건  /  총 잔액 : 13,300,000", text(screen, R.id.tv_sd_cash2_BALANCE));
		// The three accounts sum to 13,300,000: with 9,150,000 on row 0 and 950,000 on row 2, row
		// 1 holds 3,200,000.
		assertEquals("(국민은행)기업자유예금-한빛주류", text(row(lv, 0), R.id.tv_ul_sd_cash2_adapter_ACCOUNT_NM));
		assertEquals("잔액 : 9,150,000원", text(row(lv, 0), R.id.tv_ul_sd_cash2_adapter_BALANCE_AMT));
		assertEquals("1005301234567", text(row(lv, 2), R.id.tv_ul_sd_cash2_adapter_ACCOUNT_NO));
		assertEquals("잔액 : 950,000원", text(row(lv, 2), R.id.tv_ul_sd_cash2_adapter_BALANCE_AMT));
	}

	@Test
	public void sdcash2RowTapShowsTheAccountHistory() {
		Activity_SDCASH2 screen = sdcash2();

		((ListView) screen.findViewById(R.id.lv_sd_cash2)).performItemClick(null, 0, 0);

		// The row tap opens a detail dialog for that account, which dialog returns once it shows.
		Cd_SDCASH2_Detail detail = dialog(Cd_SDCASH2_Detail.class);
		assertEquals("(국민은행)00480101234567", text(detail, R.id.edt_cd_sd_cash2_detail_ACCT_NO));
		assertEquals("9,150,000", text(detail, R.id.edt_cd_sd_cash2_detail_BALANCE_AMT));
		ListView lv = detail.findViewById(R.id.lv_cd_sd_cash2_detail);
		assertEquals(4, lv.getAdapter().getCount());
		// The balance column starts at 13,500,000 on row 0. After the 2,000,000 withdrawal on the
		// last row it stands at 9,150,000, the account balance shown in the header.
		assertEquals("13,500,000원", text(row(lv, 0), R.id.tv_ul_sd_cash_adapter_BALANCE_AMT));
		assertEquals("2,000,000원", text(row(lv, 3), R.id.tv_ul_sd_cash_adapter_OUT_AMT));
		assertEquals("9,150,000원", text(row(lv, 3), R.id.tv_ul_sd_cash_adapter_BALANCE_AMT));
	}

	@Test
	public void sdcash3ShowsBalancesLessDebtsOnTheDate() {
		Activity_SDCASH3 screen = TestSupport.openFromMenu("자금", Activity_SDCASH3.class);
		screen.onDateDialogReturn("20240131", "2024-01-31", "");
		screen.findViewById(R.id.btn_sd_cash3_SEARCH).performClick();
		TestSupport.waitFor(() -> text(screen, R.id.tv_sd_cash3_SUM).startsWith("차액"));

		assertEquals("계좌잔액 : 13,300,000", text(screen, R.id.tv_sd_cash3_BALANCE));
		// debts of branch 01 on the date: P003 is paid off, P002's February purchase comes later
		assertEquals("채무잔액 : 5,100,000", text(screen, R.id.tv_sd_cash3_DEPT));
		// The 13,300,000 in the accounts less the 5,100,000 owed gives 8,200,000.
		assertEquals("차액(계좌-채무) : 8,200,000", text(screen, R.id.tv_sd_cash3_SUM));
		ListView lv = screen.findViewById(R.id.lv_sd_cash3);
		// Only the two suppliers still owed on the date are listed; row 0's 3,300,000 leaves
		// 1,800,000 for the other.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("(P001)대한소주(주)", text(row(lv, 0), R.id.tv_ul_sd_cash3_adapter_CUST_NM));
		assertEquals("3,300,000원", text(row(lv, 0), R.id.tv_ul_sd_cash3_adapter_DEPT_AMT));
	}

	@Test
	public void sdcard2ListsTheRegisteredCards() {
		Activity_SDCARD2 screen = sdcard2();

		ListView lv = screen.findViewById(R.id.lv_sd_card2);
		// The summary line holds only the card count.
		assertEquals("3카드", text(screen, R.id.tv_sd_card2_BALANCE));
		assertEquals("(KB국민카드)법인카드1-영업1팀/박영업", text(row(lv, 0), R.id.tv_ul_sd_card2_adapter_CARD_NM));
		// Card numbers come back masked, and the list shows them that way.
		assertEquals("4518-44**-****-1111", text(row(lv, 2), R.id.tv_ul_sd_card2_adapter_CARD_NO));
	}

	@Test
	public void sdcard2CardTapShowsItsApprovals() {
		Activity_SDCARD2 screen = sdcard2();

		((ListView) screen.findViewById(R.id.lv_sd_card2)).performItemClick(null, 0, 0);

		Cd_SDCARD2_Detail detail = dialog(Cd_SDCARD2_Detail.class);
		assertEquals("(KB국민카드)9410-12**-****-3456", text(detail, R.id.edt_cd_sd_card2_detail_CARD_NO));
		// approved only: the 을지로한우 cancellation is listed but not counted
		assertEquals("462,000", text(detail, R.id.edt_cd_sd_card2_detail_USE_AMT));
		ListView lv = detail.findViewById(R.id.lv_cd_sd_card2_detail);
		// The four listed rows include the cancellation on row 2, which still shows its instalment
		// note.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("취소", text(row(lv, 2), R.id.tv_ul_sd_card_adapter_ST));
		assertEquals("할부 3개월", text(row(lv, 2), R.id.tv_ul_sd_card_adapter_ETC));
	}

	@Test
	public void sdcashShowsTheHistoryOfTheChosenAccount() {
		Activity_SDCASH screen = TestSupport.openFromMenu("자금", Activity_SDCASH.class);
		pickCert(screen, R.id.edt_sd_cash_CERT, "보통");
		// Picking a login fills both the certificate field and the account field beside it.
		assertEquals("보통예금", text(screen, R.id.edt_sd_cash_CERT));
		assertEquals("(우리은행)1005301234567", text(screen, R.id.edt_sd_cash_ETC));
		screen.onDateDialogReturn("20240101", "", "SDT");
		screen.onDateDialogReturn("20240131", "", "EDT");
		screen.findViewById(R.id.btn_sd_cash_SEARCH).performClick();
		// The summary's prefix appears only once the history has loaded, so the wait ends on it.
		TestSupport.waitFor(() -> text(screen, R.id.tv_sd_cash_BALANCE).startsWith("거래"));

		// an ID login: the decoded ID goes to the bank without its padding
		assertEquals("거래:2건  /  현재잔액:950,000", text(screen, R.id.tv_sd_cash_BALANCE));
		ListView lv = screen.findViewById(R.id.lv_sd_cash);
		// This is the same account number as row 2 on the balances screen, and it ends at the same
		// 950,000.
		assertEquals("거래자명 : 수원갈비", text(row(lv, 0), R.id.tv_ul_sd_cash_adapter_CUST_NM));
		assertEquals("1,250,000원", text(row(lv, 0), R.id.tv_ul_sd_cash_adapter_BALANCE_AMT));
	}

	@Test
	public void sdcardShowsTheUseOfTheChosenCard() {
		Activity_SDCARD screen = TestSupport.openFromMenu("자금", Activity_SDCARD.class);
		pickCert(screen, R.id.edt_sd_card_CERT, "법인카드3");
		assertEquals("(신한카드)4518-44**-****-1111", text(screen, R.id.edt_sd_card_ETC));
		screen.onDateDialogReturn("20240101", "", "SDT");
		screen.onDateDialogReturn("20240131", "", "EDT");
		screen.findViewById(R.id.btn_sd_card_SEARCH).performClick();
		TestSupport.waitFor(() -> text(screen, R.id.tv_sd_card_BALANCE).startsWith("승인"));

		// a certificate login; the 스타커피 cancellation is listed but not counted
		assertEquals("승인:2건  /  결제액:107,500", text(screen, R.id.tv_sd_card_BALANCE));
		ListView lv = screen.findViewById(R.id.lv_sd_card);
		// There are three rows against two approvals: the cancelled use is listed but left out of
		// both the count and the 107,500 total.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("한빛주유소", text(row(lv, 0), R.id.tv_ul_sd_card_adapter_STORE));
		assertEquals("결제액 : 95,000원", text(row(lv, 0), R.id.tv_ul_sd_card_adapter_AMT));
	}

	@Test
	public void sdcardSaleShowsTheSalesOfTheChosenMemberGroup() {
		Activity_SDCARD_SALE screen = sdcardSale();

		// 01-02: two approvals and a cancellation; 01-03: two approvals
		assertEquals("거래:5건  /  승인총액:768,000원", text(screen, R.id.tv_sd_card_sale_BALANCE));
		ListView lv = screen.findViewById(R.id.lv_sd_card_sale);
		assertEquals(2, lv.getAdapter().getCount());
		// Row 0 is the first day, with three transactions netting 450,000, which the day detail
		// test breaks into 570,000 approved less 120,000 cancelled.
		assertEquals("01월02일", text(row(lv, 0), R.id.tv_ul_sd_card_sale_MMDD));
		assertEquals("3건", text(row(lv, 0), R.id.tv_ul_sd_card_sale_TR_COUNT));
		assertEquals("450,000원", text(row(lv, 0), R.id.tv_ul_sd_card_sale_TR_COUNTTR_AMT));
	}

	@Test
	public void sdcardSaleDayTapShowsThatDaysSales() {
		Activity_SDCARD_SALE screen = sdcardSale();

		((ListView) screen.findViewById(R.id.lv_sd_card_sale)).performItemClick(null, 0, 0);

		Cd_SDCASH_SALE_Detail detail = dialog(Cd_SDCASH_SALE_Detail.class);
		assertEquals("2024-01-02", text(detail, R.id.edt_cd_sd_card_sale_detail_TR_DT));
		assertEquals("570,000원", text(detail, R.id.edt_cd_sd_card_sale_detail_APPR_SUM_AMT));
		// The day's detail keeps approvals and cancellations apart, and 570,000 less 120,000 is
		// the 450,000 the day row showed.
		assertEquals("120,000원", text(detail, R.id.edt_cd_sd_card_sale_detail_CAN_SUM_AMT));
		ListView lv = detail.findViewById(R.id.lv_cd_sd_card_sale_detail);
		assertEquals(3, lv.getAdapter().getCount());
		// The kind cell adds the instalment months to the approval label.
		assertEquals("승인(3개월)", text(row(lv, 1), R.id.tv_ul_cd_sd_card_sale_adapter_TR_DIV));
		assertEquals("신한(BC)", text(row(lv, 1), R.id.tv_ul_cd_sd_card_sale_adapter_CARD_CORP));
	}

	@Test
	public void sdcardSaleWithAStalePasswordShowsTheSitesMessage() {
		Activity_SDCARD_SALE screen = TestSupport.openFromMenu("자금", Activity_SDCARD_SALE.class);
		// This login's stored password no longer works, so the site's error comes back in a dialog
		// instead of a member group list.
		pickCert(screen, R.id.edt_sd_card_sale_CUST_CD, "수원");

		// the latest AlertDialog until then is the progress dialog
		TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("[LOGIN-301] 아이디 또는 비밀번호가 올바르지 않습니다.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No adapter is set when the login fails.
		assertNull(((ListView) screen.findViewById(R.id.lv_sd_card_sale)).getAdapter());
	}

	/** Card sales of January 2024 for 한빛주류 본점, whose login has two member groups: the first. */
	private static Activity_SDCARD_SALE sdcardSale() {
		Activity_SDCARD_SALE screen = TestSupport.openFromMenu("자금", Activity_SDCARD_SALE.class);
		screen.onDateDialogReturn("20240131", "", "EDT");
		screen.onDateDialogReturn("20240101", "", "SDT");
		pickCert(screen, R.id.edt_sd_card_sale_CUST_CD, "본점");
		// The login has two member groups, so a wheel combo asks for one; OK takes the one shown
		// first.
		Cd_WheelCombo groups = dialog(Cd_WheelCombo.class);
		assertEquals(2, groups.getEntity().size());
		groups.findViewById(R.id.btn_CdWheelCombo_Ok).performClick();
		// The summary line's prefix marks the end of the sales load.
		TestSupport.waitFor(() -> text(screen, R.id.tv_sd_card_sale_BALANCE).startsWith("거래"));
		return screen;
	}

	/** Taps the certificate field, types in Cd_Cert and taps the first login it finds. */
	private static void pickCert(Activity screen, int field, String typed) {
		// Tapping the field opens the certificate dialog, whose list fills from the typed name.
		screen.findViewById(field).performClick();
		Cd_Cert cert = dialog(Cd_Cert.class);
		((TextView) cert.findViewById(R.id.edt_cd_cert_NAME)).setText(typed);
		ListView lv = cert.findViewById(R.id.wv_cd_cert);
		// The wait ends when the first match appears, and position 0 is then picked.
		TestSupport.waitFor(() -> lv.getAdapter().getCount() > 0);
		lv.performItemClick(null, 0, 0);
	}

	private static Activity_SDCARD2 sdcard2() {
		Activity_SDCARD2 screen = TestSupport.openFromMenu("자금", Activity_SDCARD2.class);
		screen.onDateDialogReturn("20240101", "", "SDT");
		screen.onDateDialogReturn("20240131", "", "EDT");
		screen.findViewById(R.id.btn_sd_card2_SEARCH).performClick();
		// The summary ends in the card-count unit once the list has loaded.
		TestSupport.waitFor(() -> text(screen, R.id.tv_sd_card2_BALANCE).endsWith("카드"));
		return screen;
	}

	private static Activity_SDCASH2 sdcash2() {
		Activity_SDCASH2 screen = TestSupport.openFromMenu("자금", Activity_SDCASH2.class);
		screen.onDateDialogReturn("20240101", "", "SDT");
		screen.onDateDialogReturn("20240131", "", "EDT");
		screen.findViewById(R.id.btn_sd_cash2_SEARCH).performClick();
		// The summary's prefix appears once the balances have loaded.
		TestSupport.waitFor(() -> text(screen, R.id.tv_sd_cash2_BALANCE).startsWith("계좌"));
		return screen;
	}

	/** The shown dialog of this type, once it shows. */
	private static <T extends Dialog> T dialog(Class<T> type) {
		// The wait needs at least one showing dialog of the type. reduce then keeps the last one
		// of that type that was shown, so a dialog of the same type shown earlier in the test is
		// passed over.
		TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
		return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).map(type::cast).reduce((a, b) -> b).get();
	}
}
