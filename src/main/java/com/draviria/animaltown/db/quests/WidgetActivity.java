package com.draviria.animaltown.db.quests;

/**
 * What a widget task waits for on its widget.
 */
public enum WidgetActivity {
	CLICK, CLOSE
}
