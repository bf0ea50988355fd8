package com.draviria.social.data;

/**
 * What a post to a social network's feed says.
 */
public class PublishData {

	public String messsage;
}
