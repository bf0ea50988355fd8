/*
 * Maps a row of social_gifts to a gift of one resource or collectable item, in a given quantity.
 * The type string is parsed once into SocialGiftType. The market texture, description, readable
 * name, resource diff and crediting each switch on that enum and look the item up by name in
 * Collectable or DbResource. Resource names are lower-cased before that lookup. Texture,
 * description and name are cached in non-column fields after their first call. credit changes the
 * user's counts only when the status is accepted.
 */
package com.draviria.animaltown.db.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.user.User;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.social.data.PendingSocialGift;

import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "social_gifts")
public class SocialGift extends VerifiableDaoEnabled<SocialGift, Integer> {

	public enum SocialGiftType {
		RESOURCE, COLLECTABLE;
		public String getName() {
			return StringUtils.toLowerCase(this.name());
		}
	}

	public enum GiftVisibility {
		SOCIAL_GIFT, ON_DEMAND, ALL;
		public static GiftVisibility getValue(String visibility) {
			return valueOf(StringUtils.toUpperCase(visibility));
		}
	}

	@DatabaseField(columnName = "social_gift_id", id = true)
	public int id;
	@DatabaseField
	public String name;
	@DatabaseField
	public int quantity = 1;
	@DatabaseField
	public String type;
	@DatabaseField
	public String visibility;
	@DatabaseField(columnName="on_demand_quantity")
	public int onDemandQuantity;
	@DatabaseField(columnName = "available")
	public int available = -1;
	/**
	 * These two fields are not columns, so rows loaded from the table keep these defaults; only
	 * the expiryTime constructors set expiryTime.
	 */
	public int maxSendCount = -1;
	public int expiryTime = 0;

	private String description;
	private String readableName;
	private TextureAsset marketAsset;
	private SocialGiftType socialGiftType;

	public SocialGift() {
	}

	public SocialGift(String name, int quantity, String type) {
		this.name = name;
		this.quantity = quantity;
		this.type = type;
	}

	public SocialGift(String name, int quantity, SocialGiftType type) {
		this(name, quantity, type.getName());
		// Caching the enum here means getSocialGiftType never parses the type string for gifts
		// built this way.
		this.socialGiftType = type;
	}

	public SocialGift(String name, int quantity, String type, int expiryTime) {
		this(name, quantity, type);
		this.expiryTime = expiryTime;
	}

	public SocialGift(String name, int quantity, SocialGiftType type, int expiryTime) {
		this(name, quantity, type);
		this.expiryTime = expiryTime;
	}

	public SocialGiftType getSocialGiftType() {
		if (this.socialGiftType == null) {
			// A type string matching no constant makes valueOf throw IllegalArgumentException.
			this.socialGiftType = SocialGiftType.valueOf(StringUtils.toUpperCase(this.type));
		}
		return this.socialGiftType;
	}

	/**
	 * Get the market asset for the item given.
	 */
	public TextureAsset getMarketAsset() {
		if (this.marketAsset == null) {
			switch (getSocialGiftType()) {
			case COLLECTABLE:
				this.marketAsset = Collectable.findById(name).getSpecialItemAsset();
				break;
			case RESOURCE:
				DbResource.Resource resource = DbResource.findByResourceId(StringUtils.toLowerCase(name));
				// The resource texture depends on quantity, but it is cached after the first call,
				// so a later quantity change is not reflected.
				this.marketAsset = resource.getMarketAsset(resource, quantity);
				break;
			}
		}

		return this.marketAsset;
	}

	/**
	 * Process the item received from social validation response. Extract the items from the gift and credit the user accordingly.
	 */
	public void credit(PendingSocialGift.PendingSocialGiftStatus pendingGiftStatus) {
		//credit the user only if the gift was accepted
		if (pendingGiftStatus.getValue() == PendingSocialGift.PendingSocialGiftStatus.GIFTSENDACCEPTED.getValue()) {
			// The credit check compares status values through getValue, while the counter below
			// compares the constant itself; both pass only for GIFTSENDACCEPTED.
			switch (getSocialGiftType()) {
			case COLLECTABLE:
				User.addCollectableCount(Collectable.findById(this.name), this.quantity, null, null);
				break;
			case RESOURCE:
				User.updateResourceCount(DbResource.findByResourceId(StringUtils.toLowerCase(this.name)), this.quantity);
				break;
			}
		}
		//Count accepted gifts.
		if(pendingGiftStatus == PendingSocialGift.PendingSocialGiftStatus.GIFTSENDACCEPTED) User.userSocialData.giftsAccepted++;
		return;
	}

	/**
	 * Get the description for the item given.
	 */
	public String getDescription() {
		if (this.description == null) {
			// Built as the quantity, a space, and the upper-cased item name; for example, quantity
			// 3 and an item named Shell give "3 SHELL".
			this.description = this.quantity + " ";

			switch (getSocialGiftType()) {
			case COLLECTABLE:
				Collectable collectable = Collectable.findById(this.name);
				this.description += StringUtils.toUpperCase(collectable.getName());
				break;
			case RESOURCE:
				DbResource.Resource resource = DbResource.findByResourceId(StringUtils.toLowerCase(this.name));
				this.description += StringUtils.toUpperCase(resource.getName());
				break;
			}
		}
		return this.description;
	}

	/**
	 * Get the readable item name.
	 */
	public String getName() {
		if (this.readableName == null) {
			switch (getSocialGiftType()) {
			case COLLECTABLE:
				this.readableName =StringUtils.toLowerCase(Collectable.findById(this.name).getName());
				break;
			case RESOURCE:
				this.readableName = StringUtils.toLowerCase(DbResource.findByResourceId(StringUtils.toLowerCase(this.name)).getName());
				break;
			}
		}
		return this.readableName;
	}

	public Map<DbResource.Resource, Integer> getResourceDiff() {
		// Stays null for COLLECTABLE gifts; only RESOURCE gifts produce a one-entry map of the
		// resource to its quantity.
		Map<DbResource.Resource, Integer> diff = null;
		DbResource.Resource resource;
		switch (getSocialGiftType()) {
		case RESOURCE:
			resource = DbResource.findByResourceId(StringUtils.toLowerCase(this.name));
			diff = new HashMap<DbResource.Resource, Integer>();
			diff.put(resource, this.quantity);
			break;
		}

		return diff;
	}

	public boolean isVisible(GiftVisibility giftVisibilityType) {
		// A gift stored as ALL is visible for any requested type; otherwise the stored value must
		// equal the requested one.
		return GiftVisibility.getValue(this.visibility).equals(GiftVisibility.ALL) || GiftVisibility.getValue(this.visibility).equals(giftVisibilityType);
	}

	@Override
	public String getMD5HashString() {
		// Concatenates the column values without separators, for example 7, wood, 5, resource,
		// all, 0 gives "7wood5resourceall0"; available, maxSendCount and expiryTime are left out.
		return id + name + quantity + type + visibility + onDemandQuantity;
	}
}
