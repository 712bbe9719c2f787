package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's sharer: the result of a share, the id of the post it made.
 */
public interface Sharer {
	class Result {
		private final String postId;

		public Result(String postId) {
			this.postId = postId;
		}

		public String getPostId() {
			return postId;
		}
	}
}
