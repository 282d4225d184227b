package com.dorratec.zuigeili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dorratec.zuigeili.app.MyApplication;
import com.dorratec.zuigeili.appconst.AppConst;
import com.dorratec.zuigeili.db.DataSourceManager;
import com.dorratec.zuigeili.db.model.HomeDbModel;
import com.dorratec.zuigeili.json.JsonFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void homeOfflineCacheStoresGivesBackAndClearsRows() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		DataSourceManager manager = MyApplication.instance.getDbSourceManager();
		HomeDbModel model = new HomeDbModel();
		model.is_new = 1;
		model.is_baoyou = 1;
		model.title = "连衣裙";
		model.num_iid = "1001";
		model.price = "99.00";
		model.now_price = "59.00";
		model.image = "http://img.example/1.jpg";
		manager.saveFriend(model);

		List<HomeDbModel> rows = manager.getFriend();
		assertEquals(1, rows.size());
		assertEquals("连衣裙", rows.get(0).title);
		assertEquals("59.00", rows.get(0).now_price);
		assertEquals(1, rows.get(0).is_baoyou);

		manager.deleteUserFriend();
		assertTrue(manager.getFriend().isEmpty());
	}

	@Test
	public void getDataWithoutNetworkReturnsNullWithCodeMinusOne() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		JsonFactory factory = JsonFactory.getNewFactory(context);
		assertNull(factory.getData(AppConst.URL_LOGIN, null, 6));
		assertEquals(-1, factory.getResponseCode());
	}
}
