-- pefam_cat.jsp: pet care (menu 42) for cats (pet_type 1); see pefam_dog.sql

-- my reservations, page pageNum (10 a page): id, sitter photo, dates, start, end (HH:mm; time_count
-- counts 30 minutes), state, reviewed
@op select_reservationlist
SELECT reservation_id, sitter_img, date_list, start_time,
  FORMATDATETIME(DATEADD(MINUTE, time_count * 30, PARSEDATETIME(start_time, 'HH:mm')), 'HH:mm'),
  state, reviewed
FROM pet_order WHERE user_id = :uId AND pet_type = '1' AND reservation_id <> '' ORDER BY order_id DESC
OFFSET CAST(COALESCE(NULLIF(CAST(:pageNum AS VARCHAR), ''), '0') AS INT) * 10 ROWS FETCH NEXT 10 ROWS ONLY;

@op select_breed
SELECT name FROM pet_breed WHERE pet_type = '1' ORDER BY name;

-- "1" when a partner area covers the address
@op check_address
SELECT CASE WHEN EXISTS (SELECT 1 FROM partner_area a JOIN apt_area t ON t.address_code = a.address_code
  WHERE a.menu_id = '42' AND POSITION(SUBSTRING(t.address, 1, 5), :address) > 0) THEN '1' ELSE '0' END;

-- id, reservation id, day
@op select_dailyreportlist
SELECT report_id, reservation_id, do_date FROM pet_report WHERE reservation_id = :reservationId ORDER BY do_date;

-- the checks of a day: id, checked, checked at, photo, item, memo, order
@op select_dailyreport
SELECT c.check_id, c.checked, c.check_date, c.img, c.item_name, c.memo, c.sort
FROM pet_check c JOIN pet_report r ON r.report_id = c.report_id
WHERE r.reservation_id = :reservationId AND r.do_date = :date ORDER BY c.sort;

-- hours, type, price
@op select_price
SELECT time_count, price_type, price FROM pet_price WHERE pet_type = '1' AND time_count = CAST(:timeCount AS INT);

-- the order before paying (its payment is menu 42; sitter "예시마을" = none matched yet): "1", order id
@op insert_reservationhistory
SET @oid = (SELECT order_id FROM FINAL TABLE (INSERT INTO pet_order (pet_type, user_id, user_name, phone, address,
  address_detail, date_list, start_time, time_count, cost, state, pmt_state, requirement, pet_ids, sitter_name, reg_date)
  VALUES ('1', :uId, COALESCE(:userName, ''), COALESCE(:userPhoneNumber, ''), :address, COALESCE(:addressDetail, ''), :dateList,
    :startTime, CAST(:timeCount AS INT), CAST(:costForCache AS INT), COALESCE(NULLIF(CAST(:lastRsvState AS VARCHAR), 'null'), 'REQUEST'),
    COALESCE(:lastPmtState, ''), COALESCE(:requirement, ''), COALESCE(:petIds, ''), '예시마을', D14(0))));
INSERT INTO payment (payment_id, menu_id, order_id, user_id, title, items, price, coupon_usable, reg_date)
VALUES ('42' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0'), '42', CAST(@oid AS VARCHAR), :uId, '펫시팅',
  '펫시팅 ' || (CAST(:timeCount AS INT) * 30) || '분*' || :costForCache || '*+', CAST(:costForCache AS INT), '0', D14(0));
SELECT '1', @oid;

-- the payment service's receipt for order orderId (paid; it waits for a sitter): 1, reservation id (-1 when
-- the order is unknown)
@op insert_reservation
SET @rid = CAST(NEXT VALUE FOR pet_reservation_seq AS VARCHAR);
UPDATE pet_order SET reservation_id = @rid, receipt_id = COALESCE(:receiptId, ''), pmt_state = 'PAID',
  options = :isPetCam || ',' || :isSafetyDoor || ',' || :isParkingArea
WHERE CAST(order_id AS VARCHAR) = :orderId AND reservation_id = '';
UPDATE payment SET status = '1', receipt_id = COALESCE(:receiptId, ''), paid_date = D14(0)
WHERE order_id = :orderId AND menu_id = '42' AND status = '0' AND EXISTS (SELECT 1 FROM pet_order WHERE reservation_id = @rid);
SELECT CASE WHEN EXISTS (SELECT 1 FROM pet_order WHERE reservation_id = @rid) THEN 1 ELSE -1 END,
  CASE WHEN EXISTS (SELECT 1 FROM pet_order WHERE reservation_id = @rid) THEN @rid ELSE '' END;

-- an unpaid order given up
@op delete_reservationhistory
DELETE FROM payment WHERE order_id = :orderId AND menu_id = '42' AND status = '0';
DELETE FROM pet_order WHERE CAST(order_id AS VARCHAR) = :orderId AND reservation_id = '';

-- id, address, detail, sitter id, name, photo, dates, start, end, price, state, reviewed
@op select_reservation
SELECT reservation_id, address, address_detail, sitter_id, sitter_name, sitter_img, date_list, start_time,
  FORMATDATETIME(DATEADD(MINUTE, time_count * 30, PARSEDATETIME(start_time, 'HH:mm')), 'HH:mm'),
  cost, state, reviewed
FROM pet_order WHERE reservation_id = :reservationId;

@op select_reservationhistory_orderid
SELECT order_id FROM pet_order WHERE reservation_id = :reservationId;

@op cancel_reservation
UPDATE pet_order SET state = 'CANCELED', cancel_reason = COALESCE(:reason, '') || ' ' || COALESCE(:detail, '')
WHERE reservation_id = :reservationId AND state NOT IN ('CANCELED', 'REFUND');

-- 16 columns: id, name, image, birthday, age, breed, gender, weight, description, vaccination, attack,
-- personality, taste, self-catering, disease, drug
@op select_petdetail
SELECT pet_id, name, img, birthday, CASE WHEN LENGTH(birthday) >= 4 THEN CAST(EXTRACT(YEAR FROM LOCALTIMESTAMP)
    - CAST(SUBSTRING(birthday, 1, 4) AS INT) AS VARCHAR) ELSE '' END, breed, gender, weight, description, vaccination,
  attack, personality, taste, self_catering, disease, drug
FROM pet WHERE pet_id = :petId AND user_id = :uId AND pet_type = '1';

-- (result), "SUCCESS"
@op update_petinfo
UPDATE pet SET name = :name, gender = :gender, description = COALESCE(:description, ''), breed = COALESCE(:breed, ''),
  neutralized = COALESCE(:neutralized, '0'), vaccination = COALESCE(:vaccination, '0'), birthday = COALESCE(:birthDay, ''),
  img = COALESCE(:img, ''), weight = COALESCE(:weight, '0'), attack = COALESCE(:attack, '0'),
  personality = COALESCE(:personality, '0'), taste = COALESCE(:taste, '0'), self_catering = COALESCE(:selfcatering, '0'),
  disease = COALESCE(:disease, '0'), drug = COALESCE(:drug, '0'), feed = COALESCE(:feed, '')
WHERE pet_id = :petId AND user_id = :uId AND pet_type = '1';
SELECT '1', CASE WHEN EXISTS (SELECT 1 FROM pet WHERE pet_id = :petId AND name = :name) THEN 'SUCCESS' ELSE 'FAIL' END;

@op delete_petinfo
SET @n = (SELECT COUNT(*) FROM OLD TABLE (DELETE FROM pet WHERE pet_id = :petId AND user_id = :uId AND pet_type = '1'));
SELECT @n, CASE WHEN @n > 0 THEN 'SUCCESS' ELSE 'FAIL' END;

-- "1", pet id; one cell "Duplicate entry" when I have a cat of that name
@op insert_petinfo
SET @dup = (SELECT COUNT(*) FROM pet WHERE user_id = :uId AND pet_type = '1' AND name = :name);
SELECT 'Duplicate entry' WHERE @dup > 0;
SELECT '1', pet_id FROM FINAL TABLE (INSERT INTO pet (user_id, pet_type, name, gender, description, breed, neutralized,
  birthday, img, attack, personality, taste, self_catering, disease, drug, weight, feed, vaccination, reg_date)
  SELECT :uId, '1', :name, :gender, COALESCE(:description, ''), COALESCE(:breed, ''), COALESCE(:neutralized, '0'),
    COALESCE(:birthDay, ''), COALESCE(:img, ''), COALESCE(:attack, '0'), COALESCE(:personality, '0'), COALESCE(:taste, '0'),
    COALESCE(:selfcatering, '0'), COALESCE(:disease, '0'), COALESCE(:drug, '0'), COALESCE(:weight, '0'), COALESCE(:feed, ''),
    CASE WHEN COALESCE(:vaccinationDate, '') <> '' THEN '1' ELSE '0' END, D14(0) WHERE @dup = 0);

-- my cats: id, name, image, created
@op select_petlist
SELECT pet_id, name, img, reg_date FROM pet WHERE user_id = :uId AND pet_type = '1' ORDER BY pet_id;
