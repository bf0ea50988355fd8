/*
 * Maps a row of social_nbr_helpers to a collectable item that a neighbor helper hands over,
 * modeled like a gift but with COLLECTABLE as its only type. The type string is parsed once into
 * SocialNbrHelperType. The market texture, description and readable name each switch on that type,
 * look the item up in Collectable by name, and cache the result in a non-column field. credit adds
 * the collectable to the user only for an accepted status. getResourceDiff returns null in all
 * cases.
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
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.SocialUser;

import java.util.Map;

@DatabaseTable(tableName = "social_nbr_helpers")
public class SocialNeighborHelper extends VerifiableDaoEnabled<SocialNeighborHelper, Integer> {

	public enum SocialNbrHelperType {
		COLLECTABLE;
		public String getName() {
			return StringUtils.toLowerCase(this.name());
		}
	}

	public enum Visibility {
		ON_DEMAND, ALL;
		public static Visibility getValue(String visibility) {
			return valueOf(StringUtils.toUpperCase(visibility));
		}
	}

	@DatabaseField(columnName = "social_nbr_helper_id", id = true)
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
	/**
	 * Not a column, so loaded rows keep 0; only the expiryTime constructors set it.
	 */
	public int expiryTime = 0;

	private String description;
	private String readableName;
	private TextureAsset marketAsset;
	private SocialNbrHelperType socialNbrHelperType;

	public SocialNeighborHelper() {
	}

	public SocialNeighborHelper(String name, int quantity, String type) {
		this.name = name;
		this.quantity = quantity;
		this.type = type;
	}

	public SocialNeighborHelper(String name, int quantity, SocialNbrHelperType type) {
		this(name, quantity, type.getName());
		// Caching the enum here means getSocialNbrHelperType does not parse the type string for
		// helpers built this way.
		this.socialNbrHelperType = type;
	}

	public SocialNeighborHelper(String name, int quantity, String type, int expiryTime) {
		this(name, quantity, type);
		this.expiryTime = expiryTime;
	}

	public SocialNeighborHelper(String name, int quantity, SocialNbrHelperType type, int expiryTime) {
		this(name, quantity, type);
		this.expiryTime = expiryTime;
	}

	public SocialNbrHelperType getSocialNbrHelperType() {
		if (this.socialNbrHelperType == null) {
			// Any type string other than collectable (in any case) makes valueOf throw
			// IllegalArgumentException.
			this.socialNbrHelperType = SocialNbrHelperType.valueOf(StringUtils.toUpperCase(this.type));
		}
		return this.socialNbrHelperType;
	}

	/**
	 * Get the market asset for the item given.
	 */
	public TextureAsset getMarketAsset() {
		if (this.marketAsset == null) {
			switch (getSocialNbrHelperType()) {
			case COLLECTABLE:
				this.marketAsset = Collectable.findById(name).getSpecialItemAsset();
				break;
			}
		}

		return this.marketAsset;
	}

	/**
	 * Process the item received from social validation response. Extract the items from the helper and credit the user accordingly.
	 */
	public void credit(PendingSocialNbrHelper.PendingSocialNbrHelperStatus pendingHelperStatus) {
		//credit the user only if the helper was accepted
		if (pendingHelperStatus.value == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENDACCEPTED.value) {
			switch (getSocialNbrHelperType()) {
			case COLLECTABLE:
				User.addCollectableCount(Collectable.findById(this.name), this.quantity, null, null);
				break;
			}
		}
		if(pendingHelperStatus == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENDACCEPTED) {
			for(SocialUser user:User.socialProfiles.values());
		}
		return;
	}

	/**
	 * Get the description for the item given.
	 */
	public String getDescription() {
		if (this.description == null) {
			// Quantity, a space, and the upper-cased collectable name; for example, quantity 2 of
			// Acorn gives "2 ACORN".
			this.description = this.quantity + " ";

			switch (getSocialNbrHelperType()) {
			case COLLECTABLE:
				Collectable collectable = Collectable.findById(this.name);
				this.description += StringUtils.toUpperCase(collectable.getName());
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
			switch (getSocialNbrHelperType()) {
			case COLLECTABLE:
				// Cached after the first call, so a later change to name is not reflected.
				this.readableName =StringUtils.toLowerCase(Collectable.findById(this.name).getName());
				break;
			}
		}
		return this.readableName;
	}

	public Map<DbResource.Resource, Integer> getResourceDiff() {
		return null;
	}

	public boolean isVisible(Visibility helperVisibilityType) {
		// A helper stored as ALL matches any requested visibility; otherwise the stored value must
		// equal the requested one.
		return Visibility.getValue(this.visibility).equals(Visibility.ALL) || Visibility.getValue(this.visibility).equals(helperVisibilityType);
	}

	@Override
	public String getMD5HashString() {
		// Joins the column values without separators; expiryTime and the cached fields are left
		// out.
		return id + name + quantity + type + visibility + onDemandQuantity;
	}
	
}
