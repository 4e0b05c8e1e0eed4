/*
 * Builds and reads a JSON message with a header object under "request" or "response" and a
 * "data-set" object whose "rows" array holds row objects. A constructor either builds an empty
 * tree or parses a string. After that, m_header, m_dataSet and m_rowList point into the tree held
 * by m_root, so any change made through them shows up in getJSONString. A current-row cursor,
 * curr_row, is moved by addRow, setRowPosition and getSum, and the single-row getters and setters
 * act on it. A separate iterator walks the rows after goFirstRow. sort and numericSort reorder the
 * rows array in place and record the field and direction that the comparator classes read; adding
 * rows and some setters reset that record.
 */
package com.ixtetec.mobile.dionysos.misx.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import com.ixtetec.mobile.dionysos.misx.Config;

public class BonaJsonManager {

    /**
     * Chooses which key, "request" or "response", holds the header in a newly built tree;
     * initialize throws for any other value.
     */
    static final int REQUEST  = 1;
    static final int RESPONSE = 2;

    public JSONObject m_root     = null;
    private JSONObject m_header  = null;
    private JSONObject  m_dataSet = null;
    private JSONArray  m_rowList  = null;

    /**
     * Read by the comparator classes during every compare, so sort and numericSort set it before
     * calling Collections.sort.
     */
    public String sortedFieldName = "";
    public Boolean sortIsAsc = false;

    /**
     * Null until addRow, setRowPosition or getSum sets it; setRowAttribute(name, val),
     * getRowAttribute and getRowAttributeToString act on this row.
     */
    private JSONObject curr_row = null;
    /**
     * Set only by goFirstRow; hasNextRow and getNextRow need iterator to be set first, or they
     * throw NullPointerException.
     */
    private JSONArray rowArray = null;
    private Iterator<JSONObject> iterator = null;

    /**
     * initialize(REQUEST) always passes the type check, so the catch only prints a trace.
     */
    public BonaJsonManager(){
        try{
            initialize(REQUEST);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public BonaJsonManager(int type) throws Exception{
        initialize(type);
    }

    /**
     * If parsing fails, the constructor returns with every tree field still null. If a later step
     * fails, the fields after that step stay null. For example,
     * {"response":{},"data-set":{"rows":[]}} gives an empty header and an empty row array.
     */
    public BonaJsonManager(String jsonString){

        clearSortInfo();

        JSONParser parser = new JSONParser();
        try{
            m_root = (JSONObject)parser.parse(jsonString);
            BonaCommUtil.log(Config.LOG_TAG_RESPONSE, m_root.toString());
        }catch(Exception e){
            // The inner exception is caught at once, only printed, and the constructor returns.
            try{
                throw new Exception("JSon parser Error: 파싱할수 없는 포멧입니다.");
            }catch(Exception e1){
                e1.printStackTrace();
                return ;
            }
        }

        try{
            // "response" is checked first, so a message that holds both keys uses the response
            // header.
            m_header = (JSONObject)m_root.get("response");
            if(m_header == null){
                m_header = (JSONObject)m_root.get("request");
            }
            if(m_header == null){
                throw new Exception("reponse 또는 request 항목을 찾을 수 없습니다.");
            }
            m_dataSet = (JSONObject)m_root.get("data-set");

            if(m_dataSet == null){
                throw new Exception("data-set 항목을 찾을수 없습니다.");
            }

            m_rowList = (JSONArray)m_dataSet.get("rows");

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * m_rowList is put inside m_dataSet and m_dataSet inside m_root, so rows added later appear in
     * the output. For REQUEST the result is {"request":{},"data-set":{"rows":[]}}.
     */
    private void initialize(int type) throws Exception{

        if(!(type==REQUEST || type==RESPONSE)){
            throw new Exception("생성자 인수 오류: 'request' 또는 'response' 이여야 합니다.");
        }

        m_root    = new JSONObject();
        m_header  = new JSONObject();
        m_dataSet = new JSONObject();
        m_rowList = new JSONArray();

        String headKey = (type==REQUEST) ? "request" : "response";
        m_root.put(headKey, m_header);
        m_dataSet.put("rows", m_rowList);
        m_root.put("data-set", m_dataSet);
    }

    /**
     * Compares the toString text of each value, so numbers sort as text: ascending puts "10"
     * before "9". Every row must hold fieldName. With no rows, the method returns without
     * recording sort info.
     */
    public void sort(String fieldName, boolean asc){

        if(m_rowList.size()<=0) return ;

        sortedFieldName = fieldName;
        sortIsAsc = asc;

        List<JSONObject> jsonValues = new ArrayList<JSONObject>();

        for (int i = 0; i < m_rowList.size(); i++) {
            jsonValues.add((JSONObject)m_rowList.get(i));
        }
        if(asc) Collections.sort( jsonValues, new stringAscCompare());
        else    Collections.sort( jsonValues, new stringDescCompare());

        // The same JSONArray is cleared and refilled so that m_dataSet still points to it; call
        // goFirstRow again before iterating after a sort.
        m_rowList.clear();
        for (int i = 0; i < jsonValues.size(); i++) {
            m_rowList.add(jsonValues.get(i));
        }
    }

    /**
     * Same as sort but compares BonaNumberUtil.toInteger values. A row whose field is missing
     * counts as 0.
     */
    public void numericSort(String fieldName, boolean asc){

        if(m_rowList.size()<=0) return ;

        sortedFieldName = fieldName;
        sortIsAsc = asc;

        List<JSONObject> jsonValues = new ArrayList<JSONObject>();

        for (int i = 0; i < m_rowList.size(); i++) {
            jsonValues.add((JSONObject)m_rowList.get(i));
        }
        // The numeric comparators compare toInteger values, so "9" and "10" come out as 9 then 10
        // in ascending order, unlike sort.
        if(asc) Collections.sort( jsonValues, new numericAscCompare());
        else    Collections.sort( jsonValues, new numericDescCompare());

        m_rowList.clear();
        for (int i = 0; i < jsonValues.size(); i++) {
            m_rowList.add(jsonValues.get(i));
        }
    }

    private void clearSortInfo(){
        sortedFieldName = "";
        sortIsAsc = false;
    }

    /**
     * The new empty row becomes the current row, so later setRowAttribute(name, val) calls fill
     * it.
     */
    public void addRow(){
        curr_row = new JSONObject();
        m_rowList.add(curr_row);

        clearSortInfo();
    }

    /**
     * JSONObject is a HashMap, so remove finds the first row equal in content to the current row;
     * curr_row still points to the removed object afterwards.
     */
    public void deleteRow() {
        if(curr_row == null) return;
        m_rowList.remove(curr_row);
    }

    /**
     * The row is added by reference, so later changes to the caller's object show in the output; a
     * null row changes nothing.
     */
    public void addRow(JSONObject row){
        if(row == null) return;

        clearSortInfo();
        m_rowList.add(row);
        curr_row = row;
    }

    public void setRowPosition(int pos){
        try{
            // A position at or beyond the row count is ignored and the current row stays the same;
            // a negative position throws inside get, and the catch only prints it.
            if( m_rowList.size() <= pos) return ;
            curr_row = (JSONObject)m_rowList.get(pos);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other setters, this one leaves the sort info as it is. With no current row the
     * exception is printed and nothing is stored.
     */
    public void setRowAttribute(String attr_name, Object attr_val){
        try{
            curr_row.put(attr_name, attr_val);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setRowAttribute(JSONObject row, String attr_name, Object attr_val) throws Exception{

        row.put(attr_name, attr_val);
        clearSortInfo();
    }

    public void setDataSetAttribute(String name, Object val) throws Exception{

        m_dataSet.put(name, val);
        clearSortInfo();
    }

    public void setHeaderAttribute(String name, Object val) {
        try{
            m_header.put(name, val);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Gives null for a missing key and "" when there is no current row.
     */
    public Object getRowAttribute(String attr_name){
        try {
            return curr_row.get(attr_name);
        }catch(Exception e) {
            return "";
        }
    }

    /**
     * Gives "" both for a missing key (toString on null) and when there is no current row.
     */
    public String getRowAttributeToString(String attr_name){
        try {
            return curr_row.get(attr_name).toString();
        }catch(Exception e){
            return "";
        }
    }

    public int getRowCount(){
        return m_rowList.size();
    }

    public Object getDataSetAttribute(String attr_name) throws Exception{
        return m_dataSet.get(attr_name);
    }

    public Object getHeaderAttribute(String attr_name){
        try{
            return m_header.get(attr_name);
        }catch(Exception e) {
            return "";
        }
    }

    /**
     * Gives "" for a missing key, a null value, or a header that was never set because parsing
     * failed.
     */
    public String getHeaderAttributeToString(String attr_name){

        String ret = "";

        try{
            if(m_header.get(attr_name) != null) {
                ret = m_header.get(attr_name).toString();
            }
        }catch(Exception e){

        }
        return ret;
    }


    /**
     * Reads "rows" from m_dataSet again, which is the same array as m_rowList unless
     * setDataSetAttribute replaced "rows".
     */
    public void goFirstRow() throws Exception{

        JSONArray array = ((JSONArray)m_dataSet.get("rows"));
        rowArray = array;
        iterator = array.iterator();
    }

    public boolean hasNextRow() throws Exception{

        return iterator.hasNext();
    }

    public JSONObject getNextRow() throws Exception{

        if(iterator.hasNext()){
            return iterator.next();
        }
        else return null;
    }

    public String getJSONString(){

        return m_root.toString();
    }

    /**
     * Leaves curr_row on the last row visited. ret is assigned only after the loop, so if any row
     * lacks fieldName the method returns 0. If toInteger yields 100 and 250 for two rows, the
     * result is 350.
     */
    public long getSum(String fieldName){
        long ret = 0;
        try{
            int len = m_rowList.size();
            long amt = 0;

            for(int i=0; i<len; i++) {
                curr_row = (JSONObject)m_rowList.get(i);
                amt += BonaNumberUtil.toInteger(curr_row.get(fieldName).toString());
            }
            ret = amt;

        }catch(Exception e){

        }

        return ret;
    }

    /**
     * Moves curr_row the same way as the other getSum. With keyCode "A", the rows {code:A, amt:5},
     * {code:B, amt:7} and {code:A, amt:1} give 6.
     */
    public long getSum( String fieldName, String indexName, String keyCode) {
        long ret = 0;
        try{
            int len = m_rowList.size();
            long amt = 0;

            for(int i=0; i<len; i++) {
                curr_row = (JSONObject)m_rowList.get(i);
                // Compared as text, so a parsed numeric value (a Long) matches its String
                // keyCode too. A row without indexName ends the loop and the result is 0.
                if(curr_row.get(indexName).toString().equals(keyCode)) {
                    amt += BonaNumberUtil.toInteger(curr_row.get(fieldName).toString());


                }
            }
            ret = amt;

        }catch(Exception e){
            e.printStackTrace();
        }

        return ret;
    }


    public JSONObject getRow(){
        return curr_row;
    }

    /**
     * 버블 소트 메서드
     * @param list : map 리스트 배열 데이터
     * @param fieldName : 정렬할 기준 필드명
     * @param asc : 정렬 방법 (ASC / DEC)
     **/
    public void bubbleSort(List<JSONObject> list, String fieldName, Boolean asc) {

        // With asc true, neighbours swap when the left string is larger, so smaller values move to
        // the front. With asc false, larger values move to the front.
        int length = list.size();
        JSONObject temp;

        if(asc){
            Log.d("ListSorting", "ASC");

            // After pass i, the last i places hold their final items, which is why the inner loop
            // stops at length-i.
            for(int i=1; i<length; i++) {
                for(int j=0; j<length-i; j++) {
                    String field = list.get(j).get(fieldName).toString();

                    if(field.compareTo( list.get(j+1).get(fieldName).toString()) > 0 ) {
                        temp = list.get(j);
                        list.set(j, list.get(j+1));
                        list.set(j+1, temp);
                    }
                }
            }
        } else {
            Log.d("ListSorting", "DEC");

            for(int i=1; i<length; i++) {
                for(int j=0; j<length-i; j++) {
                    String field = list.get(j).get(fieldName).toString();

                    if(field.compareTo( list.get(j+1).get(fieldName).toString()) < 0 ) {
                        temp = list.get(j);
                        list.set(j, list.get(j+1));
                        list.set(j+1, temp);
                    }
                }
            }
        }
    }

    /**
     * 버블 소트 메서드
     * @param list : map 리스트 배열 데이터
     * @param fieldName : 정렬할 기준 필드명
     * @param asc : 정렬 방법 (ASC / DEC)
     **/
    public void bubbleNumericSort(List<JSONObject> list, String fieldName, Boolean asc) {

        // Same swapping rule as bubbleSort but on toInteger values. With asc true, smaller numbers
        // end up first.
        int length = list.size();
        JSONObject temp;

        if(asc){
            Log.d("ListSorting", "ASC");

            for(int i=1; i<length; i++) {
                for(int j=0; j<length-i; j++) {
                    long field = BonaNumberUtil.toInteger(list.get(j).get(fieldName).toString());

                    if(field > BonaNumberUtil.toInteger(list.get(j+1).get(fieldName).toString())) {
                        temp = list.get(j);
                        list.set(j, list.get(j+1));
                        list.set(j+1, temp);
                    }
                }
            }
        } else {
            Log.d("ListSorting", "DEC");

            for(int i=1; i<length; i++) {
                for(int j=0; j<length-i; j++) {
                    long field = BonaNumberUtil.toInteger(list.get(j).get(fieldName).toString());

                    if(field < BonaNumberUtil.toInteger(list.get(j+1).get(fieldName).toString())) {
                        temp = list.get(j);
                        list.set(j, list.get(j+1));
                        list.set(j+1, temp);
                    }
                }
            }
        }
    }

    /**
     * Reads sortedFieldName at each compare rather than keeping its own copy.
     */
    private class stringAscCompare implements Comparator<JSONObject> {

        @Override
        public int compare(JSONObject arg0, JSONObject arg1) {
            return arg0.get(sortedFieldName).toString().compareTo( arg1.get(sortedFieldName).toString());
        }
    }

    private class stringDescCompare implements Comparator<JSONObject> {

        @Override
        public int compare(JSONObject arg0, JSONObject arg1) {
            return arg1.get(sortedFieldName).toString().compareTo( arg0.get(sortedFieldName).toString());
        }
    }

    /**
     * Equal values give 0, so the sort keeps their order.
     */
    private class numericAscCompare implements Comparator<JSONObject> {

        @Override
        public int compare(JSONObject arg0, JSONObject arg1) {
            // Starts at 1, so if a NullPointerException interrupts the comparison the first row
            // counts as larger.
            int ret = 1;
            try {
                long field0 = BonaNumberUtil.toInteger(String.valueOf(arg0.get(sortedFieldName)));
                long field1 = BonaNumberUtil.toInteger(String.valueOf(arg1.get(sortedFieldName)));

                ret = Long.compare(field0, field1);
            }catch(NullPointerException e){}
            return ret;
        }
    }

    /**
     * Equal values give 0, so the sort keeps their order.
     */
    private class numericDescCompare implements Comparator<JSONObject> {

        @Override
        public int compare(JSONObject arg0, JSONObject arg1) {
            int ret = 1;
            try {
                long field0 = BonaNumberUtil.toInteger(String.valueOf(arg0.get(sortedFieldName)));
                long field1 = BonaNumberUtil.toInteger(String.valueOf(arg1.get(sortedFieldName)));

                ret = Long.compare(field1, field0);
            }catch(NullPointerException e){}
            return ret;
        }
    }
}
