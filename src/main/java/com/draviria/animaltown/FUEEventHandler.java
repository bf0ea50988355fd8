/*
 * Records which item the player taps while the first-user experience is active and sends these
 * taps to the server in batches. onTouchDown turns the touched listener into a name on one
 * reusable event item, onTouchUp decides whether the gesture counts as a click on the fixed or
 * fluid stage and logs a copy, and a drag cancels the click. Copies collect until the batch size
 * is reached or the game pauses, then flush sends them as one JSON payload. Flags carry over
 * between calls, so each gesture's down, drag and up events must arrive in order.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SnapshotArray;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.groups.TileGroup;
import com.draviria.events.EventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FUEEventHandler
{
	private static final int DEFAULT_FUE_BI_EVENT_BATCH_SIZE = 10;

	protected static final int DEFALUT_FIXED_STAGE_ISO_X = -50;
	protected static final int DEFALUT_FIXED_STAGE_ISO_Y = -50;
	protected static final int DEFALUT_FLUID_STAGE_ISO_X = 50;
	protected static final int DEFALUT_FLUID_STAGE_ISO_Y = 50;

	/**
	 * Reused buffer for the screen-to-stage conversion, so no vector is allocated per touch.
	 */
	private Vector2 mTmpScreenCoords;
	private boolean mWasDragged;
	private boolean mTouchDownEventCapturedInFixedStage;
	private boolean mTouchUpEventCapturedInFixedStage;
	private ArrayList<FUEEventItem> mEventsToLog;
	/**
	 * Single mutable event filled by touch down and the setters; log stores a clone because the
	 * next touch overwrites this object.
	 */
	private FUEEventItem mEventItem;
	/**
	 * Zero until setBatchSize is called, and at zero every logged event is flushed at once.
	 */
	private int mBatchSize;

	public FUEEventHandler()
	{
		mEventsToLog = new ArrayList<FUEEventItem>(DEFAULT_FUE_BI_EVENT_BATCH_SIZE);
		mTmpScreenCoords = new Vector2();
		mEventItem = new FUEEventItem();
	}

	public void onTouchDown(Stage stage, int screenX, int screenY)
	{
		if(KiwiGame.isFueActive() == false)
		{
			return;
		}

		mTouchUpEventCapturedInFixedStage = false;

		stage.screenToStageCoordinates(mTmpScreenCoords.set(screenX, screenY));
		mEventItem.reset();
		mEventItem.setCoords((int) mTmpScreenCoords.x, (int) mTmpScreenCoords.y);

		// Reads the stage's touch focuses by reflection; the listener actor of the first focus is
		// taken as the touched item.
		SnapshotArray<Stage.TouchFocus> focusArr = ReflectionUtils.getTouchFocusArr(stage);

		if(focusArr != null)
		{
			if(focusArr.size == 0)
			{
				return;
			}
			// begin and end bracket the read from the snapshot array.
			focusArr.begin();
			Stage.TouchFocus touchFocus = focusArr.get(0);
			focusArr.end();

			Actor listener = (Actor) ReflectionUtils.getFocusField(touchFocus, ReflectionUtils.LISTENER_ACTOR);
			String actorName = listener.getName();

			// An unnamed actor is named by its texture file, and one without a usable file name is
			// not recorded.
			if(actorName == null || actorName.equals(""))
			{
				if(listener instanceof TextureAssetImage)
				{
					TextureAsset textureAsset = ((TextureAssetImage) listener).getAsset();

					if(textureAsset == null || textureAsset.getFileName() == null || textureAsset.getFileName().equals(""))
					{
						return;
					}

					actorName = textureAsset.getFileName();
					mEventItem.setClickedItem(actorName);

					if(stage instanceof FixedStage)
					{
						mTouchDownEventCapturedInFixedStage = true;
					}
				}
			}
			else
			{
				// A placeable actor named "a" is reported by its asset id instead, when that id is
				// present and not empty.
				if(actorName.equals("a") && listener instanceof PlaceableActor)
				{
					// special case for placeable actor view
					UserAsset userAsset = ((PlaceableActor) listener).userAsset;

					if(userAsset != null && userAsset.getAsset() != null && userAsset.getAsset().id != null && userAsset.getAsset().id.equals("") == false)
					{
						actorName = userAsset.getAsset().id;
					}
				}

				mEventItem.setClickedItem(actorName);

				if(stage instanceof FixedStage)
				{
					mTouchDownEventCapturedInFixedStage = true;
				}
			}
		}
	}

	public void onTouchDrag(Stage stage, int screenX, int screenY)
	{
		if(KiwiGame.isFueActive() == false)
		{
			return;
		}

		mWasDragged = true;
	}

	public void onTouchUp(Stage stage, int screenX, int screenY)
	{
		if(KiwiGame.isFueActive() == false)
		{
			return;
		}

		// A drag cancels the click. Clearing the fixed-stage flag and then setting the up flag
		// keeps the fluid stage from logging the same gesture when its touch up arrives.
		if(mWasDragged)
		{
			if(mTouchDownEventCapturedInFixedStage)
			{
				// don't log a "click" on fixed stage if we were panning something
				reset();
				mTouchUpEventCapturedInFixedStage = true;
			}

			if(stage instanceof FluidStage)
			{
				// don't log any drag events
				reset();
			}

			return;
		}

		if(mTouchDownEventCapturedInFixedStage)
		{
			if(stage instanceof FixedStage)
			{
				mEventItem.setStageName(stage.getClass().getSimpleName());
				log();

				reset();
				mTouchUpEventCapturedInFixedStage = true;
			}
		}
		else if(mTouchUpEventCapturedInFixedStage == false)
		{
			// The fluid stage logs only when neither the fixed-stage down flag nor the up flag
			// claimed the gesture.
			if(stage instanceof FluidStage)
			{
				mEventItem.setStageName(FluidStage.class.getSimpleName());
				log();

				reset();
			}
		}
	}

	/**
	 * Sends any pending events, even if the batch is not full.
	 */
	public void onGamePause()
	{
		flush();
	}

	public void setFUEQuestID(String fueQuest)
	{
		mEventItem.setFueQuestId(fueQuest);
	}

	public void setTileGroup(TileGroup tileGroup)
	{
		mEventItem.setTileGroup(tileGroup);
	}

	/**
	 * Reads the batch size from the game parameter, with DEFAULT_FUE_BI_EVENT_BATCH_SIZE as its
	 * default.
	 */
	public void setBatchSize()
	{
		mBatchSize = GameParameter.GameParam.FUE_BI_EVENT_BATCH_SIZE.getIntValue(DEFAULT_FUE_BI_EVENT_BATCH_SIZE);
	}

	private void reset()
	{
		mWasDragged = false;
		mTouchDownEventCapturedInFixedStage = false;
		mTouchUpEventCapturedInFixedStage = false;
	}

	/**
	 * Appends a copy and flushes once the list holds at least mBatchSize events.
	 */
	private void log()
	{
		if(Config.DEBUG) Gdx.app.log(getClass().getSimpleName(), mEventItem.toString());

		mEventsToLog.add(mEventItem.clone());

		if(mEventsToLog.size() >= mBatchSize)
		{
			flush();
		}
	}

	/**
	 * Builds one JSON object holding the creation-time preference and an events array, each entry
	 * with item id, quest id and iso coordinates. Fixed-stage events get the default fixed
	 * coordinates. On a JSONException the trace is printed and whatever was built is still sent;
	 * the list is cleared after sending.
	 */
	private void flush()
	{
		if(mEventsToLog.size() == 0)
		{
			return;
		}

		Vector2 isoCoords = new Vector2(DEFALUT_FIXED_STAGE_ISO_X, DEFALUT_FIXED_STAGE_ISO_Y);

		JSONObject jsonEvent = new JSONObject();
		JSONArray events = new JSONArray();
		JSONObject event = null;

		try
		{
			String userId = User.getUserPreferences().getString("kiwi_creation_time_007");

			jsonEvent.put("creation_time", userId);
			jsonEvent.put("events", events);

			for(FUEEventItem eventItem : mEventsToLog)
			{
				event = new JSONObject();
				events.put(event);

				event.put("item_id", eventItem.getClickedItem());
				event.put("fue_quest_id", eventItem.getFueQuestId());

				if(eventItem.getStageName().contains("Fluid"))
				{
					// Fluid-stage events take their iso coordinates from the event item itself.
					isoCoords = eventItem.getIsoCoords();
				}
				else
				{
					isoCoords.set(DEFALUT_FIXED_STAGE_ISO_X, DEFALUT_FIXED_STAGE_ISO_Y);
				}

				event.put("isoX", (int) isoCoords.x);
				event.put("isoY", (int) isoCoords.y);
			}
		}
		catch(JSONException je)
		{
			je.printStackTrace();
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("user_id", User.getUserPreferences().getString("kiwi_user_id_007"));
		params.put("json", jsonEvent.toString());

		EventManager.logEvent(ServerConfig.EVENTS_BATCH_SERVER_URL, User.getUserPreferences(), "fue_interact_touch", params);
		mEventsToLog.clear();
	}
}
