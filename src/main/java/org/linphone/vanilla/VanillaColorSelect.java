package org.linphone.vanilla;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds state lists for colors; the Context parameter is not used by either method.
 */
public final class VanillaColorSelect {
	/**
	 * Create color state list
	 * @param c
	 * @param enabledColor Color when widget is enabled
	 * @param disabledColor Color when widget is disabled
	 * @param pressedColor Color when widget is pressed
	 * @param selectedColor Color when widget is selected
	 * @return new ColorStateList
	 */
	public static ColorStateList createStateList(Context c, int enabledColor, int disabledColor, int pressedColor, int selectedColor) {
		// Entries are matched in order, so pressed wins over selected, and both win over the
		// enabled and disabled entries.
		ColorStateList textColor = new ColorStateList(new int[][] {
	                new int[] { android.R.attr.state_pressed }, 	    // pressed
	                new int[] { android.R.attr.state_selected }, 	    // selected
	                new int[] { -android.R.attr.state_enabled },        // disabled
	                new int[] { android.R.attr.state_enabled }          // enabled
	        },
	        new int[] {
				pressedColor,
				selectedColor,
				disabledColor,
				enabledColor
	        }
		);
		
		return textColor;
	}
	
	/**
	 * Create drawable state list, for any button
	 * @param c
	 * @param enabledColor Color when widget is enabled
	 * @param pressedColor Color when widget is pressed
	 * @return new StateListDrawable
	 */
	public static StateListDrawable createStateDrawable(Context c, int enabledColor, int pressedColor) {
		// Without a pressed or enabled state, such as a disabled widget, no entry matches and
		// nothing is drawn.
		final StateListDrawable stateList = new StateListDrawable();

		// Color while pressed
		stateList.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(pressedColor));

		// Color while enabled
		stateList.addState(new int[] { android.R.attr.state_enabled },
				new ColorDrawable(enabledColor));
		
		return stateList;
	}
}
