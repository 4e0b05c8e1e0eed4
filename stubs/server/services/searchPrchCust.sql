-- Suppliers by code (leading part) and name (leading part when START_WITH is "1", else any part).
SELECT CUST_CD, CUST_NM, REPR_NM, CUST_STAT_NM, INDSTYP
  FROM SUPPLIERS
 WHERE DB_UID = :gv_dbUid
   AND CUST_CD LIKE COALESCE(:CUST_CD, '') || '%'
   AND CUST_NM LIKE CASE WHEN :START_WITH = '1' THEN '' ELSE '%' END || COALESCE(:CUST_NM, '') || '%'
 ORDER BY CUST_CD;
