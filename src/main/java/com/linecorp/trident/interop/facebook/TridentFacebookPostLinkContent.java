/*
 * Plain holder for the title, description and URLs of a link post.
 */
package com.linecorp.trident.interop.facebook;

public class TridentFacebookPostLinkContent {
	public String m_contentDescription;
	public String m_contentTitle;
	public String m_contentUrl;
	public String m_imageUrl;
}
