/*
 * Receives the server's pass verification reply, parses its JSON payload and hands the order id
 * and status to CaptainPassModel.planVerificationResponse. A single lazily created instance is
 * shared, and disposing it makes later replies ignored.
 */
package com.draviria.animaltown.captainpass;

import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;

import org.json.JSONObject;

public class CaptainPassNotifier implements GameServerNotifier{
	private static CaptainPassNotifier cpNotifier;
	
	public static CaptainPassNotifier getInstance(){
		if(cpNotifier == null)
			cpNotifier = new CaptainPassNotifier();
		return cpNotifier;
	}
	@Override
	public String updateUserAssetIdInUrl(String reqUrl) {
		String assetIdStr = reqUrl;
		return assetIdStr;
	}
	@Override
	public void onGameServerResponse(GameResponse response) {
		// The payload arrives in itemId as JSON with "verificationStatus" and "orderId"; parse
		// errors are printed and dropped.
		String data = response.itemId;
		if (cpNotifier == null) {
			return;
		}
		try{
			JSONObject jsonData = new JSONObject(data);
			int verificationStatus = jsonData.getInt("verificationStatus");
			CaptainPassModel.planVerificationResponse(jsonData.getString("orderId"), verificationStatus);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void disposeOnFinish(Boolean relaunch){
		if(!relaunch)
			cpNotifier = null;
	}
	@Override
	public void onGameServerRequestFailure() {
		
	}

}
