package com.draviria.core.ui.basic;

/**
 * The id of a widget; the game's WidgetId enum implements it. A container or button with an id carries its name as
 * the actor's name.
 */
public interface IWidgetId {

	/** The widget's name, in lower case. */
	String getName();

	/** The part added to a shared id to tell apart several widgets of one kind (for example the game of a tile). */
	String getSuffix();

	/** Gives the id that suffix, for the widget about to be told apart by it; returns the id. */
	IWidgetId setSuffix(String suffix);
}
