-- apt_laundry.jsp: laundry pickup (menu 41; reservations in partner_reservation with the laundry
-- states 1 ordered, 2 accepted, 3 picked up, 4 inspected, 5 washed, 9 done, 99 cancelled)

-- the inspection payment: order id, payment state ("1" paid), items ("name*price*+"), laundry price,
-- delivery fee, prepaid, message, images, discount, additional price, paid, left to pay
@op select_laundry_inspection
SELECT r.reservation_id, p.status, p.items, r.total_price, 0,
  COALESCE((SELECT SUM(q.price) FROM payment q WHERE q.order_id = p.order_id AND q.menu_id = '41' AND q.payment_id <> p.payment_id
    AND q.status = '1'), 0),
  r.inspection_message, r.images, p.coupon_price, p.price,
  COALESCE((SELECT SUM(q.price - q.coupon_price) FROM payment q WHERE q.order_id = p.order_id AND q.menu_id = '41'
    AND q.status = '1'), 0),
  CASE WHEN p.status = '0' THEN p.price ELSE 0 END
FROM payment p JOIN partner_reservation r ON CAST(r.reservation_id AS VARCHAR) = p.order_id AND r.menu_id = '41'
WHERE p.payment_id = :PaymentId;

@op select_laundry_alert_message
SELECT alert_message FROM partner_company WHERE menu_id = :MenuId;

-- "1" may order, "0" an unpaid laundry payment is open
@op select_laundry_payment_availability
SELECT CASE WHEN EXISTS (SELECT 1 FROM payment WHERE user_id = :UserId AND menu_id = :MenuId AND status = '0') THEN '0' ELSE '1' END;

-- partner id ("0" = not served), first and last pickup day (days from today), items ("*"), price list
@op select_available_address
SELECT CASE WHEN EXISTS (SELECT 1 FROM partner_area WHERE menu_id = '41' AND address_code = :AddressCode) THEN c.company_id
    ELSE '0' END, c.min_days, c.max_days,
  (SELECT LISTAGG(i.name, '*') WITHIN GROUP (ORDER BY i.sort) FROM partner_item i WHERE i.menu_id = '41' AND i.kind = 'item'),
  c.price_list
FROM partner_company c WHERE c.menu_id = '41';

-- address, area code
@op select_address
SELECT address, address_code FROM apt_area WHERE apt_code = :AptCode;

@op select_hit_count
SELECT COUNT(*) FROM partner_hit WHERE menu_id = '41';

-- partner grade (2 admin, 1 the laundry's manager, 0 user), laundry name
@op select_laundry_info
SELECT CASE WHEN EXISTS (SELECT 1 FROM account WHERE user_id = :UserId AND user_level = '6') THEN '2'
    WHEN EXISTS (SELECT 1 FROM account WHERE user_id = :UserId AND partner_code = '41') THEN '1' ELSE '0' END, c.name
FROM partner_company c WHERE c.menu_id = '41';

-- laundry orders (OrderId = rows already shown): user, order id, date, state, item, company
@op select_kimtalsoo_hit_count
SELECT r.user_id, r.reservation_id, r.reg_date, r.state, r.item, COALESCE(c.name, '')
FROM partner_reservation r LEFT JOIN partner_company c ON c.menu_id = r.menu_id WHERE r.menu_id = '41'
ORDER BY r.reservation_id DESC OFFSET CAST(COALESCE(NULLIF(CAST(:OrderId AS VARCHAR), ''), '0') AS INT) ROWS
FETCH NEXT 20 ROWS ONLY;

-- total hits, introduction views, orders
@op select_kimtalsoo_hitcount
SELECT (SELECT COUNT(*) FROM partner_hit WHERE menu_id = '41'), (SELECT COUNT(*) FROM partner_hit WHERE menu_id = '41'
  AND depth = 0), (SELECT COUNT(*) FROM partner_reservation WHERE menu_id = '41');

-- after ReviewId: id, photo, nick, rating, date, image, comment
@op select_laundry_review
SELECT v.review_id, COALESCE(m.img_thumb, ''), COALESCE(m.nick, ''), v.rating, v.reg_date,
  COALESCE(REGEXP_SUBSTR(v.images, '[^*]+', 1, 1), ''), v.comment
FROM partner_review v LEFT JOIN member m ON m.user_id = v.user_id
WHERE v.menu_id = :MenuId AND (COALESCE(:ReviewId, '') = '' OR v.review_id < CAST(:ReviewId AS INT))
ORDER BY v.review_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

-- an order with its prepayment: "1", order id, payment id
@op insert_laundry_reservation
SET @rid = (SELECT reservation_id FROM FINAL TABLE (INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho,
  user_name, phone, address, address_detail, address_code, item, request, state, service_date, entrance, company_id, reg_date)
  SELECT '41', :UserId, :AptCode, COALESCE(a.dong, ''), COALESCE(a.ho, ''), :Name, :Phone, :Address, COALESCE(:AddressDetail, ''),
    COALESCE((SELECT address_code FROM apt_area WHERE apt_code = :AptCode), ''), COALESCE(:Item, ''), COALESCE(:Request, ''),
    '1', :Date, COALESCE(:Entrance, ''), COALESCE(:LaundryId, ''), D14(0)
  FROM (VALUES 1) v LEFT JOIN account a ON a.user_id = :UserId AND a.apt_code = :AptCode));
SET @price = (SELECT pre_payment FROM partner_company WHERE menu_id = '41');
SET @pid = '41' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0');
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
SELECT @pid, '41', CAST(@rid AS VARCHAR), :UserId, :AptCode, '세탁 선결제', '선결제*' || @price || '*+', @price, D14(0);
UPDATE partner_reservation SET payment_id = @pid, total_price = @price WHERE reservation_id = @rid;
SELECT '1', @rid, @pid;

-- picture, agreement, prepayment
@op select_laundry_setting
SELECT image, agreement, pre_payment FROM partner_company WHERE menu_id = '41';

-- the partner's inspection: items (of its payment; the order keeps its own), delivery date, message, photos
-- and the amount left to pay: "1"
@op insert_laundry_inspection
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @pid = CASE WHEN @price > 0 THEN '41' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0') ELSE '' END;
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
SELECT @pid, '41', :OrderId, r.user_id, r.apt_code, '세탁 검수 결제', COALESCE(:Item, ''), @price, D14(0)
FROM partner_reservation r WHERE CAST(r.reservation_id AS VARCHAR) = :OrderId AND r.menu_id = '41' AND @pid <> '';
UPDATE partner_reservation SET state = '4', delivery_date = COALESCE(:DeliveryDate, ''),
  inspection_message = COALESCE(:Message, ''), images = COALESCE(:Image, ''), total_price = total_price + @price,
  payment_id = CASE WHEN @pid <> '' THEN @pid ELSE payment_id END, extra_data = CASE WHEN @pid <> '' THEN @pid ELSE extra_data END
WHERE CAST(reservation_id AS VARCHAR) = :OrderId AND menu_id = '41';

-- name, phone, area code, address, dong, ho, UUID (the laundry site's user id)
@op select_user_info
SELECT a.user_name, m.phone, COALESCE(r.address_code, ''), COALESCE(r.address, ''), a.dong, a.ho, a.user_id
FROM account a JOIN member m ON m.user_id = a.user_id LEFT JOIN apt_area r ON r.apt_code = a.apt_code
WHERE a.user_id = :UserId AND a.apt_code = :AptCode;

-- "0" = not reviewed yet
@op select_laundry_review_count
SELECT COUNT(*) FROM partner_review WHERE order_id = :OrderId AND menu_id = :MenuId;
