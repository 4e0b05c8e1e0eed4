/*
 * Carries the name and three track strings from TrackDecryptor; an empty string stands for a
 * missing track.
 */
package com.bbpos.emvswipedecrypt;

public class TrackResult {
	public String name;
	public String track1;
	public String track2;
	public String track3;
	
	protected TrackResult(String name, String track1, String track2, String track3) {
		this.name = name;
		this.track1 = track1;
		this.track2 = track2;
		this.track3 = track3;
	}

}
