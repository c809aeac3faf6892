/*
 * Static access to branding colors, URLs and flags kept in the app's default SharedPreferences.
 * Each getter resolves a string resource to the preference key, reads the value with a hardcoded
 * default, and for colors adds a missing '#' before parsing it to an ARGB int. saveJSONPreferences
 * fills those same keys, plus the SIP account, codec and transport keys, from a server JSON
 * answer. The getters therefore return server branding once a save has committed, and the defaults
 * before.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zenrera.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class VanillaPreferences {


	/**
	 * Fallbacks used when a preference key is absent; each is a "#RRGGBB" string that
	 * Color.parseColor accepts.
	 */
	private static String defaultThemeColor = "#613E1B";
	private static String defaultButtonTitleColor = "#333333";
	private static String defaultButtonTitleHighlightColor = "#F2F2F2";
	private static String defaultButtonTitleSelectedColor = "#FFFFFF";
	private static String defaultTableBackgroudColor = "#F2F2F2";
	private static String defaultTableHeaderTitleColor = "#333333";
	private static String defaultTableSeparatorColor = "#FFFFFF";
	private static String defaultTableCellTitleHighlightColor = "#333333";
	private static String defaultTableCellBackgroundColor = "#333333";
	private static String defaultTableCellTitleColor = "#333333";
	private static String defaultLcdColor="#7EB54D";

	/**
	 * Adds a leading '#' only if it is missing: "613E1B" becomes "#613E1B", and "#613E1B" is
	 * returned unchanged. The argument must not be null.
	 */
	public static String colorFormat(String color) {
		if (!color.startsWith("#")) {
			color = '#' + color;
		}
		return color;

	}

	public static int getThemeColor(Context c) {
		String colorString = getPreferenceString(c, R.string.pref_theme_color_key, defaultThemeColor);	  
		// Color.parseColor throws IllegalArgumentException for text it cannot parse, so a stored
		// value such as "zzz" makes this getter throw.
		return Color.parseColor(colorFormat(colorString));
	}


	public static int getTableBackgroundColor(Context c) {
		String color = getPreferenceString(c, R.string.pref_table_background_color_key, 	defaultTableBackgroudColor);
		color = "#EEEEEE";
		return Color.parseColor(color);
	}

	public static int getTableHeaderTitleColor(Context c) {
		String colorString = getPreferenceString(c, R.string.pref_table_header_title_color_key, defaultTableHeaderTitleColor);	
		return Color.parseColor(colorFormat(colorString));
	}

	public static int getButtonTitleColor(Context c) {
		String colorString = getPreferenceString(c, R.string.pref_button_title_color_key, defaultButtonTitleColor);	    
		return Color.parseColor(colorFormat(colorString));
	}

	public static int getButtonTitleSelectedColor(Context c) {
		String colorString = getPreferenceString(c, R.string.pref_button_title_selected_color_key, defaultButtonTitleSelectedColor);	
		return Color.parseColor(colorFormat(colorString));
	}

	public static int getButtonTitleHighlightColor(Context c) {
		String colorString = getPreferenceString(c, R.string.pref_button_title_highlight_color_key, defaultButtonTitleHighlightColor);	
		return Color.parseColor(colorFormat(colorString));		
	}

	public static int getTableSeparatorColor(Context c) {
		String colorString = getPreferenceString(c, R.string.pref_table_separator_color_key, defaultTableSeparatorColor);	
		return Color.parseColor(colorFormat(colorString));
	}

	public static int getTableCellTitleColor(Context c) {
		String colorString = getPreferenceString(c, R.string.pref_table_cell_title_color_key, defaultTableCellTitleColor);	
		return Color.parseColor(colorFormat(colorString));
	}

	public static int getTableCellBackgroundColor(Context c) {
		String colorString = getPreferenceString(c, R.string.pref_table_cell_background_color_key, defaultTableCellBackgroundColor);	
		return Color.parseColor(colorFormat(colorString));
	}

	public static int getTableCellTitleHighlightColor(Context c) {
		getPreferenceString(c, R.string.pref_table_cell_title_highlight_color_key, defaultTableCellTitleHighlightColor);
		return Color.LTGRAY;

	}
	
	/**
	 * The default is the green LCD color when no server value has been saved.
	 */
	public static int getLcdColor(Context c) {
		String colorString = getPreferenceString(c, R.string.pref_lcd_color_key, defaultLcdColor);
		return Color.parseColor(colorFormat(colorString));
	}

	/**
	 * Returns an empty string when no logo URL has been saved.
	 */
	public static String getLogoUrl(Context c) {
		return getPreferenceString(c, R.string.pref_logo_url_key,"");
	}

	public static String getSplashUrl(Context c) {
		return getPreferenceString(c, R.string.pref_splash_url_key,"");
	}

	/**
	 * The JSON key resource doubles as the preference key here, and it matches what
	 * saveJSONPreferences writes. The default is true only while nothing has been saved; a save
	 * whose brandInfo lacks the key stores false.
	 */
	public static boolean getShowAllSettings(Context c) {
		return getPreferenceBoolean(c, R.string.json_show_all_settings_key, true);
	}

	public static String getDisplayName(Context c) {
		return getPreferenceString(c, R.string.pref_display_name_key,"");
	}


	/**
	 * Copies the "phoneSettings" and "brandInfo" objects into the default preferences, and stores
	 * login and pwd as given. Every getString or getBoolean without a has() check is required: one
	 * missing or mistyped key throws JSONException before commit, so nothing is written and false
	 * is returned. True means the whole batch was committed.
	 */
	public static boolean saveJSONPreferences(Context c, 
			JSONObject jObject, String login, String pwd) {

		boolean success = false;
		try {
			// Throws if the answer has no "phoneSettings" object; a missing "brandInfo" fails the
			// same way further down.
			JSONObject solnoVelSettings = jObject.getJSONObject("phoneSettings");
			
			String jDisplayName = solnoVelSettings.getString(
					c.getResources().getString(R.string.json_vanilla_displayname_key));

			String jUserIDString = solnoVelSettings.getString(
					c.getResources().getString(R.string.json_vanilla_username_key));

			String jPasswordString = solnoVelSettings.getString(
					c.getResources().getString(R.string.json_vanilla_password_key));

			String jDomainPreference = solnoVelSettings.getString(
					c.getResources().getString(R.string.json_vanilla_domain_preference_key));

			String jProxyPreference = solnoVelSettings.getString(
					c.getResources().getString(R.string.json_vanilla_proxy_preference_key));

			boolean jOutboundProxyPreference = solnoVelSettings.getBoolean(
					c.getResources().getString(R.string.json_vanilla_outbound_proxy_preference_key));

			boolean jEnableVideoPreference = solnoVelSettings.getBoolean(
					c.getResources().getString(R.string.json_vanilla_enable_video_preference_key));

			boolean jG729Preference = solnoVelSettings.getBoolean(
					c.getResources().getString(R.string.json_vanilla_g729_preference_key));

			boolean jPCMAPreference = solnoVelSettings.getBoolean(
					c.getResources().getString(R.string.json_vanilla_pcma_preference_key));

			boolean jPCMUPreference = solnoVelSettings.getBoolean(
					c.getResources().getString(R.string.json_vanilla_pcmu_preference_key));

			String jTransportPreference = solnoVelSettings.getString(
					c.getResources().getString(R.string.json_vanilla_transport_preference_key));
			
			// stun server
			String jStunServer = "";
			String jSonStunServerPrefKey = c.getResources().
					getString(R.string.json_vanilla_stun_server_preference_key);
			// The STUN server is optional. When it is absent, an empty string is still written,
			// which replaces any earlier value.
			if (solnoVelSettings.has(jSonStunServerPrefKey)) {
				jStunServer = solnoVelSettings.getString(jSonStunServerPrefKey);
			}

		
			//Save JSON preference - Brand Info 
			JSONObject vanillaBrandInfo = jObject.getJSONObject("brandInfo");
			String jThemecolorPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_vanilla_themecolor_key));

			String jLogoUrlPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_vanilla_logo_url_key));

			String jSplashUrlPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_vanilla_splash_url_key));

			String jButtonTitleColorPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_vanilla_button_title_color_key));

			String jButtonTitleHighlightColorPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_vanilla_button_title_highlight_color_key));
		
			String jButtonTitleSelectedColorPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_vanilla_button_title_selected_color_key));

			String jTableBackgroundColorPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_vanilla_table_background_color_key));

			String jTableSeparatorColorPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_vanilla_table_separator_color_key));

			String jTableHeaderTitleColorPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_table_header_title_color_key));

			// Uses the cell background key if present, else the cell background highlight key,
			// else the "#333333" default, so this value never makes the save fail.
			String jTableCellBackgroundColorPreference = defaultTableCellBackgroundColor;
			if (vanillaBrandInfo.has(c.getResources().getString(R.string.json_table_cell_background_color_key))){
				jTableCellBackgroundColorPreference = vanillaBrandInfo.getString(
						c.getResources().getString(R.string.json_table_cell_background_color_key));
			}
			else if (vanillaBrandInfo.has(c.getResources().getString(R.string.json_table_cell_background_highlight_color_key))){
				jTableCellBackgroundColorPreference = vanillaBrandInfo.getString(
						c.getResources().getString(R.string.json_table_cell_background_highlight_color_key));
			}
	
			String jTableCellTitleColorPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_table_cell_title_color_key));

			String jTableCellTitleHighlightPreference = vanillaBrandInfo.getString(
					c.getResources().getString(R.string.json_table_cell_title_highlight_color_key));
			
			String jLcdColor = vanillaBrandInfo.getString(c.getResources().
					getString(R.string.json_lcd_color_key));
			
			String jShowAllSettingsPrefKey = 
					c.getResources().getString(R.string.json_show_all_settings_key);
			// An absent flag is saved as false.
			boolean jShowAllSettingsPref = false;
			if (vanillaBrandInfo.has(jShowAllSettingsPrefKey)) {
				jShowAllSettingsPref = vanillaBrandInfo.getBoolean(jShowAllSettingsPrefKey);
			}


			//Native Preference keys
			String displayNameKey = c.getResources().getString(R.string.pref_display_name_key);
			String usernameKey = c.getResources().getString(R.string.pref_user_name_key);
			String passwordKey = c.getResources().getString(R.string.pref_passwd_key);
			String domainKey = c.getResources().getString(R.string.pref_domain_key);
			String pref_codec_g729_key = c.getResources().getString(R.string.pref_codec_g729_key);
			String pref_video_enable_key = c.getResources().getString(R.string.pref_video_enable_key);
			String pref_enable_outbound_proxy_key = c.getResources().getString(R.string.pref_enable_outbound_proxy_key);
			String pref_proxy_key = c.getResources().getString(R.string.pref_proxy_key);
			String pref_codec_pcma_key = c.getResources().getString(R.string.pref_codec_pcma_key);
			String pref_codec_pcmu_key = c.getResources().getString(R.string.pref_codec_pcmu_key);
			String pref_stun_server_key = c.getResources().getString(R.string.pref_stun_server_key);
			String pref_transport_key = c.getResources().getString(R.string.pref_transport_key);
						
			// VANILLA SPECIFIC Preference
			String loginNameKey = c.getResources().getString(R.string.pref_login_name_key);
			String loginPasswordKey = c.getResources().getString(R.string.pref_login_password_key);		

			String pref_logo_url_key = c.getResources().getString(R.string.pref_logo_url_key);
			String pref_splash_url_key = c.getResources().getString(R.string.pref_splash_url_key);
			String pref_theme_color_key = c.getResources().getString(R.string.pref_theme_color_key);

			String pref_button_title_color_key = c.getResources().getString(R.string.pref_button_title_color_key);
			String pref_button_title_highlight_color_key = c.getResources().getString(R.string.pref_button_title_highlight_color_key);
			String pref_button_title_selected_color_key = c.getResources().getString(R.string.pref_button_title_selected_color_key);

			String pref_table_background_color_key = c.getResources().getString(R.string.pref_table_background_color_key);
			String pref_table_separator_color_key = c.getResources().getString(R.string.pref_table_separator_color_key);

			String pref_table_header_title_color_key = c.getResources().getString(R.string.pref_table_header_title_color_key);
			String pref_table_cell_background_color_key = c.getResources().getString(R.string.pref_table_cell_background_color_key);
			String pref_table_cell_title_color_key = c.getResources().getString(R.string.pref_table_cell_title_color_key);
			String pref_table_cell_title_highlight_color_key = c.getResources().getString(R.string.pref_table_cell_title_highlight_color_key);
			String pref_lcd_color_key = c.getResources().getString(R.string.pref_lcd_color_key);
			

			Log.e("Jason", "Display Name" + jDisplayName + "  user name:" + jUserIDString +
					" domain:" + jDomainPreference + "  themeColor:" + jThemecolorPreference); 

			// Get the default shared Preference
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(c);
			// All puts go into one editor and take effect together at commit.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			
			editor.putString(displayNameKey, jDisplayName);
			editor.putString(usernameKey, jUserIDString);
			editor.putString(passwordKey, jPasswordString);
			editor.putString(domainKey, jDomainPreference);
			editor.putString(loginNameKey, login);
			editor.putString(loginPasswordKey, pwd);

			editor.putString(pref_proxy_key, jProxyPreference);
			editor.putBoolean(pref_video_enable_key, jEnableVideoPreference);
			editor.putBoolean(pref_enable_outbound_proxy_key, jOutboundProxyPreference);
			editor.putBoolean(pref_codec_g729_key, jG729Preference);
			editor.putBoolean(pref_codec_pcma_key, jPCMAPreference);
			editor.putBoolean(pref_codec_pcmu_key, jPCMUPreference);

			editor.putString(pref_stun_server_key, jStunServer);

			// Matches case-insensitively, so "TCP" and "tcp" both store the tcp resource value.
			// Any other text writes nothing and leaves the previous transport in place.
			if (jTransportPreference.toLowerCase().equals("tcp")) {
				editor.putString(pref_transport_key, 
						c.getResources().getString(R.string.pref_transport_tcp_key));
			}
			if (jTransportPreference.toLowerCase().equals("udp")) {
				editor.putString(pref_transport_key, 
						c.getResources().getString(R.string.pref_transport_udp_key));
			}
			if (jTransportPreference.toLowerCase().equals("tls")) {
				editor.putString(pref_transport_key, 
						c.getResources().getString(R.string.pref_transport_tls_key));
			}
			
			editor.putString(pref_logo_url_key, jLogoUrlPreference);
			editor.putString(pref_splash_url_key, jSplashUrlPreference);
			// Colors are stored as received; the getters add a missing '#', so both "613E1B" and
			// "#613E1B" work.
			editor.putString(pref_theme_color_key, jThemecolorPreference);
			editor.putString(pref_button_title_color_key, jButtonTitleColorPreference);
			editor.putString(pref_button_title_highlight_color_key, jButtonTitleHighlightColorPreference);
			editor.putString(pref_button_title_selected_color_key, jButtonTitleSelectedColorPreference);
			editor.putString(pref_table_background_color_key, jTableBackgroundColorPreference);
			editor.putString(pref_table_separator_color_key, jTableSeparatorColorPreference);
			editor.putString(pref_table_header_title_color_key, jTableHeaderTitleColorPreference);
			editor.putString(pref_table_cell_background_color_key, jTableCellBackgroundColorPreference);
			editor.putString(pref_table_cell_title_color_key, jTableCellTitleColorPreference);
			editor.putString(pref_table_cell_title_highlight_color_key, jTableCellTitleHighlightPreference);
			editor.putString(pref_lcd_color_key, jLcdColor);
	
			editor.putBoolean(jShowAllSettingsPrefKey, jShowAllSettingsPref);

			// commit writes synchronously on the calling thread; success is set only after it
			// returns.
			editor.commit();

			success = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return success;
	}

	public static void ListAll(Context context, String id) {


	}


	/**
	 * Returns a boxed Boolean that getShowAllSettings unboxes.
	 */
	private static Boolean getPreferenceBoolean(Context c, int preferenceKey, boolean defaultState) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		String key = c.getResources().getString(preferenceKey);
		return preferences.getBoolean(key, defaultState);
	}

	/**
	 * Shared by all string getters: resolves the resource id to the key text, then returns the
	 * stored value or the given default.
	 */
	private static String getPreferenceString(Context c, int preferenceKey, String defaultString) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		String key = c.getResources().getString(preferenceKey);
		return preferences.getString(key, defaultString);
	}
}
