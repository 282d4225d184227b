/*
 * Checks storage and network basics without going through the screens. The tests cover the home
 * list cache in DataSourceManager, the DBControllerImpl content provider and a raised database
 * version, and JsonFactory with no active network. Each test runs in the Robolectric application.
 * The cache test requires that application to be MyApplication.
 */
package com.dorratec.zuigeili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.ConnectivityManager;

import com.dorratec.zuigeili.app.MyApplication;
import com.dorratec.zuigeili.appconst.AppConst;
import com.dorratec.zuigeili.db.DBController;
import com.dorratec.zuigeili.db.DBControllerImpl;
import com.dorratec.zuigeili.db.DataSourceManager;
import com.dorratec.zuigeili.db.model.HomeDbModel;
import com.dorratec.zuigeili.json.JsonFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void homeOfflineCacheStoresGivesBackAndClearsRows() {
		// The cache is reached through MyApplication.instance, so the runner must have created
		// that application class.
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
		// One row is saved and then read back field by field.
		manager.saveHomeModel(model);

		List<HomeDbModel> rows = manager.getHomeList();
		assertEquals(1, rows.size());
		assertEquals("连衣裙", rows.get(0).title);
		assertEquals("59.00", rows.get(0).now_price);
		assertEquals(1, rows.get(0).is_baoyou);

		manager.deleteHomeList();
		// After deleteHomeList the list is empty, not null.
		assertTrue(manager.getHomeList().isEmpty());
	}

	@Test
	public void providerCursorsOutliveWritesAndANewVersionRebuildsTheTables() {
		DBControllerImpl provider = Robolectric.setupContentProvider(DBControllerImpl.class, DBControllerImpl.AUTHORITY);
		Uri uri = Uri.parse("content://" + DBControllerImpl.AUTHORITY + "/home_table");
		ContentValues row = new ContentValues();
		row.put("title", "连衣裙");
		provider.insert(uri, row);
		// The cursor is opened between two inserts, and it must still move to its first row after
		// the second write.
		Cursor cursor = provider.query(uri, null, null, null, null);
		provider.insert(uri, row);
		assertTrue(cursor.moveToFirst());
		cursor.close();

		// a raised version, opened as by a new process
		DBControllerImpl upgraded = new DBControllerImpl();
		// Opens the same database name with DB_VERSION + 1 and the raw database script.
		upgraded.init(RuntimeEnvironment.getApplication(), DBController.DB_NAME, DBController.DB_VERSION + 1, R.raw.database);
		// The rows inserted above must not survive the raised version: home_table is empty.
		assertEquals(0, upgraded.open().queryAll("home_table", null).getCount());
	}

	@Test
	public void getDataWithoutNetworkReturnsNullWithCodeMinusOne() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network is set before the factory is created.
		shadowOf(cm).setActiveNetworkInfo(null);
		JsonFactory factory = JsonFactory.getNewFactory(context);
		assertNull(factory.getData(AppConst.URL_LOGIN, null, 6));
		// -1 marks the missing network. It is distinct from the 0 and 408 that NetWork records for
		// failed requests.
		assertEquals(-1, factory.getResponseCode());
	}
}
