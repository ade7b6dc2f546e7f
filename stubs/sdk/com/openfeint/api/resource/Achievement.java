/*
 * Stand-in for an OpenFeint achievement. Those in OpenFeint.achievements are the service's, with
 * the signed-in player's progress; one made from an ID alone carries only that ID.
 */
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.ArrayList;
import java.util.List;

public class Achievement {
	public String title;
	public String description;
	public int gamerscore;
	public int position;
	public boolean isSecret;
	public boolean isUnlocked;
	public float percentComplete;
	private final String resourceID;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
	}

	public String resourceID() {
		return resourceID;
	}

	public static abstract class ListCB {
		public abstract void onSuccess(List<Achievement> achievements);
		public abstract void onFailure(String exceptionMessage);
	}

	public static abstract class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);
		public abstract void onFailure(String exceptionMessage);
	}

	public static abstract class UpdateProgressionCB {
		public abstract void onSuccess(boolean complete);
		public abstract void onFailure(String exceptionMessage);
	}

	/**
	 * This stub answers at once from the in-memory OpenFeint.achievements, unlike OpenFeint, which
	 * fetches the list from its server before calling back.
	 */
	public static void list(ListCB cb) {
		List<Achievement> result = new ArrayList<Achievement>();
		for (Achievement held : OpenFeint.achievements) {
			Achievement a = new Achievement(held.resourceID);
			a.title = held.title;
			a.description = held.description;
			a.gamerscore = held.gamerscore;
			a.position = held.position;
			a.isSecret = held.isSecret;
			a.isUnlocked = held.isUnlocked;
			a.percentComplete = held.percentComplete;
			result.add(a);
		}
		cb.onSuccess(result);
	}

	/**
	 * Only the matching in-memory entry changes, and the callback runs at once; OpenFeint sends
	 * the unlock to its server.
	 */
	public void unlock(UnlockCB cb) {
		Achievement held = held();
		if (held == null) {
			cb.onFailure("Unknown achievement " + resourceID);
			return;
		}
		boolean newUnlock = !held.isUnlocked;
		held.isUnlocked = true;
		held.percentComplete = 100.0f;
		cb.onSuccess(newUnlock);
	}

	public void updateProgression(float percentComplete, UpdateProgressionCB cb) {
		Achievement held = held();
		if (held == null) {
			cb.onFailure("Unknown achievement " + resourceID);
			return;
		}
		held.percentComplete = Math.min(percentComplete, 100.0f);
		held.isUnlocked |= percentComplete >= 100.0f;
		cb.onSuccess(held.isUnlocked);
	}

	private Achievement held() {
		for (Achievement a : OpenFeint.achievements) {
			if (a.resourceID.equals(resourceID)) {
				return a;
			}
		}
		return null;
	}
}
