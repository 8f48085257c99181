-- apt_coupon.jsp: place coupons (menu '10') and the partner services' coupons (menu = service),
-- coupon = what is offered, user_coupon = what a user holds

-- download a place coupon: "1" issued, "2" held already, "9" none left
@op insert_coupon
SET @code = CASE WHEN EXISTS (SELECT 1 FROM user_coupon WHERE coupon_id = :CouponId AND user_id = :UserId) THEN '2'
  WHEN EXISTS (SELECT 1 FROM coupon c WHERE c.coupon_id = :CouponId AND (c.state <> '0' OR c.limit_count > 0
    AND c.limit_count <= (SELECT COUNT(*) FROM user_coupon u WHERE u.coupon_id = c.coupon_id))) THEN '9'
  WHEN EXISTS (SELECT 1 FROM coupon WHERE coupon_id = :CouponId) THEN '1' ELSE '0' END;
INSERT INTO user_coupon (coupon_id, user_id, receive_date) SELECT :CouponId, :UserId, D14(0) WHERE @code = '1';
SELECT @code;

-- stop a place coupon: count of coupons stopped
@op delete_place_coupon
UPDATE coupon SET state = '1' WHERE coupon_id = :CouponId AND state = '0';

@op delete_coupon
UPDATE coupon SET state = '1' WHERE coupon_id = :CouponId;

-- image, comment, end (yyyyMMddHHmm)
@op detail_coupon
SELECT image, comment, end_date || '2359' FROM coupon WHERE coupon_id = :CouponId;

-- a coupon of the place: "1", coupon id
@op insert_place_coupon
SELECT '1', coupon_id FROM FINAL TABLE (INSERT INTO coupon (menu_id, place_id, title, coupon_type, comment,
  coupon_condition, coupon_group, image, start_date, end_date, limit_count, only_resident, reg_date)
  VALUES (COALESCE(:MenuId, '10'), :PlaceId, COALESCE(:CouponComment, ''), COALESCE(:CouponType, '0'),
    COALESCE(:CouponComment, ''), COALESCE(:CouponCondition, ''), COALESCE(:CouponGroup, ''), COALESCE(:ImgUrl, ''),
    :StartDate, :EndDate, CAST(COALESCE(NULLIF(CAST(:Limit AS VARCHAR), ''), '0') AS INT), COALESCE(:OnlyResident, '0'), D14(0)));

-- a coupon I hold: id, name, valid until, menu, place id, comment, received, used, used at, place hours,
-- address, address detail, images ("*"), thumbnail, hashtags, condition
@op select_coupon_detail
SELECT u.user_coupon_id, COALESCE(p.name, c.title), c.end_date || '235959', c.menu_id, COALESCE(CAST(p.place_id AS VARCHAR), ''),
  c.comment, u.receive_date, u.used, u.used_date, COALESCE(p.open_time, ''), COALESCE(p.address, ''),
  COALESCE(p.address_detail, ''), CASE WHEN c.image <> '' THEN c.image ELSE COALESCE(p.images, '') END,
  COALESCE(REGEXP_SUBSTR(p.images, '[^*]+', 1, 1), ''), COALESCE(p.hashtag, ''), c.coupon_condition
FROM user_coupon u JOIN coupon c ON c.coupon_id = u.coupon_id LEFT JOIN place p ON p.place_id = c.place_id AND c.menu_id = '10'
WHERE u.user_coupon_id = :CouponId AND u.user_id = :UserId;

-- SelectType "0" usable, "1" used; after LastUserCouponId: held id, coupon id, name, valid until, menu,
-- place id, image, comment, received, used, used at, place thumbnail, hashtags, condition
@op select_coupon_list
SELECT u.user_coupon_id, c.coupon_id, COALESCE(p.name, c.title), c.end_date || '235959', c.menu_id,
  COALESCE(CAST(p.place_id AS VARCHAR), ''), c.image, c.comment, u.receive_date, u.used, u.used_date,
  COALESCE(REGEXP_SUBSTR(p.images, '[^*]+', 1, 1), ''), COALESCE(p.hashtag, ''), c.coupon_condition
FROM user_coupon u JOIN coupon c ON c.coupon_id = u.coupon_id LEFT JOIN place p ON p.place_id = c.place_id AND c.menu_id = '10'
WHERE u.user_id = :UserId AND (CASE WHEN :SelectType = '1' THEN u.used = '1' OR c.end_date < FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')
  ELSE u.used = '0' AND c.end_date >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd') END)
  AND (COALESCE(:LastUserCouponId, '') = '' OR u.user_coupon_id < CAST(:LastUserCouponId AS INT))
ORDER BY u.user_coupon_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '100') AS INT) ROWS ONLY;

-- id, group, comment, start, end (yyyyMMdd), limit, condition
@op select_update_coupon_detail
SELECT coupon_id, coupon_group, comment, start_date, end_date, limit_count, coupon_condition FROM coupon
WHERE coupon_id = :CouponId;

-- the staff confirms the use of a held coupon
@op update_coupon
UPDATE user_coupon SET used = '1', used_date = D14(0) WHERE user_coupon_id = :CouponId AND used = '0';

-- coupons of service MenuId I may apply: held id, sale type (0 amount, 1 percent), value, title,
-- valid until, minimum price, maximum discount
@op select_common_coupon_list
SELECT u.user_coupon_id, c.sale_type, c.sale_value, c.title, c.end_date || '235959', c.min_price, c.max_discount
FROM user_coupon u JOIN coupon c ON c.coupon_id = u.coupon_id
WHERE u.user_id = :UserId AND u.used = '0' AND c.menu_id = :MenuId AND c.state = '0'
  AND c.end_date >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd') ORDER BY c.end_date, u.user_coupon_id;

-- a coupon tapped on a service page: dialog title, message
@op insert_common_coupon
SET @code = CASE WHEN NOT EXISTS (SELECT 1 FROM coupon WHERE coupon_id = :CouponId AND state = '0'
    AND end_date >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')) THEN '0'
  WHEN EXISTS (SELECT 1 FROM user_coupon WHERE coupon_id = :CouponId AND user_id = :UserId) THEN '2' ELSE '1' END;
INSERT INTO user_coupon (coupon_id, user_id, receive_date) SELECT :CouponId, :UserId, D14(0) WHERE @code = '1';
SELECT CASE @code WHEN '1' THEN '쿠폰 발급 완료' WHEN '2' THEN '이미 받은 쿠폰' ELSE '쿠폰 발급 실패' END,
  CASE @code WHEN '1' THEN '쿠폰함에서 확인해 주세요.' WHEN '2' THEN '이미 발급받은 쿠폰입니다.' ELSE '발급할 수 없는 쿠폰입니다.' END;
