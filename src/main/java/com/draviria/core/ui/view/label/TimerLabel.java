package com.draviria.core.ui.view.label;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.core.utility.Utility;

/**
 * A label counting down to an end time (server epoch seconds), after a prefix: with days left it shows days and
 * hours ("2d 5h", and the minutes when {@link #setShowMinutes} asks for them), else hours, minutes and, when shown,
 * seconds ("5h 12m 30s"). The units are run together unless {@link #setTruncateSpace}(false). Its listener is told
 * each time the text changes, and once when the end time is reached.
 */
public class TimerLabel extends Label {

	private final long endTime;
	private final String prefix;
	private final boolean showSeconds;
	private final TimerListener listener;
	private boolean showMinutes;
	private boolean truncateSpace = true;
	private boolean ended;

	public TimerLabel(long endTime, LabelStyle style, TimerListener listener) {
		this(endTime, "", true, style, listener);
	}

	public TimerLabel(long endTime, String prefix, LabelStyle style) {
		this(endTime, prefix, true, style, null);
	}

	public TimerLabel(long endTime, String prefix, boolean showSeconds, LabelStyle style, TimerListener listener) {
		super("", style);
		this.endTime = endTime;
		this.prefix = prefix;
		this.showSeconds = showSeconds;
		this.listener = listener;
		setText(timeText());
	}

	public void setShowMinutes(boolean showMinutes) {
		this.showMinutes = showMinutes;
		setText(timeText());
	}

	public void setTruncateSpace(boolean truncateSpace) {
		this.truncateSpace = truncateSpace;
		setText(timeText());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		String text = timeText();
		if (!text.equals(getText().toString())) {
			setText(text);
			if (listener != null)
				listener.notifyTimerUpdate();
		}
		if (!ended && secondsLeft() == 0) {
			ended = true;
			if (listener != null)
				listener.endTimer();
		}
	}

	private long secondsLeft() {
		return Math.max(0, endTime - Utility.getMainGame().getCurrentEpochTimeOnServer());
	}

	private String timeText() {
		long seconds = secondsLeft();
		long days = seconds / 86400;
		long hours = seconds / 3600 % 24;
		List<String> units = new ArrayList<String>();
		if (days > 0)
			units.add(days + "d");
		if (days > 0 || hours > 0)
			units.add(hours + "h");
		if (days == 0 || showMinutes)
			units.add(seconds / 60 % 60 + "m");
		if (days == 0 && showSeconds)
			units.add(seconds % 60 + "s");
		return prefix + String.join(truncateSpace ? "" : " ", units);
	}
}
