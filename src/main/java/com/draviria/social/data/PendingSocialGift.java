package com.draviria.social.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift a neighbour sent the player: who sent it, its record on the game server (the sender's record id), the
 * gift (a social_gifts row) and whether the player has accepted it. {@link #all} holds those the game server told of.
 */
public class PendingSocialGift {

	public enum PendingSocialGiftStatus {
		GIFTSEND(1), GIFTSENDACCEPTED(2);

		private final int value;

		PendingSocialGiftStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static List<PendingSocialGift> all = new ArrayList<PendingSocialGift>();

	public final SocialNeighbor from;
	public final int recordId;
	public final int giftId;
	public PendingSocialGiftStatus status;

	public PendingSocialGift(SocialNeighbor from, int recordId, int giftId, PendingSocialGiftStatus status) {
		this.from = from;
		this.recordId = recordId;
		this.giftId = giftId;
		this.status = status;
	}
}
