-- apt_place.jsp: local places (board '10') and their owners' screens

-- my places after PlaceId: id, name, first image, state (0 waiting for approval, 1 approved)
@op select_my_place
SELECT COUNT(*) AS REST_COUNT FROM place WHERE user_id = :UserId
  AND (COALESCE(:PlaceId, '') = '' OR place_id < CAST(:PlaceId AS INT));
SELECT place_id, name, COALESCE(REGEXP_SUBSTR(images, '[^*]+', 1, 1), ''), state FROM place WHERE user_id = :UserId
  AND (COALESCE(:PlaceId, '') = '' OR place_id < CAST(:PlaceId AS INT))
ORDER BY place_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

-- approved places, PlaceId = rows already shown; filters: name or hashtag, any of the category names
-- PlaceAdditional ("A,B"), PlaceCoupon "1" with a live coupon; SortType "0" popular, "1" nearest
-- (to Latitude/Longtitude, else to the complex): id, name, address, first image, coupon id ("0" none),
-- distance km, hashtags, likes, my like ("1")
@op select_place
SET @lat = CAST(COALESCE(NULLIF(CAST(:Latitude AS VARCHAR), ''), (SELECT NULLIF(lat, '') FROM apt WHERE apt_code = :AptCode)) AS DOUBLE);
SET @lon = CAST(COALESCE(NULLIF(CAST(:Longtitude AS VARCHAR), ''), (SELECT NULLIF(lon, '') FROM apt WHERE apt_code = :AptCode)) AS DOUBLE);
SELECT GREATEST(0, COUNT(*) - CAST(COALESCE(NULLIF(CAST(:PlaceId AS VARCHAR), ''), '0') AS INT)) AS REST_COUNT FROM place p
WHERE p.state = '1' AND (COALESCE(:PlaceName, '') = '' OR p.name LIKE '%' || :PlaceName || '%' OR p.hashtag LIKE '%' || :PlaceName || '%')
  AND (COALESCE(:PlaceAdditional, '') = '' OR EXISTS (SELECT 1 FROM SYSTEM_RANGE(1, 20) r(x)
    WHERE POSITION(',' || REGEXP_SUBSTR(:PlaceAdditional, '[^,]+', 1, x) || ',', ',' || p.additional || ',') > 0))
  AND (COALESCE(:PlaceCoupon, '0') <> '1' OR EXISTS (SELECT 1 FROM coupon c WHERE c.place_id = p.place_id AND c.menu_id = '10'
    AND c.state = '0' AND c.end_date >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')));
SELECT q.place_id, q.name, q.address, q.thumb, q.coupon, q.km, q.hashtag, q.likes, q.mine FROM (
SELECT p.place_id, p.name, p.address, p.hit, COALESCE(REGEXP_SUBSTR(p.images, '[^*]+', 1, 1), '') AS thumb,
  COALESCE((SELECT CAST(MIN(c.coupon_id) AS VARCHAR) FROM coupon c WHERE c.place_id = p.place_id AND c.menu_id = '10'
    AND c.state = '0' AND c.end_date >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')), '0') AS coupon,
  COALESCE(CAST(ROUND(6371 * ACOS(LEAST(1, COS(RADIANS(@lat)) * COS(RADIANS(CAST(NULLIF(p.lat, '') AS DOUBLE)))
    * COS(RADIANS(CAST(NULLIF(p.lon, '') AS DOUBLE)) - RADIANS(@lon)) + SIN(RADIANS(@lat))
    * SIN(RADIANS(CAST(NULLIF(p.lat, '') AS DOUBLE))))), 3) AS VARCHAR), '') AS km,
  p.hashtag, (SELECT COUNT(*) FROM post_like l WHERE l.board = '10' AND l.post_id = p.place_id) AS likes,
  CASE WHEN EXISTS (SELECT 1 FROM post_like l WHERE l.board = '10' AND l.post_id = p.place_id AND l.user_id = :UserId)
    THEN '1' ELSE '0' END AS mine
FROM place p
WHERE p.state = '1' AND (COALESCE(:PlaceName, '') = '' OR p.name LIKE '%' || :PlaceName || '%' OR p.hashtag LIKE '%' || :PlaceName || '%')
  AND (COALESCE(:PlaceAdditional, '') = '' OR EXISTS (SELECT 1 FROM SYSTEM_RANGE(1, 20) r(x)
    WHERE POSITION(',' || REGEXP_SUBSTR(:PlaceAdditional, '[^,]+', 1, x) || ',', ',' || p.additional || ',') > 0))
  AND (COALESCE(:PlaceCoupon, '0') <> '1' OR EXISTS (SELECT 1 FROM coupon c WHERE c.place_id = p.place_id AND c.menu_id = '10'
    AND c.state = '0' AND c.end_date >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')))) q
ORDER BY CASE WHEN :SortType = '1' THEN CAST(NULLIF(q.km, '') AS DOUBLE) END NULLS LAST, q.likes DESC, q.hit DESC,
  q.place_id DESC
OFFSET CAST(COALESCE(NULLIF(CAST(:PlaceId AS VARCHAR), ''), '0') AS INT) ROWS
FETCH NEXT CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

@op select_place_image
SELECT image FROM place_banner;

-- name, address, detail, phone, hours HHmmHHmm, holidays, categories, comment, images ("*"-joined) and
-- four spare image cells, spare, 3 links, hashtags, lat, lon, likes, my like, coupons (9 fields each:
-- id*name*comment*image*end (yyyyMMddHHmmss)*downloaded by me*condition*residents only**, each ending with
-- "+"), hits
@op detail_place
UPDATE place SET hit = hit + 1 WHERE place_id = :PlaceId;
INSERT INTO hit_history VALUES ('place', :PlaceId, COALESCE(:AptCode, ''), COALESCE(:UserID, ''), COALESCE(:AccessPath, ''), D14(0));
SELECT p.name, p.address, p.address_detail, p.phone, p.open_time, p.holiday, p.additional, p.comment, p.images, '', '', '',
  '', '', p.url1, p.url2, p.url3, p.hashtag, p.lat, p.lon,
  (SELECT COUNT(*) FROM post_like l WHERE l.board = '10' AND l.post_id = p.place_id),
  CASE WHEN EXISTS (SELECT 1 FROM post_like l WHERE l.board = '10' AND l.post_id = p.place_id AND l.user_id = :UserID)
    THEN '1' ELSE '0' END,
  COALESCE((SELECT LISTAGG(c.coupon_id || '*' || c.title || '*' || c.comment || '*' || c.image || '*' || c.end_date || '235959*'
      || CASE WHEN EXISTS (SELECT 1 FROM user_coupon u WHERE u.coupon_id = c.coupon_id AND u.user_id = :UserID) THEN '1' ELSE '0' END
      || '*' || c.coupon_condition || '*' || c.only_resident || '**+', '') WITHIN GROUP (ORDER BY c.coupon_id)
    FROM coupon c WHERE c.place_id = p.place_id AND c.menu_id = '10' AND c.state = '0'
      AND c.end_date >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')), ''),
  p.hit
FROM place p WHERE p.place_id = :PlaceId;

-- the place's coupons after LastCouponId, as the owner's list shows them: id, group, description,
-- start, end (yyyyMMdd), downloads, uses, state (0 live, 1 stopped), condition
@op select_coupon_count
SELECT c.coupon_id, c.coupon_group, c.comment, c.start_date, c.end_date,
  (SELECT COUNT(*) FROM user_coupon u WHERE u.coupon_id = c.coupon_id),
  (SELECT COUNT(*) FROM user_coupon u WHERE u.coupon_id = c.coupon_id AND u.used = '1'), c.state, c.coupon_condition
FROM coupon c WHERE c.place_id = :PlaceId AND c.menu_id = '10'
  AND (COALESCE(:LastCouponId, '') = '' OR c.coupon_id < CAST(:LastCouponId AS INT))
ORDER BY c.coupon_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

-- category chips: id, name
@op select_place_item
SELECT chip_id, name FROM place_item ORDER BY chip_id;

-- for the edit screen: name, address, detail, phone, hours, holidays, categories, comment, images,
-- business number, 3 links, hashtags, owner
@op select_place_change
SELECT name, address, address_detail, phone, open_time, holiday, additional, comment, images, business_num, url1, url2,
  url3, hashtag, user_id FROM place WHERE place_id = :PlaceId;

-- a new place waits for approval: "1", message
@op insert_place
INSERT INTO place (user_id, reg_user_id, name, address, address_detail, phone, open_time, holiday, additional, comment,
  images, business_num, url1, url2, url3, hashtag, lat, lon, reg_date)
VALUES (:UserId, COALESCE(:RegUserId, ''), :PlaceName, COALESCE(:PlaceAddress, ''), COALESCE(:PlaceAddressDetail, ''),
  COALESCE(:PlaceCall, ''), COALESCE(:PlaceTime, ''), COALESCE(:PlaceHoliday, ''), COALESCE(:PlaceAdditional, ''),
  COALESCE(:PlaceCommnet, ''), COALESCE(:ImgUrl1, ''), COALESCE(:PlaceNum, ''), COALESCE(:PlaceURL, ''),
  COALESCE(:PlaceURL2, ''), COALESCE(:PlaceURL3, ''), COALESCE(:HashTag, ''), COALESCE(:Latitude, ''),
  COALESCE(:Longtitude, ''), D14(0));
SELECT '1', '플레이스가 등록되었습니다. 승인 후 노출됩니다.';

@op update_place
UPDATE place SET user_id = :UserId, name = :PlaceName, address = COALESCE(:PlaceAddress, ''),
  address_detail = COALESCE(:PlaceAddressDetail, ''), phone = COALESCE(:PlaceCall, ''), open_time = COALESCE(:PlaceTime, ''),
  holiday = COALESCE(:PlaceHoliday, ''), additional = COALESCE(:PlaceAdditional, ''), comment = COALESCE(:PlaceCommnet, ''),
  images = COALESCE(:ImgUrl1, ''), business_num = COALESCE(:PlaceNum, ''), url1 = COALESCE(:PlaceURL, ''),
  url2 = COALESCE(:PlaceURL2, ''), url3 = COALESCE(:PlaceURL3, ''), hashtag = COALESCE(:HashTag, ''),
  lat = COALESCE(:Latitude, ''), lon = COALESCE(:Longtitude, '')
WHERE place_id = :PlaceId;

-- admins: every place after PlaceId (name containing PlaceName) with its latest ad's state (99 none,
-- 0 applied, 1 payment wait, 2 before posting, 3 posting, 4 ended): id, name, address, ad state
@op select_place_managerlist
SELECT COUNT(*) AS REST_COUNT FROM place WHERE (COALESCE(:PlaceId, '') = '' OR place_id < CAST(:PlaceId AS INT))
  AND (COALESCE(:PlaceName, '') = '' OR name LIKE '%' || :PlaceName || '%');
SELECT p.place_id, p.name, p.address, COALESCE((SELECT CASE WHEN a.state = '9' THEN '4' ELSE a.state END FROM place_ad a
  WHERE a.place_id = p.place_id ORDER BY a.ad_id DESC FETCH FIRST 1 ROW ONLY), '99')
FROM place p WHERE (COALESCE(:PlaceId, '') = '' OR p.place_id < CAST(:PlaceId AS INT))
  AND (COALESCE(:PlaceName, '') = '' OR p.name LIKE '%' || :PlaceName || '%')
ORDER BY p.place_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;
