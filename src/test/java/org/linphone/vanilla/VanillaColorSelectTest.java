/*
 * Pins the state precedence of the colour lists and drawables that VanillaColorSelect builds, by
 * asking for the colour or drawable picked under each mix of pressed, selected and enabled states.
 * The colours are the small integers 1 to 4, so each result names the branch that matched.
 */
package org.linphone.vanilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VanillaColorSelectTest {
	private static final int ENABLED = 1, DISABLED = 2, PRESSED = 3, SELECTED = 4;
	private static final int P = android.R.attr.state_pressed, S = android.R.attr.state_selected,
			E = android.R.attr.state_enabled;

	@Test
	public void pressedWinsOverSelectedAndBothOverDisabledAndEnabled() {
		ColorStateList list = VanillaColorSelect.createStateList(null, ENABLED, DISABLED, PRESSED, SELECTED);

		assertEquals(PRESSED, list.getColorForState(new int[] { P, S, E }, 0));
		assertEquals(PRESSED, list.getColorForState(new int[] { P }, 0));
		assertEquals(SELECTED, list.getColorForState(new int[] { S, E }, 0));
		assertEquals(SELECTED, list.getColorForState(new int[] { S }, 0));
		// An empty state set has no enabled flag, and the test expects it to yield the disabled
		// colour rather than the default 0 passed in.
		assertEquals(DISABLED, list.getColorForState(new int[] {}, 0));
		assertEquals(ENABLED, list.getColorForState(new int[] { E }, 0));
	}

	@Test
	public void theStateDrawableIsPressedThenEnabledAndNothingWhenDisabled() {
		StateListDrawable drawable = VanillaColorSelect.createStateDrawable(null, ENABLED, PRESSED);

		drawable.setState(new int[] { P, E });
		assertEquals(PRESSED, ((ColorDrawable) drawable.getCurrent()).getColor());
		drawable.setState(new int[] { E });
		assertEquals(ENABLED, ((ColorDrawable) drawable.getCurrent()).getColor());
		drawable.setState(new int[] {});
		// With neither pressed nor enabled set, the test expects no item to match, so getCurrent
		// gives null.
		assertNull(drawable.getCurrent());
	}
}
