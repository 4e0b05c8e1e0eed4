/*
 * Confirms that the retired cash screen, opened from the menu, shows a notice dialog and stays
 * open until the notice's positive button is pressed, after which it finishes.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DACASHI01Test {

	@Test
	public void retiredMenuShowsItsNoticeAndClosesOnConfirm() {
		Activity_DACASHI01 screen = TestSupport.openFromMenu("구매/재고", Activity_DACASHI01.class);

		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("사용이 중지된 메뉴입니다. ", shadowOf(notice).getMessage().toString());
		assertFalse(screen.isFinishing());

		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the click queued before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(screen.isFinishing());
	}
}
