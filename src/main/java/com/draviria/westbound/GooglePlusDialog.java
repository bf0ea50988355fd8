package com.draviria.westbound;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.animaltown.ui.common.UiText;
import com.draviria.games.common.GoogleSocialHandler;

/**
 * The +1 prompt: it asks the player to +1 the game. "+1" opens the game's page in the store, where the player gives
 * it; "Not now" closes the prompt.
 */
public class GooglePlusDialog extends Dialog {

	public GooglePlusDialog(final AndroidGame game, final GoogleSocialHandler handler) {
		super(game);
		setTitle("+1");
		LinearLayout layout = new LinearLayout(game);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(game);
		message.setText(UiText.GOOGLE_PLUS_MESSAGE.getText());
		layout.addView(message);
		Button plusOne = new Button(game);
		plusOne.setText("+1");
		plusOne.setOnClickListener(view -> {
			game.goToGame(game.getPackageName());
			handler.removeDialog();
		});
		layout.addView(plusOne);
		Button notNow = new Button(game);
		notNow.setText(UiText.GOOGLE_PLUS_NOT_NOW.getText());
		notNow.setOnClickListener(view -> handler.removeDialog());
		layout.addView(notNow);
		setContentView(layout);
	}
}
