package com.draviria.animaltown.db.intl;

import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Row of the "intl_translations" table: a text of the game (in English) in the language of a locale.
 */
@DatabaseTable(tableName = "intl_translations")
public class IntlTranslation {

	@DatabaseField(columnName = "intl_translation_id", id = true)
	private int id;

	@DatabaseField
	private String text;

	@DatabaseField
	private String locale;

	@DatabaseField
	private String translation;

	/** The text in the game's locale (IntlUtils.LOCALE); the text itself in English or when it has no translation. */
	public static String getTranslation(String text) {
		if (IntlFontGenerator.IntlLanguages.ENGLISH.getLocaleCode().equals(IntlUtils.LOCALE))
			return text;
		try {
			IntlTranslation row = AssetHelper.<IntlTranslation, Integer>getDao(GenericDbHelper.DbType.GAME_DB, IntlTranslation.class)
					.queryBuilder().where().eq("text", new SelectArg(text)).and().eq("locale", new SelectArg(IntlUtils.LOCALE)).queryForFirst();
			return row == null ? text : row.translation;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
