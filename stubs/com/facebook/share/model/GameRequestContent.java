// Stand-in for the Facebook SDK: what a game request screen shows and to whom it goes.
package com.facebook.share.model;

public final class GameRequestContent {
	public enum Filters {
		APP_USERS,
		APP_NON_USERS
	}

	private String message;
	private String to;
	private String data;
	private String title;
	private Filters filters;

	public String getMessage() {
		return message;
	}

	public String getTo() {
		return to;
	}

	public String getData() {
		return data;
	}

	public String getTitle() {
		return title;
	}

	public Filters getFilters() {
		return filters;
	}

	public static class Builder {
		private final GameRequestContent content = new GameRequestContent();

		public Builder setMessage(String message) {
			content.message = message;
			return this;
		}

		public Builder setTo(String to) {
			content.to = to;
			return this;
		}

		public Builder setData(String data) {
			content.data = data;
			return this;
		}

		public Builder setTitle(String title) {
			content.title = title;
			return this;
		}

		public Builder setFilters(Filters filters) {
			content.filters = filters;
			return this;
		}

		/**
		 * Unlike the SDK, build returns the builder's one instance, so later setters still change
		 * it.
		 */
		public GameRequestContent build() {
			return content;
		}
	}
}
