/*
 * A JSONObject that stores every value passed through put as its String form, with null stored as
 * "". Its typed getters return "" or 0 for missing, "null" or unparsable values.
 */
package com.ixtetec.mobile.dionysos.misx.util;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class BonaJsonObject extends JSONObject {
	
	
	public BonaJsonObject() {
	}

	public BonaJsonObject(Map map){
		super(map);
	}
	
	public BonaJsonObject(String jsonString){
		JSONParser parser = new JSONParser();
		try {
			this.putAll((Map)parser.parse(jsonString));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * put("qty", 3) stores "3", and put("x", null) stores "".
	 */
	public Object put(Object key, Object value){
		if(value==null){
			return super.put(key, "");
		}
		else{
			return super.put(key, String.valueOf(value));
		}
	}
	
	public Object get(Object key){
		return super.get(key);
	}
	
	public String getString(String key){
		try{
			Object obj = super.get(key);
			if(obj == null){
				return "";
			} else{
				String str = obj.toString();
				// Text "null" in any letter case is treated like a missing value.
				if(str.equalsIgnoreCase("Null"))
					return "";
				else
					return str;
			}
		}catch(NullPointerException e){
			return "";
		}
		
	}
	
	public Long getLong(String key){
		try{
			// 소수점일 경우 double로 파싱
			String str = super.get(key).toString().replace(",", "");
			if(str.indexOf(".")>-1){

				DecimalFormat df = new DecimalFormat("#");	// 지수로 표기되는 것을 방지
				Double db = Double.parseDouble(str);

				return Long.parseLong(df.format(db));
			}else{
				return Long.parseLong(str);
			}
		}catch(NullPointerException e){
			return 0L;
		} catch (NumberFormatException e){
			return 0L;
		}
	}
	
	/**
	 * Same steps as getLong. A value outside the int range fails in parseInt and gives 0.
	 */
	public int getInt(String key){
		try{
			// 소수점일 경우 double로 파싱
			String str = super.get(key).toString().replace(",", "");
			if(str.indexOf(".")>-1){

				DecimalFormat df = new DecimalFormat("#");	// 지수로 표기되는 것을 방지
				Double db = Double.parseDouble(str);

				return Integer.parseInt(df.format(db));
			}else{
				return Integer.parseInt(str);
			}
		}catch(NullPointerException e){
			return 0;
		} catch (NumberFormatException e){
			return 0;
		}
	}
}
