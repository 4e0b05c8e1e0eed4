-- The cars of the rep SAL_CHRG_CD with their GPS terminal (TID, empty when the car has none).
SELECT CAR_NM, TID FROM CARS WHERE DB_UID = :gv_dbUid AND SAL_CHRG_CD = :SAL_CHRG_CD ORDER BY CAR_CD;
