/*
 * Static helpers for strings used across the app: byte-level substring and padding, hex, binary
 * and byte conversions, email and empty checks, money formatting, and code-to-name lookups for
 * banks and cards. The JSON helpers go through BonaJsonManager and reflect over an object's own
 * declared fields. On the way out, field names become row attribute keys; on the way in, each
 * row's attribute with a field's name is written into a new instance. getErrorFromJson reads a
 * server response with org.json instead and reduces it to a code or a code:message string. The
 * members share no state, so each call stands alone.
 */
package com.ixtetec.mobile.dionysos.misx.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BonaStringUtil {

    /**
     * Cuts by byte offsets, not characters: input is encoded with the given charset (the platform
     * default when null), and bytes [start, start+length) are decoded back with the same charset.
     * An unsupported charset name returns null. A multi-byte character split at either edge
     * decodes to a replacement character rather than failing.
     */
    public static String subString(String input, int start, int length, String charset){
        String result = null;
        byte[] byteData = null;
        try {
            if(charset == null){
                byteData = input.getBytes();
            }else {
                byteData = input.getBytes(charset);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }
        try {
            if(charset == null){
                result = new String(byteData, start, length);
            }else {
                result = new String(byteData, start, length, charset);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prepends supplement until the result reaches size, and input already at or over size comes
     * back unchanged; leftFill("7", "0", 3) gives "007". Length is checked only between whole
     * prepends, so a supplement longer than one character can overshoot size.
     */
    public static String leftFill(String input,  String supplement,  int size){
        String result = input;
        if(input.length() >= size) return  result;
        while (result.length() < size){
            result = supplement+result;
        }
        return result;
    }
    /**
     * Forces the result to exactly size characters. Longer input is truncated from the end, so
     * "ABCDEF" with size 4 gives "ABCD"; shorter input is padded on the right with spaces.
     */
    public static String rightFill(String input, String supplement, int size){
        String result = input;
        if(result.length() > size){
            result = result.substring(0, size);
        }else {
            while (result.length() < size) {
                result += " ";
            }
        }
        return result;
    }
    /**
     * Expands each pair of hex digits into exactly eight binary digits, so the input must have
     * even length. For example, "0F" parses to 15, toBinaryString gives "1111", and the loop
     * left-pads that to "00001111".
     */
    public static String hexStringToBinaryString(String hexaNumber){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < hexaNumber.length(); i += 2){
            int decimal = Integer.parseInt(hexaNumber.substring(i, i+2), 16);
            String binary = Integer.toBinaryString(decimal);
            // toBinaryString drops leading zeros, and this padding restores a fixed 8-bit width so
            // byte boundaries line up in the output.
            while (binary.length() != 8){
                binary = "0"+binary;
            }
            sb.append(binary);
        }
        return sb.toString();
    }
    public static boolean isEmail(String email){
        if(email == null) return false;
        return Pattern.matches("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+",
                email.trim());
    }
    /**
     * Builds a request-type document with one row per list element. Each row holds every field
     * declared directly on the element's runtime class, keyed by field name; inherited fields are
     * not included. setAccessible lets private fields be read.
     */
    public static <T> String getJsonString(ArrayList<T> list) throws Exception {
        BonaJsonManager bonaJsonManager = new BonaJsonManager(BonaJsonManager.REQUEST);
        for(int i = 0; i < list.size(); i++){
            bonaJsonManager.addRow();
            Field[] fields = list.get(i).getClass().getDeclaredFields();
            for(int j = 0; j < fields.length; j++){
                String key = fields[j].getName();
                fields[j].setAccessible(true);
                bonaJsonManager.setRowAttribute(key, fields[j].get(list.get(i)));
            }
        }
        return bonaJsonManager.getJSONString();
    }
    /**
     * Single-object form of the list overload, using the same field-to-attribute mapping and
     * producing a document with one row.
     */
    public static <T> String getJsonString(T t) throws Exception {
        BonaJsonManager bonaJsonManager = new BonaJsonManager(BonaJsonManager.REQUEST);
            bonaJsonManager.addRow();
            Field[] fields = t.getClass().getDeclaredFields();
            for(int j = 0; j < fields.length; j++){
                String key = fields[j].getName();
                fields[j].setAccessible(true);
                bonaJsonManager.setRowAttribute(key, fields[j].get(t));
            }
        return bonaJsonManager.getJSONString();
    }

    /**
     * Reverse of getJsonString: for each row of the parsed document, a fresh instance of clazz
     * gets each of its declared fields set from the row attribute of the same name. clazz needs an
     * accessible no-arg constructor, since newInstance is called once for the field list and once
     * per row.
     */
    public static <T> ArrayList<T> getJsonToEntity(String json, Class<T> clazz) throws Exception {
        ArrayList<T> list = new ArrayList<T>();
        BonaJsonManager bonaJsonManager = new BonaJsonManager(json);
        T t = null;
        Field[] fields =  (clazz.newInstance()).getClass().getDeclaredFields();
        bonaJsonManager.goFirstRow();
        for(int i = 0; i < bonaJsonManager.getRowCount(); i++){
            bonaJsonManager.setRowPosition(i);
            t = (T)clazz.newInstance();
            for( int j = 0; j < fields.length; j++) {
               try {
                   String key = fields[j].getName();
                   Field temp = t.getClass().getDeclaredField(key);
                   temp.setAccessible(true);
                   // The attribute is cast to String, so a field is filled only when the value and
                   // the field type are both String-compatible. A failure on one field is
                   // swallowed and leaves that field at its default, while the remaining fields
                   // are still processed.
                   temp.set(t, (String) bonaJsonManager.getRowAttribute(key));
               }catch(Exception e){}
            }
            list.add(t);
        }
        return list;
    }


    /**
     * True only for null or the empty string; whitespace such as " " counts as non-empty.
     */
    public static boolean isNull(String string){
        if(string == null){
            return true;
        }else {
            if(string.equals("")) return true;
        }
        return false;
    }
    /**
     * Parses the whole string as a long and groups digits in threes with the default locale's
     * grouping separator, so "1234567" becomes "1,234,567" under a comma-grouping locale. Any
     * unparsable input, including null, decimals or surrounding spaces, yields "0".
     */
    public static String addComma(String money){
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
        long moneyValue;
        try {
            moneyValue = Long.parseLong(money);
        }catch (NumberFormatException e){
            return "0";
        }
        return decimalFormat.format(moneyValue);
    }

    /**
     * Formats a code and its label as "[code]name"; ("04", "X") gives "[04]X".
     */
    public static String getCodeName(String code, String name){
        return "["+code+"]"+name;
    }

    /**
     * Logs the raw response, then reads ERR_CD and ERR_MSG, first unwrapping a "request" member
     * that holds the object as a nested JSON string. The success code "0000" is returned alone.
     * Otherwise the result is "code:message" with missing keys left empty, such as "E01:bad
     * input".
     */
    public static String getErrorFromJson(String json){
        BonaCommUtil.log("resMsg", json);
        String code = "";
        String name = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("request")) jsonObject = new JSONObject(jsonObject.getString("request"));
            if(jsonObject.has("ERR_CD")) code = jsonObject.getString("ERR_CD");
            if(jsonObject.has("ERR_MSG")) name = jsonObject.getString("ERR_MSG");
        } catch (JSONException e) {
            e.printStackTrace();
            code = "";
        }
        if(code.equals("0000")) return "0000";
        return code+":"+name;
    }
    /**
     * Maps a bank code to a display name, and code must be non-null. A three-character code keeps
     * only its last two characters, so "004" and "04" reach the same branch. Several codes share
     * one name, and any code not listed falls through to the generic name at the end.
     */
    public static String getBankName(String code){
        if(code.length() == 3) code = code.substring(1, 3);
        if(code.equals("01")){
            return "한국은행";
        }else if(code.equals("02")){
            return "산업은행";
        }else if(code.equals("03")){
            return "기업은행";
        }else if(code.equals("04")){
            return "국민은행";
        }else if(code.equals("05")){
            return "외환은행";
        }else if(code.equals("06")){
            return "국민은행";
        }else if(code.equals("07")){
            return "수협중앙회";
        }else if(code.equals("08")){
            return "수출입은행";
        }else if(code.equals("09")){
            return "수협중앙회";
        }else if(code.equals("10")){
            return "농협중앙회";
        }else if(code.equals("11")){
            return "농협중앙회";
        }else if(code.equals("12")){
            return "농협회원조합";
        }else if(code.equals("13")){
            return "농협외원조합";
        }else if(code.equals("14")){
            return "농협외원조합";
        }else if(code.equals("15")){
            return "농협외원조합";
        }else if(code.equals("16")){
            return "농협중앙회";
        }else if(code.equals("17")){
            return "농협외원조합";
        }else if(code.equals("18")){
            return "농협외원조합";
        }else if(code.equals("19")){
            return "국민은행";
        }else if(code.equals("20")){
            return "우리은행";
        }else if(code.equals("21")){
            return "신한은행";
        }else if(code.equals("22")){
            return "우리은행";
        }else if(code.equals("23")){
            return "우리은행";
        }else if(code.equals("24")){
            return "우리은행";
        }else if(code.equals("25")){
            return "하나은행";
        }else if(code.equals("26")){
            return "신한은행";
        }else if(code.equals("27")){
            return "한국씨티은행";
        }else if(code.equals("28")){
            return "신한은행";
        }else if(code.equals("29")){
            return "국민은행";
        }else if(code.equals("31")){
            return "대구은행";
        }else if(code.equals("32")){
            return "부산은행";
        }else if(code.equals("33")){
            return "하나은행";
        }else if(code.equals("34")){
            return "광주은행";
        }else if(code.equals("35")){
            return "제주은행";
        }else if(code.equals("36")){
            return "한국씨티은행";
        }else if(code.equals("37")){
            return "전북은행";
        }else if(code.equals("39")){
            return "경남은행";
        }else if(code.equals("41")){
            return "우리카드";
        }else if(code.equals("42")){
            return "국민카드";
        }else if(code.equals("44")){
            return "외환카드";
        }else if(code.equals("45")){
            return "새마을금고연합회";
        }else if(code.equals("46")){
            return "새마을금고연합회";
        }else if(code.equals("47")){
            return "신협중앙회";
        }else if(code.equals("48")){
            return "신협중앙회";
        }else if(code.equals("49")){
            return "신협중앙회";
        }else if(code.equals("50")){
            return "상호저축은행";
        }else if(code.equals("51")){
            return "기타외국계은행";
        }else if(code.equals("52")){
            return "모간스탠리은행";
        }else if(code.equals("53")){
            return "한국씨티은행";
        }else if(code.equals("54")){
            return "HSBC은행";
        }else if(code.equals("55")){
            return "도이치은행";
        }else if(code.equals("56")){
            return "알비에스은행";
        }else if(code.equals("57")){
            return "제이피모간체이스은행";
        }else if(code.equals("58")){
            return "미즈호코퍼레이트은행";
        }else if(code.equals("59")){
            return "미쯔비시토쿄UFJ은행";
        }else if(code.equals("60")){
            return "BOA";
        }else if(code.equals("64")){
            return "산림조합중앙회";
        }else if(code.equals("71")){
            return "지식경제부 우체국";
        }else if(code.equals("72")){
            return "지식경제부 우체국";
        }else if(code.equals("73")){
            return "지식경제부 우체국";
        }else if(code.equals("74")){
            return "지식경제부 우체국";
        }else if(code.equals("75")){
            return "지식경제부 우체국";
        }else if(code.equals("76")){
            return "신용보증기금";
        }else if(code.equals("77")){
            return "기술보증기금";
        }else if(code.equals("79")){
            return "국민은행";
        }else if(code.equals("80")){
            return "하나은행";
        }else if(code.equals("81")){
            return "하나은행";
        }else if(code.equals("82")){
            return "하나은행";
        }else if(code.equals("83")){
            return "우리은행";
        }else if(code.equals("84")){
            return "우리은행";
        }else if(code.equals("85")){
            return "새마을금고연합회";
        }else if(code.equals("86")){
            return "새마을금고연합회";
        }else if(code.equals("88")){
            return "신한은행";
        }else if(code.equals("92")){
            return "한국정책금융공사";
        }else if(code.equals("93")){
            return "한국주택금융공사";
        }else if(code.equals("94")){
            return "서울보증보험";
        }else if(code.equals("95")){
            return "경찰청";
        }else if(code.equals("96")){
            return "한국전자금융(주)";
        }else if(code.equals("99")){
            return "금융결제원";
        }
        return "기타은행";
    }

    /**
     * Maps a three-digit card issuer code to a display name by exact match. There is no trimming
     * or padding, so "1" or "01" gets the generic fallback rather than the "001" entry.
     */
    public static String getCardName(String code){
        if(code.equals("001")){
            return "신한카드";
        }else if(code.equals("002")){
            return "현대카드";
        }else if(code.equals("003")){
            return "삼성카드";
        }else if(code.equals("004")){
            return "KB국민카드";
        }else if(code.equals("005")){
            return "롯데카드";
        }else if(code.equals("006")){
            return "하나카드";
        }else if(code.equals("007")){
            return "우리카드";
        }else if(code.equals("008")){
            return "농협카드";
        }else if(code.equals("009")){
            return "씨티카드";
        }else if(code.equals("010")){
            return "BC카드";
        }else {
            return "기타카드";
        }

    }

    /**
     * Returns two uppercase hex digits per byte, or null for null or empty input.
     */
    public static String byteArrayToHex(byte[] ba){
        if(ba == null || ba.length == 0){
            return null;
        }
        StringBuffer sb = new StringBuffer(ba.length*2);
        String hexNumber;
        for(int x = 0; x < ba.length; x++){
            // Masking with 0xff reads the byte as unsigned, and the prepended zero guarantees at
            // least two digits. Byte -1 becomes 255, then "0ff", of which "ff" is kept; byte 10
            // becomes "0a".
            hexNumber = "0"+Integer.toHexString(0xff & ba[x]);
            sb.append(hexNumber.substring(hexNumber.length()-2));
        }
        return sb.toString().toUpperCase();
    }
    /**
     * Inverse of byteArrayToHex: every two characters become one byte, so "0AFF" gives {10, -1}.
     * Null or empty input returns null, and a trailing odd character is ignored because the array
     * holds length/2 bytes.
     */
    public static byte[] stringToByteArray(String hex){
       if(hex == null || hex.length() <= 0) return null;
       int i = 0;
       byte[] result = new byte[hex.length()/2];
       for(int k = 0; k < result.length; k++){
           String s = hex.substring(i, i+2);
           // A pair containing a space is trimmed first. If one digit remains, it is read as a
           // single hex digit, so " A" gives 10; an all-space pair leaves that byte at 0.
           if(s.trim().length() < 2){
               if(s.trim().length() == 0) {
                   // The index still advances by two on the skipped path so later pairs stay
                   // aligned.
                   i+=2;
                   continue;
               }
               int value = Integer.parseInt("0"+s.trim(), 16) & 0xff;
               result[k] = (byte)value;
            }
           else{
               int value = Integer.parseInt(s, 16) & 0xff;
               result[k] = (byte)value;
           }
           i+=2;
       }
        return result;
    }
}
