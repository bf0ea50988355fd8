/*
 * Maps a row of widget_activity_tasks to a quest task whose target is a UI widget and whose action
 * is a widget activity, which defaults to CLICK. The stored strings are upper-cased and parsed
 * into enums on first use and then cached, and getTarget, getAction and getTargetId all read
 * through those lazy getters. activate decides whether tracking starts and may set the quantity
 * that getInitialQuantity reports.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.utils.StringUtils;

@DatabaseTable(tableName = "widget_activity_tasks")
public class WidgetActivityTask extends BaseDaoEnabled<WidgetActivityTask, Integer>  implements IActivityTask<WidgetId, WidgetActivity>{

	@DatabaseField(columnName = "widget_activity_task_id", id = true)
	private int id;
	
	@DatabaseField(columnName = "widget_index")
	private String widgetIndex;
	
	@DatabaseField(columnName = "widget_activity")
	private String widgetActivity = WidgetActivity.CLICK.name();

	private WidgetId widgetId;

	private WidgetActivity activity;
	/**
	 * Returned by getInitialQuantity for every task type; only activate changes it, setting it to
	 * 1.
	 */
	private int initialQuantity = 0;

	public WidgetActivityTask() {
	}
	
	public WidgetActivityTask(int id, String widgetIndex, String widgetActivity) {
		this.id = id;
		this.widgetIndex = widgetIndex;
		// A null activity keeps the CLICK default instead of storing null.
		if(widgetActivity != null) this.widgetActivity = widgetActivity;
	}

	public WidgetId getWidgetId(){
		if(this.widgetId == null){
			// Parsed once and cached, so a later change to widgetIndex is not seen; a name
			// matching no WidgetId constant makes valueOf throw IllegalArgumentException.
			this.widgetId = WidgetId.valueOf(StringUtils.toUpperCase(this.widgetIndex));
		}
		return this.widgetId;
	}

	public WidgetActivity getWidgetActivity() {

		if(this.activity == null){
			this.activity = WidgetActivity.valueOf(StringUtils.toUpperCase(this.widgetActivity));
		}
		return this.activity;

	}

	@Override
	public WidgetId getTarget() {
		return getWidgetId();
	}

	@Override
	public WidgetActivity getAction() {
		return getWidgetActivity();
	}

	@Override
	public int getInitialQuantity(ActivityTaskType type) {
		return initialQuantity;
	}

	@Override
	public QuestTask.TaskMap<WidgetId, WidgetActivity> getNewTaskMap() {
		return new QuestTask.TaskMap<WidgetId, WidgetActivity>();
	}

	@Override
	public boolean activate(ActivityTaskType type, int quantity) {
		// Outside a neighbor visit the return-home button task counts as already done and is not activated.
		if (WidgetId.HUD_RETURN_HOME_BUTTON.equals(getTarget()) && !KiwiGame.isVisitingNeighbor && !KiwiGame.isNeighborVillage) {
			initialQuantity = 1;
			return false;
		}
		return true;
	}

    @Override
    public boolean activate(ActivityTaskType type, int quantity, QuestTask questTask) {
        // The quest task is ignored, so both overloads apply the same return-home check.
        return activate(type, quantity);
    }

	@Override
	public void onFinish(int excess) {

	}

	@Override
	public void onComplete(ActivityTaskType type) {
		
	}

	@Override
	public void onReturningHome() {
	}

	@Override
	public void onVisitingNeighbor() {
	}

	@Override
	public String getTargetId() {
		// For example, HUD_RETURN_HOME_BUTTON becomes hud_return_home_button.
		return StringUtils.toLowerCase(getTarget().name());
	}

	@Override
	public boolean activateOnRestore(ActivityTaskType type, int quantity, QuestTask task) {
		// Restored tasks are never activated through this path.
		return false;
	}
}
