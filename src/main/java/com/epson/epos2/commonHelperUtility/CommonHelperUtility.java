/*
 * Helpers for settings JSON. getJsonValue reads one value by a dotted path through JSONData.
 * getSettingExJsonWithPassword passes the Setting/WifiCfg/WpaPsk/Key entry through
 * EposSdkJson.convertJsonValue and then appends a password. Each returns null when its input is
 * null or a step fails.
 */
package com.epson.epos2.commonHelperUtility;

import com.epson.epos2.printer.EposSdkJson;
import com.epson.epos2.printer.tmutility.data.JSONData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonHelperUtility {

	// JSONから指定値を取得する
	public static final String getJsonValue(String jsonString, String pointer) {
		if (jsonString == null || pointer == null) {
			return null;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			return null;
		}
		JSONData parser = new JSONData();
		parser.setJSONObj(jsonObject);
		String path;
		try {
			// Dots become slashes for getJSONValue2, so "Setting.WifiCfg" gives "Setting/WifiCfg".
			path = pointer.replace('.', '/');
		} catch (Exception e) {
			return null;
		}
		return parser.getJSONValue2(path);
	}

	// 設定JSONにパスワードを付加する
	public static final String getSettingExJsonWithPassword(boolean newFlag, String settingExJson, String password) {
		String json = null;
		String enPassword = null;

		if (settingExJson == null) {
			return null;
		}

		// 値の復元
		if (newFlag) {
			json = EposSdkJson.convertJsonValue(settingExJson, "Setting/WifiCfg/WpaPsk/Key", true);
		} else {
			json = EposSdkJson.convertJsonValue(settingExJson, "Setting/WifiCfg/WpaPsk/Key", false);
		}
		if (json == null) {
			return null;
		}

		// パスワードの設定（新形式のみ変換する）
		if (password != null) {
			if (newFlag) {
				enPassword = EposSdkJson.ZMKLWTQV(password);
				if (enPassword == null) {
					// A null result from ZMKLWTQV is replaced by an empty string, so the password
					// entry is still appended.
					enPassword = "";
				}
			} else {
				enPassword = password;
			}
			json = EposSdkJson.appendPasswordToJson(json, enPassword);
			if (json == null) {
				return null;
			}
		}

		return json;
	}
}
