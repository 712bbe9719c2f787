package com.facebook.share.model;

import java.util.ArrayList;

/**
 * Stand-in for the Facebook SDK's game request content: the parameters GameRequestDialog hands
 * to Facebook's screen.
 */
public final class GameRequestContent extends ShareContent {
	public enum ActionType {
		SEND,
		ASKFOR,
		TURN
	}

	public enum Filters {
		APP_USERS,
		APP_NON_USERS
	}

	private GameRequestContent() {
	}

	public static class Builder {
		private final GameRequestContent content = new GameRequestContent();

		public Builder setTitle(String title) {
			content.parameters.putString("title", title);
			return this;
		}

		public Builder setMessage(String message) {
			content.parameters.putString("message", message);
			return this;
		}

		public Builder setData(String data) {
			content.parameters.putString("data", data);
			return this;
		}

		public Builder setObjectId(String objectId) {
			content.parameters.putString("object_id", objectId);
			return this;
		}

		public Builder setFilters(Filters filters) {
			content.parameters.putSerializable("filters", filters);
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			content.parameters.putSerializable("action_type", actionType);
			return this;
		}

		public Builder setTo(String to) {
			content.parameters.putString("to", to);
			return this;
		}

		public Builder setSuggestions(ArrayList<String> suggestions) {
			content.parameters.putStringArrayList("suggestions", suggestions);
			return this;
		}

		/**
		 * Hands back the builder's own object, so later setter calls still change it; the Facebook
		 * SDK's build makes a new object.
		 */
		public GameRequestContent build() {
			return content;
		}
	}
}
