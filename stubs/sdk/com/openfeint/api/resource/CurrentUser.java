/*
 * Stand-in for the signed-in OpenFeint player.
 */
package com.openfeint.api.resource;

public class CurrentUser extends User {
	public CurrentUser(String resourceID, String name) {
		super(resourceID, name);
	}

	public String userID() {
		return resourceID();
	}
}
