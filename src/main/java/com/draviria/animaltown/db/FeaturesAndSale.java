/*
 * Maps one row of the features_and_sales table to a timed feature or sale, and decides whether it
 * is live now and how often the user may trigger it. Lookups scan
 * AssetHelper.getValidFeaturesAndSale() for a matching featureName. The active lookup also checks
 * isFeatureOn() against server time and the pre-programmed rules. Usage is counted in user
 * preferences under keys built from ID and id, with the run id stored beside the count, so a
 * changed schedule restarts counting. limitReached() reads what updateCount() writes locally and
 * mirrors to the server. updateFeatureAndSaleDb rewrites end_time through reflection and saves the
 * row with the DAO.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.StringToEpochMap;
import com.draviria.animaltown.util.Utility;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "features_and_sales")
public class FeaturesAndSale extends BaseDaoEnabled<FeaturesAndSale, Integer> {

	@DatabaseField(columnName="features_and_sale_id", id = true)
    public int id;
	
	/**
	 * Read as epoch time only through getSpecialTime(START_DATE); isFeatureOn treats a null start
	 * or end as having no stored window.
	 */
	@DatabaseField(columnName="start_time")
    public String startTime = null;
	
	@DatabaseField(columnName="end_time")
    public String endTime = null;
	
	/**
	 * getDeltaTime multiplies this by 3600, so a value of 2 yields 7200.
	 */
	@DatabaseField(columnName="delta_duration")
    public int deltaDuration = 0;
	
	@DatabaseField(columnName="level_trigger_offset_duration")
    public int levelTriggerOffsetDuration = 0;
	
	@DatabaseField(columnName="feature_name")
    public String featureName;
	
	/**
	 * Semicolon-separated key:value pairs, parsed once into propMap by getPropMap.
	 */
	@DatabaseField
	public String cost = null;
	
	@DatabaseField()
    public String quest = null;
	
	@DatabaseField()
    public String reward = null;
	
	@DatabaseField(columnName="min_level")
    public int minLevel = 0;
	
	@DatabaseField(columnName="priority")
    public int priority;
	
	/* dynamic sales fields */
	@DatabaseField(columnName="trigger_level")
    public String triggerLevel = null;
	
	@DatabaseField(columnName="app_version")
    public String appVersion = null;
	
	@DatabaseField(columnName="install_before_time")
    public String installBeforeTime = null;
	
	@DatabaseField(columnName="install_after_time")
    public String installAfterTime = null;
	/* dynamic sales fields ends here */
	
	@DatabaseField(columnName="extra_info")
    public String extraInfo = null;
	
	@DatabaseField(columnName="extra_info_2")
    public String extraInfo2 = null;
	
	@DatabaseField(columnName="notification_enabled")
    public String notificationEnabled = null;
	
	@DatabaseField(columnName="notification_delay")
    public int notificationDelay = 0;
	
	@DatabaseField(columnName="notification_title")
    public String notificationTitle = null;
	
	@DatabaseField(columnName="notification_string")
    public String notificationString = null;
	
	/**
	 * Defaults to 1; getIsForPayer is true for any positive value.
	 */
	@DatabaseField(columnName="is_payer")
    public int isPayer = 1;
	
	/**
	 * A nonzero value lets getActiveFeaturesAndSale return this row to a pre-program user even
	 * when the row is not pre-programmed.
	 */
	@DatabaseField(columnName="activate_for_both")
    public int activateForBoth = 0;
	
	@DatabaseField(columnName="supported_location")
    public String supportedLocation = null;
	
	@DatabaseField(columnName="name")
	public String name = null;
	
	@DatabaseField(columnName="desc")
	public String desc = null;

	/**
	 * Semicolon-separated key:value pairs, of which only the count key is read, by getMaxCount.
	 */
	@DatabaseField(columnName="generic")
	public String generic = null;


	/**
	 * Prefix of the preference keys: ID+id holds the run id and ID+id+COUNT holds the use count,
	 * so id 7 uses "fas7" and "fas7count".
	 */
	public static String ID = "fas";
	public static String COUNT = "count";
	public static final String START_DATE = "startTime";
	public static final String END_DATE = "endTime";
	public static final String INSTALL_BEFORE = "installBeforeTime";
	public static final String INSTALL_AFTER = "installAfterTime";
	/**
	 * Not a column; it is set only by setPreProgrammed and, when true, lets isFeatureOn use
	 * actualStartTime and actualEndTime instead of the stored window.
	 */
	private boolean preProgrammed = false;
	public Long actualStartTime = null;
	public Long actualEndTime = null;
	
	
	/**
	 * Defaults to 100000 when generic has no count entry. For generic "count:3;x:y" the result is
	 * 3, and a later count pair overrides an earlier one.
	 */
	public int getMaxCount(){
		int count = 100000;
	  if(generic!=null && !generic.isEmpty()){
		  String[] tokens = generic.split(";");
		  for(String token:tokens){
			  String[] pair = token.split(":");
			  if(pair[0].equals(COUNT))
				  count = Integer.parseInt(pair[1]);
		  }
	  }
		  return count;
	}
	
	/**
	 * Changes whenever id or either time string changes, which is what resets counting in
	 * updateCount and limitReached.
	 */
	public String getRunId(){
		return id+startTime+endTime;
	}
	
	/**
	 * A count from an older run is ignored, because the stored run id no longer matches and the
	 * limit is then never reached.
	 */
	public boolean limitReached(){
		if(User.getUserPreferences().getString(ID+id,"").equals(getRunId())){
			if(Integer.parseInt(User.getUserPreferences().getString(ID+id+COUNT,"0")) >= getMaxCount()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Starts at 1 for a new run and records the new run id; otherwise it adds one to the stored
	 * count. Both values are written locally and sent to the server.
	 */
	public void updateCount(){
		int count = 1;
		if(User.getUserPreferences().getString(ID+id,"").equals(getRunId())){
			count = Integer.parseInt(User.getUserPreferences().getString(ID+id+COUNT,"0"))+1;
		}else{
			User.getUserPreferences().put(ID+id, getRunId());
			ServerApi.addUserPreferencesOnServer(ID+id, getRunId(), true);
		}
		User.getUserPreferences().put(ID+id+COUNT, count+"");
		ServerApi.addUserPreferencesOnServer(ID+id+COUNT, count+"", true);
	}
	

	public boolean getIsForPayer() {
		return isPayer>0;
	}
	
	
	public long getSpecialTime(String attribute){
		return timesMap.getValue(attribute);
		
	}
	
	public long getDeltaTime(){
		if (deltaDuration != 0)
			return deltaDuration * 60 * 60;
		else
			return 0;
	}
	
	public long getLeveltriggerOffsetTime(){
		if (levelTriggerOffsetDuration != 0)
			return levelTriggerOffsetDuration * 60 * 60;
		else
			return 0;
	}
	
	/**
	 * Returns the first row whose featureName matches, whether active or not, or null when none
	 * matches.
	 */
	public static FeaturesAndSale getFeaturesAndSale(String featureName){
		List<FeaturesAndSale> fasList = AssetHelper.getValidFeaturesAndSale();
		FeaturesAndSale feature = null;
		
		for(FeaturesAndSale fAndSale : fasList){
			if(fAndSale.featureName.equals(featureName)){
				feature = fAndSale;
				break;
			}
		}
		
		return feature;
	}
	
	/**
	 * Returns the first matching row that is on now. For a pre-program user the row must also be
	 * pre-programmed or have activateForBoth set. If an earlier row with the same name fails these
	 * checks, later rows are still tried.
	 */
	public static FeaturesAndSale getActiveFeaturesAndSale(String featureName){
		List<FeaturesAndSale> fasList = AssetHelper.getValidFeaturesAndSale();
		FeaturesAndSale feature = null;
		
		for(FeaturesAndSale fAndSale : fasList){
			if(fAndSale.featureName.equals(featureName)){
				if (fAndSale.isFeatureOn() && (!SaleSystem.isPreProgramUser() || fAndSale.isPreProgrammed() || fAndSale.activateForBoth != 0)){
					feature = fAndSale;
					break;
				}
			}
		}
			return feature;
	}
	
	/**
	 * Built on the first getPropMap call and cached, so later changes to cost are not reflected.
	 */
	Map<String, String> propMap = null;
	public Map<String, String> getPropMap(){
		 if(propMap == null)
		 {
			 propMap = new HashMap <String, String>();
			 if (cost != null && !cost.isEmpty())
			 {
					String[] keyValPairs = cost.split(";");

					for (int i = 0; i<keyValPairs.length; i++){
						String[] keyVal = keyValPairs[i].split(":");
						propMap.put(keyVal[0], keyVal[1]);
					}
			 }
		 }

		return propMap;
	}
	
	/**
	 * getSpecialTime reads epoch values for these four attribute names from this map.
	 */
	private StringToEpochMap timesMap 
	= new StringToEpochMap(this, START_DATE, END_DATE, INSTALL_BEFORE, INSTALL_AFTER);
	
	/**
	 * Concatenates id and featureName, so 7 and "sale" give "7sale".
	 */
	public String getPrefKey(){
		return ""+id+featureName;
	}
	
	public String getPrefValue(){
		return startTime+endTime;
	}
	
	public String getInstanceId(){
		return startTime+endTime;
	}
	
	/**
	 * Both bounds are inclusive. The result is true when server time lies in the stored window or,
	 * for a pre-programmed row, between actualStartTime and actualEndTime.
	 */
	public boolean isFeatureOn()
	{
		long currentTime = Utility.getCurrentEpochTimeOnServer();
	    
		if (startTime != null && endTime != null && getSpecialTime(START_DATE) <= currentTime && currentTime <= getSpecialTime(END_DATE))
			return true;
		
		if (isPreProgrammed() && actualStartTime <= currentTime && actualEndTime >= currentTime)
			return true;
		else
			return false;
	}
	
	public void setPreProgrammed(){
		this.preProgrammed = true;
	}
	
	public boolean isPreProgrammed(){
		return preProgrammed;
	}
	
	/**
	 * Does nothing for null, or when the feature is on and secondFromNow is positive. Otherwise
	 * end_time becomes server time plus secondFromNow seconds, so zero or a negative value ends it
	 * now or in the past.
	 */
	public static void updateFeatureAndSaleDb(FeaturesAndSale fas, long secondFromNow)
	{
		// Feature is on for sales so dont change them
		if(fas == null || (fas.isFeatureOn() && secondFromNow > 0))
			return;
		
		Class<? extends FeaturesAndSale> fasClass = fas.getClass();
		// The field is found by its end_time column name among the runtime class's own declared
		// fields, not by its Java name.
		Field[] fields = fasClass.getDeclaredFields();
		for (Field field : fields) 
		{ 
			 DatabaseField databaseFieldAnnotation = field.getAnnotation(DatabaseField.class);
			 if(databaseFieldAnnotation != null && databaseFieldAnnotation.columnName() != null && databaseFieldAnnotation.columnName().equals("end_time"))
			 {	 
				 try 
				 {
					field.set(fas, new Date(Utility.getCurrentEpochTimeMillisOnServer() + secondFromNow*1000).toGMTString());
				 }catch (IllegalArgumentException e) 
				 {
						e.printStackTrace();
				 }catch (IllegalAccessException e) 
				 {	
						e.printStackTrace();
				 }
			 }
		 }
		
		  // createOrUpdate stores the changed row, and the DAO object cache is then cleared so
		  // later reads do not reuse cached objects.
		  Dao<FeaturesAndSale, Integer> saleDao = AssetHelper.getFeaturesAndSaleDao(); 
		  
		  try 
		  { 
		  	saleDao.createOrUpdate(fas); 
		  	saleDao.clearObjectCache(); 
		  }catch (SQLException e) 
		  {
		      e.printStackTrace(); 
		  }
	}

}
