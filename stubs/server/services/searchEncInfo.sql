-- The credentials of one registered account, card or card-sales login, encrypted with the
-- requesting user's key (business number and user ID) as the app decodes them.
SELECT C.LOGIN_TYPE,
       BONA_ENCRYPT(U.BUSINESS_NO, U.USER_ID, C.ID) AS ID, BONA_ENCRYPT(U.BUSINESS_NO, U.USER_ID, C.PW) AS PW,
       BONA_ENCRYPT_CERT(U.BUSINESS_NO, U.USER_ID, C.CERT_DER) AS CERT_DER,
       BONA_ENCRYPT_CERT(U.BUSINESS_NO, U.USER_ID, C.CERT_KEY) AS CERT_KEY,
       BONA_ENCRYPT_CERT(U.BUSINESS_NO, U.USER_ID, C.CERT_PW) AS CERT_PW
  FROM SD_CERT_INFO C JOIN USERS U ON U.DB_UID = C.DB_UID AND U.USER_ID = :gv_userId
 WHERE C.DB_UID = :gv_dbUid AND C.ORG_DIV = :ORG_DIV AND C.ORG_CD = :ORG_CD AND C.ACCT_CARD_NO = :ACCT_CARD_NO
 ORDER BY C.SEQ;
