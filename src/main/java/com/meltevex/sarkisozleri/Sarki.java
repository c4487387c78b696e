/*
 * Serializable holder for a song's title, lyric text, artist and id, so a whole song can be passed
 * to the lyric screen inside an Intent extra.
 */
package com.meltevex.sarkisozleri;

import java.io.Serializable;

public class Sarki implements Serializable {
private String SarkiAdi;
private String SarkiSozu;
private String Sanatci;
private String SarkiId;
/**
 * Accessors are package-private, so only classes in this package can read or change a song.
 */
String getSarkiAdi() {
	return SarkiAdi;
}
void setSarkiAdi(String sarkiAdi) {
	SarkiAdi = sarkiAdi;
}
String getSarkiSozu() {
	return SarkiSozu;
}
void setSarkiSozu(String sarkiSozu) {
	SarkiSozu = sarkiSozu;
}
String getSanatci() {
	return Sanatci;
}
void setSanatci(String sanatci) {
	Sanatci = sanatci;
}
String getSarkiId() {
	return SarkiId;
}
void setSarkiId(String sarkiId) {
	SarkiId = sarkiId;
}
}
