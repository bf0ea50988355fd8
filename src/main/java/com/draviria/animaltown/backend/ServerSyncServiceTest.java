/*
 * Background loop that repeatedly sends one fixed quest-task-update request through a
 * ServerSyncManager at random intervals while the static performTest flag stays true. The
 * ServerTask is built once in the constructor from the given quest task and the current user id,
 * and that same instance is executed every round.
 */
package com.draviria.animaltown.backend;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;
import com.draviria.backend.ServerRequestParam;
import com.draviria.backend.ServerSyncManager;
import com.draviria.backend.ServerTask;

import java.util.Random;

public class ServerSyncServiceTest implements Runnable{
	public static boolean performTest = false;
	private ServerSyncManager syncManager;
	private Random rand;
	private QuestTask qtask;
	private ServerTask task;
	
	public ServerSyncServiceTest(QuestTask qtask, ServerSyncManager syncManager){
		this.qtask = qtask;
		this.syncManager = syncManager;
		this.rand = new Random(System.currentTimeMillis());
		String questTaskUpdateUrl = ServerApi.questTaskUpdateURL(ServerAction.QUEST_TASK_UPDATE, User.getUserId(), this.qtask, null);
		this.task =  new ServerTask(new ServerRequestParam(ServerAction.QUEST_TASK_UPDATE, questTaskUpdateUrl, null)); 
	}
	
	/**
	 * Each round sleeps, executes, then picks the next delay: (nextInt(150)+3)*100 gives 300 to
	 * 15200 ms, or 20000 ms after an exception. performTest is read only after an execution, so at
	 * least one request is sent even when it is false.
	 */
	void genActions(long time){
		for (;;) {
		try {
			if (Config.DEBUG)
				EventLogger.GENERAL.debug("SyncServiceTestSleeping for "+ time+ " ms");
			
			// An interrupt ends the loop and restores the thread's interrupt flag for the caller.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			return;
		}
		long t;
		try {
			if (Config.DEBUG)
				EventLogger.GENERAL.debug("SyncServiceTestExecuting quest-task-update now");
			syncManager.execute(task);
			t = (rand.nextInt(150)+3)*100;
		} catch (Exception e) {
			if (Config.DEBUG)
				EventLogger.GENERAL.debug("SyncServiceTestGot error while executing quest update task");
			e.printStackTrace();
			t = 20000;
		}
		if (Config.DEBUG)
			EventLogger.GENERAL.debug("SyncServiceTestCalling quest-task-update recursively");
		
		if (!performTest)
			return;
		time = t;
		}
	}
	@Override
	public void run() {
		// The first request goes out after 60 seconds.
		genActions(60000);
	}

}
