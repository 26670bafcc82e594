package jp.jalrorio.ino.kidsproblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	MainActivity main;
	JavaScriptInterface kids;
	ActivityController<HistoryActivity> historyController;

	@Before
	public void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		kids = (JavaScriptInterface) shadowOf(main.webView).getJavascriptInterface("kids");
	}

	String row(String date) {
		Cursor c = main.getHistoryDB().rawQuery("select result, rate from history where date = ?", new String[]{date});
		String row = c.moveToFirst() ? c.getInt(0) + " " + c.getInt(1) : null;
		c.close();
		return row;
	}

	int toastPicture() {
		return shadowOf(((ImageView) ShadowToast.getLatestToast().getView()).getDrawable()).getCreatedFromResId();
	}

	// Replaces today's row with three days, out of date order.
	void threeDays() {
		SQLiteDatabase db = main.getHistoryDB();
		db.delete("history", null, null);
		for (String[] row : new String[][]{{"20260102", "1", "3"}, {"20260103", "0", "4"}, {"20260101", "0", "2"}})
			db.execSQL("insert into history(date, result, rate) values (?, ?, ?)", row);
	}

	HistoryActivity history() {
		shadowOf(main).clickMenuItem(R.id.history);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		historyController = Robolectric.buildActivity(HistoryActivity.class, intent).setup();
		return historyController.get();
	}

	String dates(HistoryActivity history) {
		String dates = "";
		for (HashMap<String, Object> item : history.list)
			dates += item.get("date") + " ";
		return dates.trim();
	}

	@Test
	public void startOpensTodaysProblem() {
		Calendar now = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now.getTime());
		int rate = now.get(Calendar.DAY_OF_MONTH) % 5 + 1;
		assertEquals("0 " + rate, row(today));
		assertEquals("file:///android_asset/problem.html?date=" + today + "&rate=" + rate, shadowOf(main.webView).getLastLoadedUrl());
	}

	@Test
	public void successMarksTheDaySolvedAndARevisitKeepsIt() {
		kids.success("ok");
		assertEquals(R.drawable.correct, toastPicture());
		main.openProblem(main.date);
		assertTrue(row(main.date).startsWith("1 "));
	}

	@Test
	public void failShowsTheFailurePictureAndLeavesTheDayOpen() {
		kids.fail("no");
		assertEquals(R.drawable.failure, toastPicture());
		assertTrue(row(main.date).startsWith("0 "));
	}

	@Test
	public void buttonLabels() {
		assertEquals(main.getString(R.string.button_restart), kids.getButtonLabel("retry"));
		assertEquals(main.getString(R.string.button_undo), kids.getButtonLabel("undo"));
		assertEquals(main.getString(R.string.button_answer), kids.getButtonLabel("hint"));
		assertEquals("none", kids.getButtonLabel("next"));
	}

	@Test
	public void setInfoShowsTheMessage() {
		kids.setInfo("3 + 5 = 8");
		assertEquals("3 + 5 = 8", ((TextView) main.findViewById(R.id.info)).getText().toString());
	}

	@Test
	public void historyListsEachDay() throws Exception {
		threeDays();
		HistoryActivity history = history();
		ListView list = (ListView) history.findViewById(R.id.listView1);
		View solved = list.getAdapter().getView(0, null, list);
		View open = list.getAdapter().getView(1, null, list);
		String date = DateFormat.getDateFormat(history).format(new SimpleDateFormat("yyyyMMdd").parse("20260102"));
		assertEquals(date, ((TextView) solved.findViewById(R.id.date)).getText().toString());
		assertEquals(android.R.drawable.checkbox_on_background, shadowOf(((ImageView) solved.findViewById(R.id.result)).getDrawable()).getCreatedFromResId());
		assertEquals(android.R.drawable.checkbox_off_background, shadowOf(((ImageView) open.findViewById(R.id.result)).getDrawable()).getCreatedFromResId());
		assertEquals(3, ((RatingBar) solved.findViewById(R.id.rank)).getRating(), 0);
		assertEquals("day one", Util.getDateString(history, "day one"));
	}

	@Test
	public void sortByDateSettingListsNewestFirst() {
		threeDays();
		shadowOf(main).clickMenuItem(R.id.settings);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((CheckBoxPreference) settings.findPreference("sortByDate")).setChecked(true);
		assertEquals("20260103 20260102 20260101", dates(history()));
	}

	String sorted(boolean byResult, boolean byDate) {
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("sortByResult", byResult).putBoolean("sortByDate", byDate).commit();
		return dates(history());
	}

	@Test
	public void historyOrderFollowsTheSortSettings() {
		threeDays();
		assertEquals("20260102 20260103 20260101", sorted(false, false));
		assertEquals("20260103 20260101 20260102", sorted(true, false));
		assertEquals("20260103 20260102 20260101", sorted(false, true));
		assertEquals("20260101 20260103 20260102", sorted(true, true));
	}

	@Test
	public void tappingADayOpensItsProblem() {
		threeDays();
		HistoryActivity history = history();
		ListView list = (ListView) history.findViewById(R.id.listView1);
		list.performItemClick(null, 1, 0);
		assertTrue(history.isFinishing());
		shadowOf(main).receiveResult(history.getIntent(), shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
		assertEquals("file:///android_asset/problem.html?date=20260103&rate=4", shadowOf(main.webView).getLastLoadedUrl());
	}

	@Test
	public void clearEmptiesTheHistory() {
		threeDays();
		HistoryActivity history = history();
		shadowOf(history).clickMenuItem(R.id.clear_cache);
		assertEquals(0, ((ListView) history.findViewById(R.id.listView1)).getCount());
		assertEquals(0, DatabaseUtils.queryNumEntries(main.getHistoryDB(), "history"));
	}

	@Test
	public void upArrowClosesTheHistoryAndItsDatabase() {
		HistoryActivity history = history();
		shadowOf(history).clickMenuItem(android.R.id.home);
		assertTrue(history.isFinishing());
		historyController.pause().stop().destroy();
		assertTrue(history.cursor.isClosed());
		assertFalse(history.historyDB.isOpen());
	}
}
