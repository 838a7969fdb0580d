/*
 * Static helpers used across the app: posting to the quiz web service and turning the JSON reply
 * into a Gson object, reading and writing string values in a private preferences file named after
 * the package, hiding the keyboard, checking the device ID against a fixed list, and showing a
 * one-button dialog. No state is kept apart from the base address and that list. A request is
 * normally makeWebServiceCall followed by getGSONFromResponse with the expected response class.
 */
package com.vellevel.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.arthisoftlib.commons.AISParser;
import com.example.myquiz.ArthisoftActivity;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {
	/**
	 * The method name is appended to this with no separator, and this value already ends in a
	 * slash.
	 */
	private static String url = "http://quizhost.example/app/SocioQuizApp/bornsocio/quizzes/";

	public static String SHARE_URI = "ShareImageUri";
	/**
	 * Device IDs compared by checkIMEI using exact string equality.
	 */
	static List<String> imeiList = Arrays.asList("357441055289412",
			"911304252878750", "356260055457790", "359548048194646",
			"354833052959562", "357965055130499", "357965055761475",
			"000000000000000", "355167056307547", "358421041103694",
			"358867040765364");

	public static String makeWebServiceCall(ArthisoftActivity context,
			String METHOD_NAME, HashMap<String, String> parameters) {
		// Sends the parameters as a POST; the response is trimmed, and a null or empty response is
		// returned unchanged.
		String response = new AISParser(context).callHTTPRequest(
				url + METHOD_NAME, AISParser.POST, parameters, null);

		if (response != null && !response.isEmpty())
			response = response.trim();

		return response;
	}

	/**
	 * Parses the whole reply with Gson into gsonClass and returns it as Object, so callers must
	 * cast; any failure returns null.
	 */
	public static Object getGSONFromResponse(ArthisoftActivity context,
			String jsonResult, Class<?> gsonClass) {

		Object object = null;
		try {
			// Reads response.attributes.error first. A JSONException from invalid JSON or a
			// missing key is only logged and parsing continues, while a non-numeric error value
			// throws NumberFormatException, which the outer catch turns into a null result.
			try {
				JSONObject obj = new JSONObject(jsonResult);
				if (obj != null) {
					JSONObject resp = obj.getJSONObject("response");
					if (resp != null) {
						JSONObject attrib = resp.getJSONObject("attributes");
						if (attrib != null) {
							String errNo = attrib.getString("error");
							if (errNo != null) {
								Integer.parseInt(errNo);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The string is encoded and decoded with the platform default charset on both sides.
			InputStream content = new ByteArrayInputStream(jsonResult.getBytes());
			Reader reader = new InputStreamReader(content);

			object = new GsonBuilder().create().fromJson(reader, gsonClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static String getValueFromPreference(Context context, String key) {
		String value = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE).getString(key,
				"");
		// A missing key and a stored empty string both give null, so an empty value cannot be told
		// apart from an absent one.
		if (value.equals("") || value == null)
			return null;
		else
			return value;
	}

	public static void setValueToPreference(Context context, String key,
											String value) {
		try {
			// commit writes synchronously; any failure is only logged.
			context.getSharedPreferences(
					context.getPackageName(), Context.MODE_PRIVATE).edit()
					.putString(key, value).commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeValueFromPreference(Context context, String key) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	/**
	 * Removes every key in the package-named file, not only the keys set through this class.
	 */
	public static void clearAllValueFromPreference(Context context) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void hideKeyboard(ArthisoftActivity context) {
		try {
			InputMethodManager inputManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view, getCurrentFocus returns null; the resulting exception is
			// caught and logged, and nothing else happens.
			inputManager.hideSoftInputFromWindow(context.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			Log.e("Hide Keyboard Error:", e.toString());
		}
	}

	public static boolean checkIMEI(Context context) {
		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		String imei = telephonyManager.getDeviceId();

		// A null device ID gives false, since the list has no null entry.
		return imeiList.contains(imei);
	}

	public static void showSimpleMessageDialog(final Context context,
											  String title, String message, String btnText, final boolean ifExit) {
		// The dialog cannot be cancelled, so only the button closes it; when ifExit is true the
		// context is cast to ArthisoftActivity and finished, so it must be one.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(btnText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (ifExit) {
							((ArthisoftActivity) context).finish();
						}
					}
				}).setCancelable(false).create().show();
	}

	public static String getString(Context context, int id) {
		return context.getString(id);
	}
}
