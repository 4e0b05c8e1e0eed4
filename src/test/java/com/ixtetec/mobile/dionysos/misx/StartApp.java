package com.ixtetec.mobile.dionysos.misx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, run by the README's start command (not one of the tests): starts the stub
 * Dionysos server, opens the launcher, MainActivity, from a fresh install and prints what it
 * shows; given -Did= and -Dpwd=, logs in and prints the menu screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		String id = System.getProperty("id");
		if (id == null) {
			TestSupport.freshInstall();
			print(TestSupport.start());
		} else {
			print(TestSupport.login(id, System.getProperty("pwd", "")));
		}
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
		}
	}
}
