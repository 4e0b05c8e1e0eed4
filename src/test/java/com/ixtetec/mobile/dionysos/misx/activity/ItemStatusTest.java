/*
 * Checks the item-status screen, which searches as soon as an item comes back from the item
 * dialog. The test feeds the pick through the callback, waits for the list adapter to be replaced,
 * then reads the per-supplier price rows.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static com.ixtetec.mobile.dionysos.misx.TestSupport.row;
import static com.ixtetec.mobile.dionysos.misx.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemStatusTest {

	@Test
	public void pricesOfThePickedItemPerSupplier() {
		Activity_ItemStatus screen = TestSupport.openFromMenu("구매/재고", Activity_ItemStatus.class);
		ListView list = screen.findViewById(R.id.lv_da221t0i01);
		// The adapter before the pick is kept so that the wait can tell a new answer from the
		// list's first state, even when that state is null.
		Adapter before = list.getAdapter();

		// The arguments follow the callback's order, starting with code, name and package text;
		// only the code and name show in the item field.
		screen.onItemDialogReturn("I001", "참좋은소주 360ml", "360ml*20", "1", "유흥", "BOX", "박스", "");
		TestSupport.waitFor(() -> list.getAdapter() != before);

		assertEquals("[I001]참좋은소주 360ml", text(screen, R.id.edt_itemstatus_ITEM_CODE));
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("I001", text(first, R.id.txt_ul_item_status_ITEM_CD));
		// 22,000 per box over the 20 units in 360ml*20 gives 1,100 per unit, and the 25,000 supply
		// price carries 2,500 VAT, which is 10%.
		assertEquals("22,000", text(first, R.id.txt_ul_item_status_PRCH_BOX_SUM));
		assertEquals("1,100", text(first, R.id.txt_ul_item_status_PRCH_EA_SUM));
		assertEquals("25,000", text(first, R.id.txt_ul_item_status_PRMC_BOX_SUPP_D));
		assertEquals("2,500", text(first, R.id.txt_ul_item_status_PRMC_BOX_VAT_D));
		assertEquals("135", text(first, R.id.txt_ul_item_status_PRMC_EA_VAT_U));
		assertEquals("23,100", text(row(list, 1), R.id.txt_ul_item_status_PRCH_BOX_SUM));
	}
}
