package com.belrerix.KYDUser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belrerix.KYDUser.activity.LoginActivity;
import com.belrerix.KYDUser.activity.MainActivity;

import org.junit.Test;

/** The backend replacement: a password log-in through LoginActivity, then the orders tab lists the user's orders. */
public class LoginOrdersTest extends AppTestCase {

	@Test
	public void logInThenOrdersTabListsTheUsersOrders() {
		LoginActivity login = open(LoginActivity.class);
		ViewGroup page = page(login, 0);
		((EditText) page.findViewById(R.id.et_phone)).setText(DEMO);
		((EditText) page.findViewById(R.id.et_password)).setText(DEMO_PASSWORD);
		click(page.findViewById(R.id.bt_login));
		Intent started = nextStarted();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

		MainActivity main = open(MainActivity.class, started);
		click(main, R.id.tv_tab_dd);
		ListView inProgress = (ListView) main.findViewById(R.id.lv_jxz);
		// the seed's unpaid, 5, 10, 30, 40 and 50 orders
		assertEquals(6, inProgress.getAdapter().getCount() - inProgress.getHeaderViewsCount() - inProgress.getFooterViewsCount());
	}
}
