package com.solberix.zalvevik.jsonclass;

import java.util.List;

/* Gson class of the shop meta: contacts, social links, plugins and customs */
public class Metadata {

	/**
	 * The JSON key "contact" is singular but holds a list; the field name must stay as it is.
	 */
	private List<Contact> contact;
	private List<Social> social;
	private Plugins plugins;
	private Customs customs;

	public List<Contact> getContact() {
		return contact;
	}

	public List<Social> getSocial() {
		return social;
	}

	public Plugins getPlugins() {
		return plugins;
	}

	public Customs getCustoms() {
		return customs;
	}
}
