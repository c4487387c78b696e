/*
 * Wraps a song list in a Serializable object so FragmentHome can hand it to Liste as one Intent
 * extra.
 */
package com.meltevex.sarkisozleri;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable{
	private List<Sarki> sarki;

	public Data(List<Sarki> sarkiList) {
		this.sarki=sarkiList;
	}

	public List<Sarki> getSarkiList() {
		return sarki;
	}
}
