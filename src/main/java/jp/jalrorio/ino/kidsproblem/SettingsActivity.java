package jp.jalrorio.ino.kidsproblem;

import android.os.Bundle;
import android.preference.PreferenceActivity;

// The history's sort order: sortByResult and sortByDate, read by HistoryActivity.
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
