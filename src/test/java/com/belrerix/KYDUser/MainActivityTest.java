/*
 * Checks with Robolectric that the package's launch intent resolves to MainActivity, and that the
 * home layout shows first while the content frame is gone. It then checks that each tab click puts
 * that tab's fragment into fl_content, and that the home tab leaves the frame empty again.
 */
package com.belrerix.KYDUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belrerix.KYDUser.activity.MainActivity;
import com.belrerix.KYDUser.fragment.DingDanFragment;
import com.belrerix.KYDUser.fragment.GeRenFragment;
import com.belrerix.KYDUser.fragment.QianBaoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's start opens MainActivity on the home tab, and each tab shows its part. */
public class MainActivityTest extends AppTestCase {

	@Test
	public void launcherOpensMainActivityAndTabsShowTheirFragments() {
		// The demo user is logged in first, so the orders tab shows its fragment instead of
		// starting the log-in screen.
		loginDemo();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// getLaunchIntentForPackage resolves the manifest's launcher entry, so a different
		// launcher activity fails here before any tab is tried.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity main = open(MainActivity.class, launch);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.fl_content).getVisibility());

		click(main, R.id.tv_tab_dd);
		assertTrue(content(main) instanceof DingDanFragment);
		click(main, R.id.tv_tab_qb);
		assertTrue(content(main) instanceof QianBaoFragment);
		click(main, R.id.tv_tab_wd);
		assertTrue(content(main) instanceof GeRenFragment);
		click(main, R.id.tv_tab_home);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home).getVisibility());
		// Going back home must remove the tab fragment, not just hide it, so the frame holds
		// nothing.
		assertEquals(null, content(main));
	}

	/**
	 * Also used by OrdersTest, which casts the result to reach DingDanFragment. Pending
	 * transactions are run first because a tab click commits asynchronously, and findFragmentById
	 * would otherwise still return the previous fragment or none.
	 */
	static Fragment content(FragmentActivity activity) {
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}
}
