-- pefam_dog.jsp: pet care (menu 42) for dogs, and what dogs and cats share (reservations, reviews,
-- hits, reports). Pets in pet (pet_type 0 dog); an order (pet_order) becomes a reservation once the
-- payment service's receipt arrives (insert_reservation).

-- my reservations, page pageNum (10 a page): id, sitter photo, dates, start, end (HH:mm; time_count
-- counts 30 minutes), state, reviewed
@op select_reservationlist
SELECT reservation_id, sitter_img, date_list, start_time,
  FORMATDATETIME(DATEADD(MINUTE, time_count * 30, PARSEDATETIME(start_time, 'HH:mm')), 'HH:mm'),
  state, reviewed
FROM pet_order WHERE user_id = :uId AND pet_type = '0' AND reservation_id <> '' ORDER BY order_id DESC
OFFSET CAST(COALESCE(NULLIF(CAST(:pageNum AS VARCHAR), ''), '0') AS INT) * 10 ROWS FETCH NEXT 10 ROWS ONLY;

@op insert_review
INSERT INTO partner_review (menu_id, order_id, user_id, rating, comment, extra_data, reg_date)
VALUES ('42', :reservationId, :userId, :rating, COALESCE(:contents, ''), COALESCE(:petType, '0'), D14(0));
UPDATE pet_order SET reviewed = '1', state = 'REVIEW' WHERE reservation_id = :reservationId;
SELECT '1';

@op select_breed
SELECT name FROM pet_breed WHERE pet_type = '0' ORDER BY name;

@op insert_hitcount
INSERT INTO partner_hit VALUES ('42', COALESCE(:userId, ''), COALESCE(:aptCode, ''), CAST(:hitDepth AS INT),
  COALESCE(:AccessPath, ''), D14(0));

@op select_hitcount
SELECT COUNT(*) FROM partner_hit WHERE menu_id = '42' AND depth = CAST(:hitDepth AS INT);

-- one cell: the hits of depths 0 to 10, space-separated (the hit-count screen's 11 steps)
@op select_hitcountlist
SELECT LISTAGG(CAST((SELECT COUNT(*) FROM partner_hit h WHERE h.menu_id = '42' AND h.depth = x) AS VARCHAR), ' ')
  WITHIN GROUP (ORDER BY x) FROM SYSTEM_RANGE(0, 10) r(x);

-- every order: order id, reservation id, address, detail, dates, start, state, hours, date, price, user
@op select_reservationhistorylist
SELECT order_id, reservation_id, address, address_detail, date_list, start_time, state, time_count, reg_date, cost, user_id
FROM pet_order ORDER BY order_id DESC;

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

-- 27 columns (25 read): id, name, image, birthday, age, breed, gender, size, description, 16 flags, 2 spare
@op select_petdetail
SELECT pet_id, name, img, birthday, CASE WHEN LENGTH(birthday) >= 4 THEN CAST(EXTRACT(YEAR FROM LOCALTIMESTAMP)
    - CAST(SUBSTRING(birthday, 1, 4) AS INT) AS VARCHAR) ELSE '' END, breed, gender, size, description,
  SUBSTRING(flags, 1, 1), SUBSTRING(flags, 2, 1), SUBSTRING(flags, 3, 1), SUBSTRING(flags, 4, 1), SUBSTRING(flags, 5, 1),
  SUBSTRING(flags, 6, 1), SUBSTRING(flags, 7, 1), SUBSTRING(flags, 8, 1), SUBSTRING(flags, 9, 1), SUBSTRING(flags, 10, 1),
  SUBSTRING(flags, 11, 1), SUBSTRING(flags, 12, 1), SUBSTRING(flags, 13, 1), SUBSTRING(flags, 14, 1),
  SUBSTRING(flags, 15, 1), SUBSTRING(flags, 16, 1), '', ''
FROM pet WHERE pet_id = :petId AND user_id = :uId AND pet_type = '0';

-- (result), "SUCCESS"
@op update_petinfo
UPDATE pet SET name = :name, img = COALESCE(:img, ''), gender = :gender, size = :size, birthday = COALESCE(:birthDay, ''),
  breed = COALESCE(:breed, ''), description = COALESCE(:description, ''),
  flags = :isNeutralized || :isAllergy || :isCurrentDiseases || :vaccination || :isHelminthVaccination || :isRabies || :isDhlp
    || :isCorona || :isKennelcough || :isHeartworm || :isExternalParasite || :isBMT || :isBiteAnotherPerson || '0'
    || :isBadlyBark || :isSeparationAnxiety
WHERE pet_id = :petId AND user_id = :uId AND pet_type = '0';
SELECT '1', CASE WHEN EXISTS (SELECT 1 FROM pet WHERE pet_id = :petId AND name = :name) THEN 'SUCCESS' ELSE 'FAIL' END;

@op delete_petinfo
SET @n = (SELECT COUNT(*) FROM OLD TABLE (DELETE FROM pet WHERE pet_id = :petId AND user_id = :uId AND pet_type = '0'));
SELECT @n, CASE WHEN @n > 0 THEN 'SUCCESS' ELSE 'FAIL' END;

-- "1", pet id; one cell "Duplicate entry" when I have a dog of that name
@op insert_petinfo
SET @dup = (SELECT COUNT(*) FROM pet WHERE user_id = :uId AND pet_type = '0' AND name = :name);
SELECT 'Duplicate entry' WHERE @dup > 0;
SELECT '1', pet_id FROM FINAL TABLE (INSERT INTO pet (user_id, pet_type, name, img, gender, size, birthday, breed, description,
  flags, reg_date)
  SELECT :uId, '0', :name, COALESCE(:img, ''), :gender, :size, COALESCE(:birthDay, ''), COALESCE(:breed, ''),
    COALESCE(:description, ''), :isNeutralized || :isAllergy || :isCurrentDiseases || :vaccination || :isHelminthVaccination
    || :isRabies || :isDhlp || :isCorona || :isKennelcough || :isHeartworm || :isExternalParasite || :isBMT
    || :isBiteAnotherPerson || '0' || :isBadlyBark || :isSeparationAnxiety, D14(0) WHERE @dup = 0);

-- hours, type, price
@op select_price
SELECT time_count, price_type, price FROM pet_price WHERE pet_type = '0' AND time_count = CAST(:timeCount AS INT);

-- the order before paying (its payment is menu 42; sitter "예시마을" = none matched yet): "1", order id
@op insert_reservationhistory
SET @oid = (SELECT order_id FROM FINAL TABLE (INSERT INTO pet_order (pet_type, user_id, user_name, phone, address,
  address_detail, date_list, start_time, time_count, cost, state, pmt_state, requirement, pet_ids, sitter_name, reg_date)
  VALUES ('0', :uId, COALESCE(:userName, ''), COALESCE(:userPhoneNumber, ''), :address, COALESCE(:addressDetail, ''), :dateList,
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

-- after offsetReviewId: id, photo, nick, rating, date, contents
@op select_reviewlist
SELECT v.review_id, COALESCE(m.img_thumb, ''), COALESCE(m.nick, ''), v.rating, v.reg_date, v.comment
FROM partner_review v LEFT JOIN member m ON m.user_id = v.user_id
WHERE v.menu_id = '42' AND (COALESCE(:offsetReviewId, '') IN ('', '0') OR v.review_id < CAST(:offsetReviewId AS INT))
ORDER BY v.review_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:limitCount AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

-- my dogs: id, name, image, created
@op select_petlist
SELECT pet_id, name, img, reg_date FROM pet WHERE user_id = :uId AND pet_type = '0' ORDER BY pet_id;
