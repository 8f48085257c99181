-- apt_parcel.jsp: parcels kept for a household

-- not yet received: id, arrived, courier, invoice, kept at
@op select_parcel
SELECT parcel_id, arrival, courier, invoice, place FROM parcel
WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND received = '0' ORDER BY arrival DESC;

-- ParcelId: one id or several joined with char 28; one row "1", id per parcel marked received ("0" if none)
@op update_state_parcel
SET @n = (SELECT COUNT(*) FROM parcel WHERE received = '0'
  AND POSITION(CHAR(28) || parcel_id || CHAR(28), CHAR(28) || :ParcelId || CHAR(28)) > 0);
SELECT '1', parcel_id FROM FINAL TABLE (UPDATE parcel SET received = '1', received_by = :UserId, received_date = D14(0)
  WHERE received = '0' AND POSITION(CHAR(28) || parcel_id || CHAR(28), CHAR(28) || :ParcelId || CHAR(28)) > 0);
SELECT '0' WHERE @n = 0;
