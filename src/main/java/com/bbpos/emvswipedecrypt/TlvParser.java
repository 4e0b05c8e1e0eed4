/*
 * Turns hex-encoded BER-TLV data into a list of TlvNode trees, parsing each constructed node's
 * value again as its children.
 */
package com.bbpos.emvswipedecrypt;

import java.util.ArrayList;
import java.util.List;

public final class TlvParser {

	/**
	 * Returns null instead of throwing on bad hex or on data that ends in the middle of an object.
	 */
	public static List parseTlv(String tlvValue) {
		try {
			byte[] data = HexCodec.fromHex(tlvValue);
			
			return parseTlvNodes(data);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Each pass consumes a tag, a length and a value; a one-byte tag 00 ends the scan early and
	 * keeps the nodes found so far.
	 */
	private static List parseTlvNodes(byte[] data) {
		int offset = 0;
		List tlvNodes = new ArrayList();
		while (offset < data.length) {
			boolean isConstructedTLV = false;
			byte[] lengthArray;
			byte[] tlvValue;
			byte currentByte = data[offset];
			int tagEnd;
			// bit 6 of the first tag byte marks a constructed object
			if ((currentByte & 0x20) == 0x20) isConstructedTLV = true;
			else isConstructedTLV = false;
			
			byte[] tagArray;
			// low five bits all set: tag continues while the high bit is set
			if ((currentByte & 0x1F) == 0x1F) {
				tagEnd = offset + 1;
				while ((data[tagEnd] & 0xFFFFFF80) == 0xFFFFFF80) tagEnd++;
				
				tagArray = new byte[tagEnd - offset + 1];
				System.arraycopy(data, offset, tagArray, 0, tagArray.length);
				offset += tagArray.length;
			} else {
				tagArray = new byte[1];
				tagArray[0] = currentByte;
				offset += 1;
				
				if (currentByte == 0) return tlvNodes;
			}
			
			currentByte = data[offset];
			if ((currentByte & 0xFFFFFF80) == 0xFFFFFF80) {
				// Long form: 81 A0 takes one more byte, giving length 160, and the stored length
				// keeps the 81.
				lengthArray = new byte[(currentByte & 0x7F) + 1];
				System.arraycopy(data, offset, lengthArray, 0, lengthArray.length);
				offset += lengthArray.length;
			} else {
				lengthArray = new byte[1];
				lengthArray[0] = currentByte;
				offset += 1;
			}
			int valueLength = readTlvLength(lengthArray);
			
			tlvValue = new byte[valueLength];
			System.arraycopy(data, offset, tlvValue, 0, valueLength);
			offset += tlvValue.length;
			TlvNode tlvNode = new TlvNode();
			tlvNode.tag = HexCodec.toHex(tagArray);
			tlvNode.length = HexCodec.toHex(lengthArray);
			tlvNode.value = HexCodec.toHex(tlvValue);
			tlvNode.constructed = isConstructedTLV;
			
			if (isConstructedTLV) tlvNode.children = parseTlvNodes(tlvValue);

			tlvNodes.add(tlvNode);
			
		}
		return tlvNodes;
	}
	
	/**
	 * Short form returns the byte itself; long form folds the following bytes big-endian.
	 */
	private static int readTlvLength(byte[] lengthBytes) {
		int length = 0;
		if ((lengthBytes[0] & 0xFFFFFF80) == 0xFFFFFF80) {
			int byteCount = lengthBytes[0] & 0x7F;
			for (int i = 1; i < byteCount + 1; i++) {
				length = (length << 8) | (lengthBytes[i] & 0xFF);
			}
			return length;
		} else {
			return (lengthBytes[0] & 0xFF);
		}
	}

}
