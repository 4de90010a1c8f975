package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.GridView;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.StorageManager;
import standin.server.BackendServer;
import standin.server.Orders;

public class ScreensTest extends AppTest {

	private static final String SHOP = "shop@example.com";

	/** Picks a drawer item of Main and builds the activity it starts. */
	private static <T extends android.app.Activity> T drawer(Main main, int id, Class<T> screen) {
		NavigationView nav = main.findViewById(R.id.main_nav_view);
		main.onNavigationItemSelected(nav.getMenu().findItem(id));
		return started(screen);
	}

	private static <T extends android.app.Activity> T started(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private JSONObject user() {
		return server.store.users.get(SHOP);
	}

	@Test
	public void aSettingIsKeptAndTheOrderListReReadsTheCardHeight() throws Exception {
		String password = join(SHOP);
		Orders.add(server.store, user(), BackendServer.row("cust_name", "홍길동"));
		Main main = login(SHOP, password);
		GridView grid = main.findViewById(R.id.frag_orderlist_gridview);
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

		Setting setting = drawer(main, R.id.main_drawer_nav_setting, Setting.class);
		type(setting, R.id.setting_url_item_height_edit, "80");
		click(setting, R.id.setting_save_button);

		assertEquals(80, StorageManager.getInstance(context).getUrlItemHeight());
		android.view.View row = grid.getAdapter().getView(0, null, grid);
		assertEquals(GlobalLib.dpToPx(80), row.findViewById(R.id.frag_orderlist_grid_context_contents_text).getLayoutParams().height);
	}
}
