/*
 * Stand-in for an OpenFeint player.
 */
package com.openfeint.api.resource;

public class User {
	public String name;
	private final String resourceID;

	public User(String resourceID, String name) {
		this.resourceID = resourceID;
		this.name = name;
	}

	public String resourceID() {
		return resourceID;
	}
}
