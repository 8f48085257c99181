-- apt_recl.jsp: used-clothes pickup (menu 44); requests go to the partner's own form page, the
-- pickups it reports are kept in recl_pickup

-- one cell: service page views, form openings, pickups
@op select_hitcountlist
SELECT (SELECT COUNT(*) FROM partner_hit WHERE menu_id = '44' AND depth = 0) || ' '
  || (SELECT COUNT(*) FROM partner_hit WHERE menu_id = '44' AND depth > 0) || ' ' || (SELECT COUNT(*) FROM recl_pickup);

-- 17 columns: id, phone, status, registered, pickup, arrived, examined, deposited, gross kg, premium kg,
-- pieces, bank, account, owner, address, detail, reviewed
@op select_pickup_detail
SELECT pickup_id, phone, status, registered_at, pickup_at, arrived_at, examination_at, deposit_at, gross_weight,
  premium_weight, clothes_count, bank_name, account_number, account_owner, address, address_detail, reviewed
FROM recl_pickup WHERE REPLACE(phone, '-', '') = REPLACE(:phoneNumber, '-', '') AND CAST(pickup_id AS VARCHAR) = :partnerNo;

-- every pickup: id, phone, status, registered
@op select_pickup_history
SELECT pickup_id, phone, status, registered_at FROM recl_pickup ORDER BY pickup_id DESC;

-- isCurrent "1" not yet paid out, "0" paid out
@op select_pickuplist
SELECT pickup_id, phone, status, registered_at, pickup_at, arrived_at, examination_at, deposit_at, gross_weight,
  premium_weight, clothes_count, bank_name, account_number, account_owner, address, address_detail, reviewed
FROM recl_pickup WHERE REPLACE(phone, '-', '') = REPLACE(:phoneNumber, '-', '')
  AND (CASE WHEN :isCurrent = '1' THEN deposit_at = '' ELSE deposit_at <> '' END)
ORDER BY pickup_id DESC;
