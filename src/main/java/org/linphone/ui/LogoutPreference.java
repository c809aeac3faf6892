/*
 * Settings-screen preference that shows a custom logout layout and passes taps on its image button
 * to a listener set through setLogoutListener. The click handler is attached each time the row
 * view is bound. It reads the listener field only when a click happens, so a listener registered
 * after binding still receives clicks.
 */
package org.linphone.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenrera.R;

public class LogoutPreference extends Preference {
	private ImageView logoutButton;
	private LogoutListener listener;

	public LogoutPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setLayoutResource(R.layout.logout);
	}

	
	public void setLogoutListener(LogoutListener logoutListener) {
		this.listener = logoutListener;
	}
	
	@Override
	protected void onBindView(View view) {
        super.onBindView(view);
        
        logoutButton = (ImageView) view.findViewById(R.id.logoutButton);
        logoutButton.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
            	if (listener != null) {
            		listener.LogoutClicked();
            	}
            }
		});
    }
	
	public interface LogoutListener {
		void LogoutClicked();
	}
}
