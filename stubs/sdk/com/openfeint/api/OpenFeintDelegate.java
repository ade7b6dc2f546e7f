/*
 * Stand-in for the OpenFeint SDK's delegate: the stand-in calls these on dashboard and sign-in
 * events; the game overrides the ones it needs.
 */
package com.openfeint.api;

import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

public abstract class OpenFeintDelegate {
	public void onDashboardAppear() {
	}

	public void onDashboardDisappear() {
	}

	public void userLoggedIn(CurrentUser user) {
	}

	public void userLoggedOut(User user) {
	}
}
