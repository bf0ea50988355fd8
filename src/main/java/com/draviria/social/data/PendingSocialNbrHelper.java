package com.draviria.social.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A neighbour's help for the player: a neighbour's request for the player's help (HELPERREQUEST), or a helper a
 * neighbour sent the player for an asset (HELPERSENTFROMREQUEST, then HELPERSENDACCEPTED once the player has taken
 * it); with its record on the game server (the sender's record id) and the helper (a social_nbr_helpers row).
 * {@link #all} holds those the game server told of and the player has not answered.
 */
public class PendingSocialNbrHelper {

	public enum PendingSocialNbrHelperStatus {
		HELPERREQUEST(1), HELPERSENTFROMREQUEST(2), HELPERSENDACCEPTED(3);

		public final int value;

		PendingSocialNbrHelperStatus(int value) {
			this.value = value;
		}

		public static PendingSocialNbrHelperStatus get(int value) {
			return values()[value - 1];
		}
	}

	public static List<PendingSocialNbrHelper> all = new ArrayList<PendingSocialNbrHelper>();

	public final SocialNeighbor from;
	public final int recordId;
	public final int helperId;
	public final String asset_id;
	private PendingSocialNbrHelperStatus status;

	public PendingSocialNbrHelper(SocialNeighbor from, int recordId, int helperId, String assetId, PendingSocialNbrHelperStatus status) {
		this.from = from;
		this.recordId = recordId;
		this.helperId = helperId;
		this.asset_id = assetId;
		this.status = status;
	}

	public PendingSocialNbrHelperStatus getStatus() {
		return status;
	}

	public void setStatus(PendingSocialNbrHelperStatus status) {
		this.status = status;
	}
}
