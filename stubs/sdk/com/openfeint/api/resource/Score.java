/*
 * Stand-in for an OpenFeint score: a value submitted by the signed-in player, or an entry of a
 * board with its user, rank and ID as getScores answers it.
 */
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Score {
	public long score;
	public int rank;
	public User user;
	String resourceID;

	public Score(long score) {
		this.score = score;
	}

	public String resourceID() {
		return resourceID;
	}

	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);
		public abstract void onFailure(String exceptionMessage);
	}

	/** Keeps the signed-in player's best score on the board. */
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		Leaderboard held = Leaderboard.find(leaderboard.resourceID());
		CurrentUser player = OpenFeint.getCurrentUser();
		if (held == null || player == null) {
			cb.onFailure(held == null ? "Unknown leaderboard " + leaderboard.resourceID() : "Not logged in");
			return;
		}
		for (Score entry : held.scores) {
			if (entry.user.resourceID().equals(player.resourceID())) {
				boolean newHighScore = score > entry.score;
				entry.score = Math.max(entry.score, score);
				cb.onSuccess(newHighScore);
				return;
			}
		}
		Score entry = new Score(score);
		entry.user = player;
		held.scores.add(entry);
		cb.onSuccess(true);
	}
}
