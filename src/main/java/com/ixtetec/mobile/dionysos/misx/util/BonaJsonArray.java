package com.ixtetec.mobile.dionysos.misx.util;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

/**
 * A JSON array whose elements are BonaJsonObject rows.
 */
public class BonaJsonArray extends JSONArray {

	public BonaJsonArray() {
	}

	/**
	 * Parses an array of objects and wraps each one as a BonaJsonObject. "" or text that is not
	 * such an array leaves it empty (or holding the objects read before the bad element).
	 */
	public BonaJsonArray(String jsonString) {
		try {
			JSONArray array = (JSONArray) new JSONParser().parse(jsonString);
			for (int i = 0; i < array.size(); i++) {
				add(new BonaJsonObject((Map) array.get(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BonaJsonObject get(int index) {
		return (BonaJsonObject) super.get(index);
	}

	/**
	 * Adds BonaNumberUtil.toInteger of field over the rows whose keyField text equals keyValue,
	 * e.g. getSum("useAmt", "apprSt", "승인").
	 */
	public long getSum(String field, String keyField, String keyValue) {
		long sum = 0;
		for (int i = 0; i < size(); i++) {
			if (get(i).getString(keyField).equals(keyValue)) {
				sum += BonaNumberUtil.toInteger(get(i).getString(field));
			}
		}
		return sum;
	}
}
