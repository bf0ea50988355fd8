package com.draviria.animaltown.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.intl.KiwiSkin;

/**
 * The game's skin: its colours, its fonts (libGDX's bitmap font scaled to each size, named e.g. "bold_24"), the label
 * and text button styles that {@link LabelStyleName} and {@link TextButtonStyleName} name, the floating texts of the
 * resources, and the popup, settings and shop buttons on the game's button image.
 */
public class CustomSkin extends KiwiSkin {

	private static final String FONT_FILE = "com/badlogic/gdx/utils/arial-15.fnt";
	private static final float FONT_FILE_SIZE = 15;

	private final BitmapFont baseFont = new BitmapFont();

	/**
	 * Asked by widgets that want the skin's own fonts rather than fonts made for the player's language; this skin
	 * has only its own, so every style already gives them.
	 */
	public boolean useOrigFont;

	public CustomSkin() {
		add("white", Color.WHITE);
		add("customwhite", new Color(1f, 0.97f, 0.88f, 1f));
		add("custombrown", new Color(0.45f, 0.27f, 0.12f, 1f));
		add("darkbrown", new Color(0.3f, 0.17f, 0.07f, 1f));
		add("lightyellow", new Color(1f, 0.95f, 0.6f, 1f));
		add("customyellow", new Color(1f, 0.82f, 0.2f, 1f));
		for (LabelStyleName name : LabelStyleName.values())
			add(name.getName(), labelStyle(name.getFontName(), name.getColorName()));
		for (TextButtonStyleName name : TextButtonStyleName.values())
			add(name.getName(), textButtonStyle(name.getFontName(), name.getColorName(), null));
		for (DbResource.Resource resource : DbResource.Resource.values())
			add(Config.SKIN_FLOATING_TEXT_LABEL + "_" + resource.getAbsoluteName(),
					labelStyle("bold_24", resource == DbResource.Resource.GOLD ? "customyellow" : "white"));
		add(Config.SKIN_SMALL_INTEGER_DESCRIPTION, labelStyle("bold_14", "white"));
		Drawable button = UiAsset.BUTTON_BASE.getDrawable();
		add(Config.SKIN_POPUP_BUTTON, textButtonStyle("bold_24", "white", button));
		add(Config.SETTINGS_BUTTON, textButtonStyle("bold_24", "white", button));
		add("settings_main_button", textButtonStyle("bold_24", "white", button));
		add("shop_category_menu", textButtonStyle("bold_18", "white", button));
	}

	/** The style of that name and kind, e.g. getStyle("bold_18_white", LabelStyle.class). */
	public <T> T getStyle(String name, Class<T> type) {
		return get(name, type);
	}

	public Label.LabelStyle getStyle(LabelStyleName name) {
		return getStyle(name.getName(), Label.LabelStyle.class);
	}

	/** The style, or a copy of it of the label's own when the label will set a font of its language on it. */
	public Label.LabelStyle getStyle(LabelStyleName name, boolean withFontNeeded) {
		return withFontNeeded ? new Label.LabelStyle(getStyle(name)) : getStyle(name);
	}

	public TextButton.TextButtonStyle getStyle(TextButtonStyleName name) {
		return getStyle(name.getName(), TextButton.TextButtonStyle.class);
	}

	/**
	 * A label of the text in the font of that size and weight and in that colour (on the given style, when there is
	 * one), its font scaled down so that the text fits in maxWidth, and at least minWidth wide.
	 */
	public static Label getOptimizedLabel(Label.LabelStyle style, String text, FontSize size, FontWeight weight,
			FontColor color, int minWidth, int maxWidth) {
		CustomSkin skin = KiwiGame.getSkin();
		Label.LabelStyle labelStyle = style != null ? new Label.LabelStyle(style) : new Label.LabelStyle();
		labelStyle.font = skin.font(weight.name().toLowerCase(java.util.Locale.ENGLISH) + Config.U_SEPERATOR + size.size);
		labelStyle.fontColor = color.color;
		Label label = new Label(text, labelStyle);
		if (maxWidth > 0 && label.getPrefWidth() > maxWidth)
			label.setFontScale(maxWidth / label.getPrefWidth());
		label.setWidth(Math.max(minWidth, label.getPrefWidth()));
		return label;
	}

	private Label.LabelStyle labelStyle(String fontName, String colorName) {
		return new Label.LabelStyle(font(fontName), getColor(colorName));
	}

	private TextButton.TextButtonStyle textButtonStyle(String fontName, String colorName, Drawable up) {
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(up, null, null, font(fontName));
		style.fontColor = getColor(colorName);
		return style;
	}

	/** The font of that name, made at first use: the bitmap font at the size after the separator. */
	private BitmapFont font(String name) {
		if (!has(name, BitmapFont.class)) {
			BitmapFont font = new BitmapFont(new BitmapFont.BitmapFontData(Gdx.files.classpath(FONT_FILE), false),
					baseFont.getRegion(), true);
			font.setScale(Integer.parseInt(name.substring(name.indexOf(Config.U_SEPERATOR) + 1)) / FONT_FILE_SIZE);
			add(name, font);
		}
		return getFont(name);
	}
}
