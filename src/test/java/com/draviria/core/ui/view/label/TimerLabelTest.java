/*
 * Checks that TimerLabel counts down against the main game's server time and formats what remains.
 * An IMainGame whose server clock is the field now is swapped in, advanced by hand between calls
 * to act, then restored.
 */
package com.draviria.core.ui.view.label;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.draviria.core.IMainGame;
import com.draviria.core.ViewportStage;
import com.draviria.core.utility.Utility;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class TimerLabelTest {

	private long now = 1000;
	private int updates, ends;

	@Test
	public void theCountdownTellsItsListenerOfEachChangeAndOnceOfTheEnd() {
		new Device();
		IMainGame previous = Utility.getMainGame();
		Utility.setMainGame(new IMainGame() {
			public long getCurrentEpochTimeOnServer() {
				return now;
			}

			public ViewportStage getFluidStage() {
				return null;
			}

			public float getUIViewPortWidth() {
				return 800;
			}

			public float getUIViewPortHeight() {
				return 480;
			}
		});
		// The end lies 3661 seconds ahead, 1 h 1 min 1 s, hence 1h1m1s; after 3600 more, 61
		// remain, shown as 1m1s.
		TimerLabel label = new TimerLabel(now + 3661, new LabelStyle(new BitmapFont(), Color.WHITE), new TimerListener() {
			public void notifyTimerUpdate() {
				updates++;
			}

			public void endTimer() {
				ends++;
			}
		});
		assertEquals("1h1m1s", label.getText().toString());

		now += 3600;
		label.act(1);
		assertEquals("1m1s", label.getText().toString());
		// Now passes the end; both acts show 0m0s, yet the counts prove the listener hears of the
		// end only once.
		now += 100;
		label.act(1);
		label.act(1);
		assertEquals("0m0s", label.getText().toString());
		assertEquals(2, updates);
		assertEquals(1, ends);
		Utility.setMainGame(previous);
	}
}
