/*
 * Shows a small settings panel with two image buttons, an about button and a logout button, each
 * routed to the main activity. onCreateView reads the stored table background color and paints
 * both the panel and the activity's menu with it. The fragment itself is the click listener for
 * both buttons, and onClick dispatches on the clicked view's id.
 */
package org.linphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrera.R;

import org.linphone.vanilla.VanillaPreferences;

public class ShortPreferencesFragment extends Fragment implements View.OnClickListener {
	
	public ShortPreferencesFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final int color= VanillaPreferences.getTableBackgroundColor(getActivity().getApplicationContext());
		// The activity is reached through a static instance, so every call to it is guarded in
		// case none exists yet; without one the menu tint and button actions are skipped.
		if (LinphoneActivity.isInstanciated()) 
		{
			LinphoneActivity.instance().setMenuBackgroundColor(color);
		}
		View view = inflater.inflate(R.layout.short_preferences, container, false);
		view.setBackgroundColor(color);
		ImageView about = (ImageView) view.findViewById(R.id.AboutButton1);
		about.setOnClickListener(this);
		ImageView logout = (ImageView) view.findViewById(R.id.LogoutButton1);
		logout.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.AboutButton1) {
			if (LinphoneActivity.isInstanciated()) {
				LinphoneActivity.instance().displayAbout();
			}
		}
		else if (id==R.id.LogoutButton1) {
			if (LinphoneActivity.isInstanciated()) {
				LinphoneActivity.instance().logout();
			}
		}
	}
}
