-- apt_partner.jsp: what every partner service shares: reservations (partner_reservation), their
-- payments (payment, order_id = reservation id), reviews, questions and funnel hits.
-- Grade: 0 the user, 1 the partner's manager, 2 admin.

-- title, image, id, state, date, item, total, payment state (paid "1"), company (a laundry order: its laundry),
-- menu, address, lat, lon, reviewed
@op select_reservation_list
SELECT COALESCE(c.title, c.name, ''), COALESCE(c.image, ''), r.reservation_id, r.state, r.reg_date, r.item, r.total_price,
  CASE WHEN EXISTS (SELECT 1 FROM payment p WHERE p.order_id = CAST(r.reservation_id AS VARCHAR) AND p.menu_id = r.menu_id
    AND p.status = '1') THEN '1' ELSE '0' END,
  CASE WHEN r.company_id <> '' THEN r.company_id ELSE COALESCE(c.company_id, '') END, r.menu_id,
  r.address || ' ' || r.address_detail, r.lat, r.lon, r.reviewed
FROM partner_reservation r LEFT JOIN partner_company c ON c.menu_id = r.menu_id
WHERE r.menu_id = :MenuId AND (COALESCE(:Grade, '0') IN ('1', '2') OR r.user_id = :UserId)
ORDER BY r.reservation_id DESC;

-- State "0" all or whole states "10*20*"; SortType 1 by service date: image, id, state, date, item, total,
-- menu, address, lat, lon, extra, days to the service date, company (the laundry's states 4 and 5,
-- inspected and washed: its delivery date as extra, the days to it); the lists head each run of one state
-- and one day count, so the rows come by state, then days, then as SortType asks
@op select_reservation_list_admin
SELECT COALESCE(c.image, ''), r.reservation_id, r.state, r.reg_date, r.item, r.total_price, r.menu_id,
  r.address || ' ' || r.address_detail, r.lat, r.lon, COALESCE(r.delivery, r.extra_data),
  CASE WHEN LENGTH(COALESCE(r.delivery, r.service_date)) >= 8 THEN DATEDIFF(DAY, CAST(LOCALTIMESTAMP AS DATE),
    PARSEDATETIME(SUBSTRING(COALESCE(r.delivery, r.service_date), 1, 8), 'yyyyMMdd')) END AS days, COALESCE(c.name, '')
FROM (SELECT p.*, CASE WHEN p.menu_id = '41' AND p.state IN ('4', '5') THEN NULLIF(p.delivery_date, '') END AS delivery
  FROM partner_reservation p) r LEFT JOIN partner_company c ON c.menu_id = r.menu_id
WHERE r.menu_id = :MenuId AND (COALESCE(:State, '0') = '0' OR POSITION('*' || r.state || '*', '*' || :State) > 0)
  AND COALESCE(r.company_id, '') IN ('', COALESCE(c.company_id, ''))
ORDER BY CAST(r.state AS INT), days, CASE WHEN :SortType = '1' THEN r.service_date END, r.reservation_id DESC;

@op select_hitcount
SELECT COUNT(*) FROM partner_hit WHERE menu_id = :MenuId AND depth = CAST(:HitDepth AS INT);

-- one cell: intro views, payment clicks, payments made, space-separated
@op select_hitcountlist
SELECT (SELECT COUNT(*) FROM partner_hit WHERE menu_id = :MenuId AND depth = 0) || ' '
  || (SELECT COUNT(*) FROM partner_hit WHERE menu_id = :MenuId AND depth = 10) || ' '
  || (SELECT COUNT(*) FROM payment WHERE menu_id = :MenuId AND status = '1');

@op insert_hitcount
INSERT INTO partner_hit VALUES (:MenuId, COALESCE(:UserId, ''), COALESCE(:AptCode, ''), CAST(:HitDepth AS INT),
  COALESCE(:AccessPath, ''), D14(0));

-- the partner confirms date and contents; with PaymentItem ("name*price*+") and Price a payment is
-- asked for (state 20), else the reservation is confirmed (30); a laundry order is confirmed (1 -> 2)
@op update_reservation_confirm
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @pid = CASE WHEN @price > 0 THEN :MenuId || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0') ELSE '' END;
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
SELECT @pid, r.menu_id, :ReservationId, r.user_id, r.apt_code, COALESCE(c.name, ''), COALESCE(:PaymentItem, ''), @price, D14(0)
FROM partner_reservation r LEFT JOIN partner_company c ON c.menu_id = r.menu_id
WHERE r.reservation_id = :ReservationId AND @pid <> '';
UPDATE partner_reservation SET service_date = COALESCE(:Date, service_date), service_time = COALESCE(:Time, service_time),
  consultation = COALESCE(:Contents, consultation), notice = COALESCE(:Phone, notice),
  total_price = CASE WHEN @price > 0 THEN @price ELSE total_price END,
  payment_id = CASE WHEN @pid <> '' THEN @pid ELSE payment_id END,
  state = CASE WHEN menu_id = '41' THEN '2' WHEN @pid <> '' THEN '20' ELSE '30' END
WHERE reservation_id = :ReservationId AND menu_id = :MenuId;

-- one more payment for the reservation
@op update_reservation_additional_payment
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @pid = :MenuId || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0');
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
SELECT @pid, r.menu_id, :ReservationId, r.user_id, r.apt_code, '추가 결제', COALESCE(:PaymentItem, ''), @price, D14(0)
FROM partner_reservation r WHERE r.reservation_id = :ReservationId AND @price > 0;
UPDATE partner_reservation SET payment_id = @pid, total_price = total_price + @price
WHERE reservation_id = :ReservationId AND menu_id = :MenuId AND @price > 0;

-- state, request, image, user info ("label*value**+"), payment info 1..3 ("title*data*color*weight*style**+")
-- with receipts, requested, discount, cancelled, paid, notice, payment id (the one to pay), menu, date,
-- reviewed, extra, consultation
@op select_user_detail
SELECT r.state, r.request, r.images,
  '예약자*' || r.user_name || '**+연락처*' || r.phone || '**+주소*' || r.address || ' ' || r.address_detail || '**+'
    || CASE WHEN r.service_date <> '' THEN '예약일*' || CASE WHEN LENGTH(r.service_date) >= 8 THEN FORMATDATETIME(PARSEDATETIME(
      SUBSTRING(r.service_date, 1, 8), 'yyyyMMdd'), 'yy.MM.dd') || ' (' || SUBSTRING('월화수목금토일', ISO_DAY_OF_WEEK(PARSEDATETIME(
      SUBSTRING(r.service_date, 1, 8), 'yyyyMMdd')), 1) || ')' ELSE r.service_date END
      || CASE WHEN r.service_time <> '' THEN ' / ' || REGEXP_REPLACE(r.service_time, '^(\d{2})(\d{2})$', '$1:$2') ELSE '' END || '**+' ELSE '' END
    || CASE WHEN r.item <> '' THEN '서비스*' || r.item || '**+' ELSE '' END,
  COALESCE((SELECT p.title || '*' || TO_CHAR(p.price, 'FM999,999,999,990') || '원*black*500*N**+' || '결제 상태*' || CASE p.status WHEN '1' THEN '결제완료'
      WHEN '9' THEN '결제취소' ELSE '결제대기' END || '*tint*400*N**+' FROM payment p WHERE p.order_id = CAST(r.reservation_id AS VARCHAR)
    AND p.menu_id = r.menu_id ORDER BY p.reg_date, p.payment_id FETCH FIRST 1 ROW ONLY), ''),
  COALESCE((SELECT p.receipt_url FROM payment p WHERE p.order_id = CAST(r.reservation_id AS VARCHAR) AND p.menu_id = r.menu_id
    ORDER BY p.reg_date, p.payment_id FETCH FIRST 1 ROW ONLY), ''),
  COALESCE((SELECT p.title || '*' || TO_CHAR(p.price, 'FM999,999,999,990') || '원*black*500*N**+' || '결제 상태*' || CASE p.status WHEN '1' THEN '결제완료'
      WHEN '9' THEN '결제취소' ELSE '결제대기' END || '*tint*400*N**+' FROM payment p WHERE p.order_id = CAST(r.reservation_id AS VARCHAR)
    AND p.menu_id = r.menu_id ORDER BY p.reg_date, p.payment_id OFFSET 1 ROW FETCH FIRST 1 ROW ONLY), ''),
  COALESCE((SELECT p.receipt_url FROM payment p WHERE p.order_id = CAST(r.reservation_id AS VARCHAR) AND p.menu_id = r.menu_id
    ORDER BY p.reg_date, p.payment_id OFFSET 1 ROW FETCH FIRST 1 ROW ONLY), ''),
  '', '', r.total_price,
  COALESCE((SELECT SUM(p.coupon_price) FROM payment p WHERE p.order_id = CAST(r.reservation_id AS VARCHAR)
    AND p.menu_id = r.menu_id AND p.status = '1'), 0),
  r.cancel_price,
  COALESCE((SELECT SUM(p.price - p.coupon_price) FROM payment p WHERE p.order_id = CAST(r.reservation_id AS VARCHAR)
    AND p.menu_id = r.menu_id AND p.status = '1'), 0),
  COALESCE(c.notice, ''),
  COALESCE((SELECT MAX(p.payment_id) FROM payment p WHERE p.order_id = CAST(r.reservation_id AS VARCHAR)
    AND p.menu_id = r.menu_id AND p.status = '0'), ''),
  r.menu_id, r.service_date, r.reviewed, r.extra_data, r.consultation
FROM partner_reservation r LEFT JOIN partner_company c ON c.menu_id = r.menu_id
WHERE CAST(r.reservation_id AS VARCHAR) = :OrderId AND r.menu_id = :MenuId;

-- Step = the state the screen shows. The customer's payment confirms a reservation waiting for it
-- (20 -> 30); paid when requested (step 0) it is received (20 -> 10; a laundry prepayment leaves the
-- order as it is); a manager's step moves it on (30 -> 90; laundry 2 -> 3 picked up, 4 -> 5 washed,
-- 5 -> 9 delivered): "1"
@op update_reservation_step
UPDATE partner_reservation SET state = CASE
    WHEN user_id = :UserId THEN CASE WHEN :Step = '20' THEN '30' WHEN :Step = '0' AND state = '20' THEN '10' ELSE state END
    WHEN menu_id = '41' THEN CASE :Step WHEN '2' THEN '3' WHEN '4' THEN '5' WHEN '5' THEN '9' ELSE state END
    ELSE CASE WHEN :Step = '30' THEN '90' ELSE state END END
WHERE reservation_id = :ReservationId AND menu_id = :MenuId;

-- text to share
@op select_text_share
SELECT '[' || COALESCE(c.name, '') || '] ' || r.user_name || ' ' || r.address || ' ' || r.address_detail || ' '
  || r.service_date || ' ' || r.service_time
FROM partner_reservation r LEFT JOIN partner_company c ON c.menu_id = r.menu_id
WHERE r.reservation_id = :ReservationId AND r.menu_id = :MenuId;

@op update_consultation_completed
UPDATE partner_reservation SET consultation = :Consultation, state = CASE WHEN state = '10' THEN '11' ELSE state END
WHERE reservation_id = :ReservationId AND menu_id = :MenuId;

-- the date picker sends no time (""): the time stays
@op update_change_date
UPDATE partner_reservation SET service_date = :Date, service_time = COALESCE(NULLIF(:Time, ''), service_time)
WHERE reservation_id = :ReservationId;

@op insert_review
INSERT INTO partner_review (menu_id, order_id, user_id, rating, comment, images, reg_date)
VALUES (:MenuId, :OrderId, :UserId, :Rating, COALESCE(:ReviewComment, ''), COALESCE(:ReviewImage, ''), D14(0));
UPDATE partner_reservation SET reviewed = '1' WHERE CAST(reservation_id AS VARCHAR) = :OrderId AND menu_id = :MenuId;
SELECT '1';

-- after ReviewId: id, photo, nick, rating, date, images, comment, answered, answer, answer date, extra, user, reservation
@op select_review
SELECT v.review_id, COALESCE(m.img_thumb, ''), COALESCE(m.nick, ''), v.rating, v.reg_date, v.images, v.comment,
  CASE WHEN v.answer <> '' THEN 1 ELSE 0 END, v.answer, v.answer_date, v.extra_data, v.user_id, v.order_id
FROM partner_review v LEFT JOIN member m ON m.user_id = v.user_id
WHERE v.menu_id = :MenuId AND (COALESCE(:ReviewId, '') = '' OR v.review_id < CAST(:ReviewId AS INT))
ORDER BY v.review_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

@op insert_review_answer
UPDATE partner_review SET answer = :ReviewAnswer, answer_user = :UserId, answer_date = D14(0)
WHERE review_id = :ReviewId AND menu_id = :MenuId;

@op update_review_answer
UPDATE partner_review SET answer = :ReviewAnswer, answer_user = :UserId, answer_date = D14(0)
WHERE review_id = :ReviewId AND menu_id = :MenuId;

@op delete_review_answer
UPDATE partner_review SET answer = '', answer_user = '', answer_date = '' WHERE review_id = :ReviewId AND menu_id = :MenuId;

-- id, name, apt name, apt address, dong, ho
@op select_question_userinfo
SELECT a.user_id, a.user_name, COALESCE(t.apt_name, ''), COALESCE(t.road_addr, ''), a.dong, a.ho
FROM account a LEFT JOIN apt t ON t.apt_code = a.apt_code WHERE a.user_id = :UserId ORDER BY a.user_level DESC
FETCH FIRST 1 ROW ONLY;

-- Type "1" mine, "0" all; after QuestionId: id, type, answered, question, date, images, answer date,
-- answer, secret, asker, extra
@op select_question
SELECT q.question_id, q.question_type, CASE WHEN q.answer <> '' THEN '1' ELSE '0' END, q.comment, q.reg_date, q.images,
  q.answer_date, q.answer, q.secret, q.user_id, q.extra_data
FROM partner_question q WHERE q.menu_id = :MenuId AND (COALESCE(:Type, '0') <> '1' OR q.user_id = :UserId)
  AND (COALESCE(:QuestionId, '') = '' OR q.question_id < CAST(:QuestionId AS INT))
ORDER BY q.question_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

@op insert_question
INSERT INTO partner_question (menu_id, order_id, user_id, question_type, comment, images, secret, extra_data, reg_date)
VALUES (:MenuId, COALESCE(:OrderId, ''), :UserId, COALESCE(:QuestionType, ''), :QuestionComment, COALESCE(:QuestionImage, ''),
  COALESCE(:QuestionSecret, '0'), COALESCE(:ExtraData, ''), D14(0));

@op insert_answer
UPDATE partner_question SET answer = :AnswerComment, answer_user = :UserId, answer_date = D14(0)
WHERE question_id = :QuestionId AND menu_id = :MenuId;

@op delete_question
DELETE FROM partner_question WHERE question_id = :QuestionId AND menu_id = :MenuId AND user_id = :UserId;

-- (the client cannot parse any row of this: its model has no column count)
@op select_laundry_manager_list
SELECT user_id FROM account WHERE partner_code = '41' AND 1 = 0;

-- the user's laundry orders, as select_reservation_list
@op select_laundry_reservation
SELECT COALESCE(c.title, c.name, ''), COALESCE(c.image, ''), r.reservation_id, r.state, r.reg_date, r.item, r.total_price,
  CASE WHEN EXISTS (SELECT 1 FROM payment p WHERE p.order_id = CAST(r.reservation_id AS VARCHAR) AND p.menu_id = r.menu_id
    AND p.status = '1') THEN '1' ELSE '0' END,
  CASE WHEN r.company_id <> '' THEN r.company_id ELSE COALESCE(c.company_id, '') END, r.menu_id,
  r.address || ' ' || r.address_detail, r.lat, r.lon, r.reviewed
FROM partner_reservation r LEFT JOIN partner_company c ON c.menu_id = r.menu_id
WHERE r.menu_id = '41' AND r.user_id = :UserId ORDER BY r.reservation_id DESC;

-- the complex's address, its area code
@op select_address
SELECT address, address_code FROM apt_area WHERE apt_code = :AptCode;
