/*
 * Read-only holder of one comment's user id, date and text.
 */
package com.meltevex.sarkisozleri;

/**
 * One comment row as AdapterYorum shows it.
 */
public class Yorumlar {
private String UserId;
private String Date;
private String Comment;
String getUserId() {
	return UserId;
}
String getDate() {
	return Date;
}
String getComment() {
	return Comment;
}
}
