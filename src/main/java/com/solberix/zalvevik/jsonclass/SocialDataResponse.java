/*
 * Gson model of the shop meta answer: a success flag, the metadata and four section hashes.
 * Utils.genratePayloadHash sends stored values back under the same four keys.
 */
package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

/* Gson class of the shop meta answer (URL.getShopMeta): the metadata and one hash per section */
public class SocialDataResponse {

	private boolean success;
	private Metadata metadata;
	@SerializedName("social_hash")
	private String socialHash;
	@SerializedName("contact_hash")
	private String contactHash;
	@SerializedName("plugins_hash")
	private String pluginsHash;
	@SerializedName("customs_hash")
	private String customsHash;

	/**
	 * When the success key is missing, Gson leaves this at false.
	 */
	public boolean getSuccess() {
		return success;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public String getSocialHash() {
		return socialHash;
	}

	public String getContactHash() {
		return contactHash;
	}

	public String getPluginsHash() {
		return pluginsHash;
	}

	public String getCustomsHash() {
		return customsHash;
	}
}
