/*
 * One parsed TLV object in hex, with child nodes when it is constructed.
 */
package com.bbpos.emvswipedecrypt;

import java.util.List;

public final class TlvNode {
	
	public String tag;
	public String length;
	public String value;
	public boolean constructed;
	public List children;

}
