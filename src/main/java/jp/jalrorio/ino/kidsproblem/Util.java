package jp.jalrorio.ino.kidsproblem;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {

	// Turns a stored yyyyMMdd date into the phone's date format; text that doesn't parse is
	// returned as it is.
	public static String getDateString(Context context, String date){
		try{
			return DateFormat.getDateFormat(context).format(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date));
		}catch(ParseException e){
			return date;
		}
	}
}
