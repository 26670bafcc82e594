/*
 * Shows the saved problem history as a list and lets the user pick one entry to send back to the
 * caller. onCreate reads every row of the history table into a list of maps, ordered by two saved
 * preferences. Each row is bound to date text, a checkbox image and a rating bar. A tap on an
 * entry returns that row's date as the activity result. The menu can delete all rows, and
 * onDestroy releases the cursor and the helper.
 */
package jp.jalrorio.ino.kidsproblem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryActivity extends AppCompatActivity {

	SQLiteDatabase historyDB;
	Cursor cursor;

	HistoryDBHelper dbHelper;
	/**
	 * Each map holds "date" (String), "result" (Integer) and "rate" (Integer); the keys must match
	 * both the from-array given to the adapter and the casts in the view binder.
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);
		setupActionBar();

		dbHelper = new HistoryDBHelper(getApplicationContext());
		historyDB = dbHelper.getReadableDatabase(); // read-only access

		// The query selects _id along with the shown columns. The cursor stays open after loading
		// because the item click handler reads from it again; onDestroy closes it and the database.
		cursor = historyDB.rawQuery(makeQueryString(), null);
		startManagingCursor(cursor);
		// moveToFirst returns false on an empty table, so the loop is skipped and the list stays
		// empty.
		if(cursor.moveToFirst()){
			do{
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("date", cursor.getString(cursor.getColumnIndex("date")));
				item.put("result", cursor.getInt(cursor.getColumnIndex("result")));
				item.put("rate", cursor.getInt(cursor.getColumnIndex("rate")));
				list.add(item);
			}while(cursor.moveToNext());
		}
		stopManagingCursor(cursor);

		ListView listView = findViewById(R.id.listView1);
		adapter = new SimpleAdapter(
				this,
				list,
				R.layout.history,
				new String[]{"date", "result", "rate"},
				new int[]{R.id.date, R.id.result, R.id.rank}
				);
		listView.setAdapter(adapter);
		// The binder handles all three views because the default binding can't set a RatingBar or
		// choose a checkbox image; returning true marks the view as handled, false leaves it to
		// SimpleAdapter's default.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder(){
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if(view.getId() == R.id.rank){
					Integer rate = (Integer)data;
					((RatingBar)view).setRating(rate);
					return true;
				}else if(view.getId() == R.id.result){
					Integer result = (Integer)data;
					// A result of 0 shows an empty box, and any other value shows a checked box.
					if(result == 0)
						((ImageView)view).setImageResource(android.R.drawable.checkbox_off_background);
					else
						((ImageView)view).setImageResource(android.R.drawable.checkbox_on_background);
					return true;
				}else if(view.getId() == R.id.date){
					String date = (String)data;
					((TextView)view).setText(Util.getDateString(getApplicationContext(), date));
					return true;
				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list was filled from this cursor row by row in the same order, so the list
				// position is also the cursor row.
				cursor.moveToPosition(position);
				String date = cursor.getString(cursor.getColumnIndex("date"));

				Intent retIntent = new Intent();
				retIntent.putExtra("date", date);
				setResult(RESULT_OK, retIntent);
				historyDB.close();
				finish();
			}
		});

	}

	/**
	 * Builds the order clause from the sortByResult and sortByDate preferences, each false if
	 * unset. For example, sortByResult true and sortByDate false gives "order by result", so rows
	 * with result 0 come before rows with result 1. When neither is set, no order is given.
	 */
	private String makeQueryString(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String query;
		if(pref.getBoolean("sortByResult",  false)&&pref.getBoolean("sortByDate",  false)){
			query = "select _id, date, result, rate from history order by result, date";
		}else if (pref.getBoolean("sortByResult",  false)&&!pref.getBoolean("sortByDate",  false)){
			query = "select _id, date, result, rate from history order by result";
		}else if (!pref.getBoolean("sortByResult",  false)&&pref.getBoolean("sortByDate",  false)){
			query = "select _id, date, result, rate from history order by date desc";
		}else{
			query = "select _id, date, result, rate from history ";
		}
		return query;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list_view, menu);

		// The framework overflow icon is looked up by its resource name at run time rather than
		// through a constant.
		int id = getResources().getIdentifier("@android:drawable/ic_menu_moreoverflow_normal_holo_dark", null, null);
		menu.findItem(R.id.history_menu).setIcon(id);
		return true;
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if(actionBar!=null)
			actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.clear_cache:
			// LIKE '%' matches any non-null value and _id is never null, so every row is deleted;
			// the list is then emptied and the adapter notified so the screen matches.
			historyDB.delete("history", "_id like '%'", null);
			list.clear();
			adapter.notifyDataSetChanged();
			break;
		}
		// After clearing, the case breaks out to this call instead of returning true itself.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		cursor.close();
		dbHelper.close();
		super.onDestroy();
	}


}
