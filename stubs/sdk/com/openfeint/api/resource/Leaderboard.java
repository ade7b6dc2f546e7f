/*
 * Stand-in for an OpenFeint leaderboard. Those in OpenFeint.leaderboards are the service's, with
 * every player's best score in scores; one made from an ID alone carries only that ID.
 */
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Leaderboard {
	public String name;
	public Score localUserScore;
	/** The service's entries on this board, one best score per player. */
	public final List<Score> scores = new ArrayList<Score>();
	private final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}

	public String resourceID() {
		return resourceID;
	}

	public static abstract class ListCB {
		public abstract void onSuccess(List<Leaderboard> leaderboards);
		public abstract void onFailure(String exceptionMessage);
	}

	public static abstract class GetScoresCB {
		public abstract void onSuccess(List<Score> scores);
		public abstract void onFailure(String exceptionMessage);
	}

	public static void list(ListCB cb) {
		List<Leaderboard> result = new ArrayList<Leaderboard>();
		for (Leaderboard held : OpenFeint.leaderboards) {
			Leaderboard l = new Leaderboard(held.resourceID);
			l.name = held.name;
			result.add(l);
		}
		cb.onSuccess(result);
	}

	/** Answers the board's scores best first, ranked 1..n, and the player's own entry. */
	public void getScores(GetScoresCB cb) {
		Leaderboard held = find(resourceID);
		if (held == null) {
			cb.onFailure("Unknown leaderboard " + resourceID);
			return;
		}
		List<Score> sorted = new ArrayList<Score>(held.scores);
		Collections.sort(sorted, new Comparator<Score>() {
			@Override
			public int compare(Score a, Score b) {
				return Long.compare(b.score, a.score);
			}
		});
		CurrentUser player = OpenFeint.getCurrentUser();
		List<Score> result = new ArrayList<Score>();
		localUserScore = null;
		for (Score entry : sorted) {
			Score s = new Score(entry.score);
			s.user = entry.user;
			s.rank = result.size() + 1;
			s.resourceID = resourceID + "/" + entry.user.resourceID();
			if (player != null && player.resourceID().equals(entry.user.resourceID())) {
				localUserScore = s;
			}
			result.add(s);
		}
		cb.onSuccess(result);
	}

	static Leaderboard find(String resourceID) {
		for (Leaderboard l : OpenFeint.leaderboards) {
			if (l.resourceID.equals(resourceID)) {
				return l;
			}
		}
		return null;
	}
}
