/*
 * Callback interface that hands a byte array to its implementer.
 */
package com.obvatra.IFTCrypto;

public interface BytesCallback
{
	public abstract void onBytes(byte[] bytes);
}
