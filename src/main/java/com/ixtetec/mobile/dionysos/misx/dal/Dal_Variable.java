package com.ixtetec.mobile.dionysos.misx.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

/**
 * Data access for the GLOBAL_VARIABLES table (CODE, DATA, DESCR, CONN1 to CONN3). Reads and
 * updates of single variables go through BonaLocalDBUtil.
 */
public class Dal_Variable
{
	public Dal_Variable()
	{

	}

	/**
	 * Removes all rows. Returns true unless the delete throws.
	 */
	public boolean clearAll(Context context)
	{
		boolean result = false;

			BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

			try
			{
				bonaLocalDBUtil.getLocalDb().delete("GLOBAL_VARIABLES", null, null);

				result = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		return result;
	}
}
