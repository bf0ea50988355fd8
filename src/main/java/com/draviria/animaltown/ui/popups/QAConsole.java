package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.backend.ServerSyncServiceTest;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.backend.ServerSyncManager;

/**
 * The testers' console, opened from the settings outside production: it shows the player's pre-programmed sales and
 * when each starts. OK closes it. Opening it turns the test console on (the games' probability tests) and starts the
 * sync load test, once, with the first task of the first active quest.
 */
public class QAConsole extends InfoPopup {

	public QAConsole() {
		super(WidgetId.COMMON, "QA CONSOLE", null, SaleSystem.testPreProgram());
		addOption(WidgetId.OKAY_BUTTON, "OK");
		Config.isTestConsoleEnabled = true;
		if (!ServerSyncServiceTest.performTest && !Quest.activeQuests.isEmpty() && !Quest.activeQuests.get(0).getQuestTasks().isEmpty()) {
			ServerSyncServiceTest.performTest = true;
			Thread loadTest = new Thread(new ServerSyncServiceTest(Quest.activeQuests.get(0).getQuestTasks().get(0),
					new ServerSyncManager(ServerConfig.SERVER_BASE_URL, 0, 0)), "ServerSyncServiceTest");
			loadTest.setDaemon(true);
			loadTest.start();
		}
	}
}
