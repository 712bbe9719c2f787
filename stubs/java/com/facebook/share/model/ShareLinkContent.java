package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's link share content.
 */
public final class ShareLinkContent extends ShareContent {
	private ShareLinkContent() {
	}

	public static class Builder {
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentTitle(String contentTitle) {
			content.parameters.putString("title", contentTitle);
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			content.parameters.putString("description", contentDescription);
			return this;
		}

		/**
		 * A null URL throws NullPointerException here; the Facebook SDK's builder accepts null.
		 */
		public Builder setContentUrl(Uri contentUrl) {
			content.parameters.putString("link", contentUrl.toString());
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			content.parameters.putString("picture", imageUrl.toString());
			return this;
		}

		public ShareLinkContent build() {
			return content;
		}
	}
}
