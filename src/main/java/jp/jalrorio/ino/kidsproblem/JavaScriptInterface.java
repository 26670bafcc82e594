/*
 * Bridge object whose annotated methods are called from JavaScript running in a WebView. The
 * stored context is cast to MainActivity in success and setInfo, so it must be that activity.
 * success marks the history row for the activity's current date as solved and shows an image
 * toast, while fail shows only the toast. getButtonLabel returns localized button texts, and
 * setInfo writes a message into the info view.
 */
package jp.jalrorio.ino.kidsproblem;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class JavaScriptInterface {
	Context con;
	public JavaScriptInterface(Context activity){
		con = activity;
	}
	@JavascriptInterface
	public void success(String toastMessage){
		Log.d("kids","js success");
		SQLiteDatabase db = ((MainActivity)con).getHistoryDB();
		ContentValues value = new ContentValues();
		String date = ((MainActivity)con).date;
		value.put("result", 1);
		// With no current date nothing is recorded, but the toast is still shown; if no row has
		// that date, update changes zero rows.
		if (date != null)
			db.update("history", value, "date = ?", new String[]{date});
		ImageView iv = new ImageView(con);
		iv.setImageResource(R.drawable.correct);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Toast toast = Toast.makeText(con, toastMessage, Toast.LENGTH_SHORT);
        // Replacing the toast's view with the image means the image is shown in place of the
        // message text.
        toast.setView(iv);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}
	@JavascriptInterface
	public void fail(String toastMessage){
		Log.d("kids","js Failure");
		ImageView iv = new ImageView(con);
		iv.setImageResource(R.drawable.failure);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Toast toast = Toast.makeText(con, toastMessage, Toast.LENGTH_SHORT);
        toast.setView(iv);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}

	@JavascriptInterface
	public String getButtonLabel(String label){
		Log.d("kids", label);
		String ret;
		Resources res = con.getResources();
		// Only "retry", "undo" and "hint" are recognized; any other label gets the literal string
		// "none".
		if(label.equals("retry")){
			ret = res.getString(R.string.button_restart);
			Log.d("kids", "retry: " + label);
		}else if(label.equals("undo")){
			ret = res.getString(R.string.button_undo);
			Log.d("kids", "undo: " + label);
		}else if(label.equals("hint")){
			ret = res.getString(R.string.button_answer);
			Log.d("kids", "hint: " + label);
		}else{
			Log.d("kids", label);
			ret = "none";
		}
		return ret;
	}

	@JavascriptInterface
	public void setInfo(final String message) {
        ((MainActivity) con).runOnUiThread(new Runnable() {
			@Override
			public void run() {
                ((TextView)((MainActivity) con).findViewById(R.id.info)).setText(message);
			}
		});
	}

}
