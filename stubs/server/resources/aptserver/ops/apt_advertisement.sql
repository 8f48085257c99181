-- apt_advertisement.jsp (ads are the banner rows)
@op insert_advertisement_hit_history
INSERT INTO hit_history VALUES ('ad', :PostId, :UserAptCode, :UserId, :HitGate, D14(0));

@op select_advertisement_url
SELECT title, link_url FROM banner WHERE banner_id = :PostId;

-- neighborhood list banners: order, subject, image, link type, url, ad id, detail
@op select_advertisement_neighborhood
SELECT sort, title, image, link_kind, link_url, banner_id, detail FROM banner
WHERE section = 'NH' AND apt_code IN ('', :AptCode) ORDER BY sort;

-- vote list banners: one cell per banner, 8 fields (char 31) ending with char 30
@op select_advertisement_vote
SELECT section || CHAR(31) || banner_id || CHAR(31) || image || CHAR(31) || link_kind || CHAR(31) || link_url || CHAR(31)
  || title || CHAR(31) || detail || CHAR(31) || '0' || CHAR(31) || CHAR(30)
FROM banner WHERE section = 'VO' AND apt_code IN ('', COALESCE(:AptCode, '1')) ORDER BY sort;

-- ---------------------------------------------------------------- place ads (table place_ad, payment menu 94)

-- place, period yyyyMMddyyyyMMdd, price, payment id, households, contract, state, complexes, banners
@op detail_place_advertisement
SELECT p.name, a.start_date || a.end_date, a.price, a.payment_id, a.total_user, COALESCE(c.contents, ''), a.state,
  COALESCE((SELECT LISTAGG(t.apt_name, ',') WITHIN GROUP (ORDER BY t.apt_code) FROM apt t
    WHERE POSITION('[' || t.apt_code || ']', a.apt_codes) > 0), ''),
  COALESCE((SELECT LISTAGG(d.name, ',') WITHIN GROUP (ORDER BY d.sort) FROM ad_product d
    WHERE POSITION('/' || d.banner_id || '/', '/' || a.ad_index || '/') > 0), '')
FROM place_ad a JOIN place p ON p.place_id = a.place_id LEFT JOIN ad_contract c ON CAST(c.contract_id AS VARCHAR) = a.contract_id
WHERE a.ad_id = :AdvertisementId;

-- place, period, price, payment id, contract, complexes, banners
@op detail_place_advertisement_payment
SELECT p.name, a.start_date || a.end_date, a.price, a.payment_id, COALESCE(c.contents, ''),
  COALESCE((SELECT LISTAGG(t.apt_name, ',') WITHIN GROUP (ORDER BY t.apt_code) FROM apt t
    WHERE POSITION('[' || t.apt_code || ']', a.apt_codes) > 0), ''),
  COALESCE((SELECT LISTAGG(d.name, ',') WITHIN GROUP (ORDER BY d.sort) FROM ad_product d
    WHERE POSITION('/' || d.banner_id || '/', '/' || a.ad_index || '/') > 0), '')
FROM place_ad a JOIN place p ON p.place_id = a.place_id LEFT JOIN ad_contract c ON CAST(c.contract_id AS VARCHAR) = a.contract_id
WHERE a.ad_id = :AdvertisementId;

-- a new ad waits for the office's approval (state 0)
@op insert_ad
INSERT INTO place_ad (place_id, start_date, end_date, price, apt_codes, ad_index, total_user, coupon_id, contract_id, url,
  user_id, reg_date)
VALUES (:PlaceId, SUBSTRING(:AdDate, 1, 8), SUBSTRING(:AdDate, 9, 8), CAST(COALESCE(NULLIF(CAST(:Price AS VARCHAR), ''), '0') AS INT),
  COALESCE(:AptCodes, ''), COALESCE(:AdIndex, ''), CAST(COALESCE(NULLIF(CAST(:TotalUser AS VARCHAR), ''), '0') AS INT),
  COALESCE(:CouponId, ''), COALESCE(:Contract, ''), COALESCE(:URL, ''), :UserId, D14(0));

-- banner products for TotalUser households (5 days): id, name, price
@op select_advertisement
SELECT COUNT(*) AS REST_COUNT FROM ad_product;
SELECT banner_id, name, unit_price * GREATEST(1, CAST(CEIL(CAST(COALESCE(NULLIF(CAST(:TotalUser AS VARCHAR), ''), '0') AS INT) / 100.0) AS INT))
FROM ad_product ORDER BY sort;

-- the picked banners ("M00/AC,VO") for TotalUser households and DiffDate days: id, name, price
@op select_advertisement_price
SELECT banner_id, name, unit_price * GREATEST(1, CAST(CEIL(CAST(COALESCE(NULLIF(CAST(:TotalUser AS VARCHAR), ''), '0') AS INT) / 100.0) AS INT))
  * GREATEST(1, CAST(CEIL(CAST(COALESCE(NULLIF(CAST(:DiffDate AS VARCHAR), ''), '5') AS INT) / 5.0) AS INT))
FROM ad_product WHERE POSITION('/' || banner_id || '/', '/' || :SelectBanner || '/') > 0 ORDER BY sort;

-- contract id, text
@op select_contract
SELECT contract_id, contents FROM ad_contract ORDER BY contract_id DESC FETCH FIRST 1 ROW ONLY;

-- polled once the payment service reported the payment done to the app (its own notice to the server
-- cannot reach this stand-in, so the poll records it): "1" once the ad's payment is paid
@op select_payment_succes
UPDATE payment SET status = '1', paid_date = D14(0) WHERE payment_id = :PaymentId AND status = '0'
  AND EXISTS (SELECT 1 FROM place_ad a WHERE a.ad_id = :AdId AND a.payment_id = :PaymentId AND a.state = '1');
UPDATE place_ad SET state = '2' WHERE ad_id = :AdId AND payment_id = :PaymentId AND state = '1'
  AND EXISTS (SELECT 1 FROM payment p WHERE p.payment_id = :PaymentId AND p.status = '1');
SELECT CASE WHEN EXISTS (SELECT 1 FROM payment p JOIN place_ad a ON a.payment_id = p.payment_id
  WHERE a.ad_id = :AdId AND p.payment_id = :PaymentId AND p.status = '1') THEN '1' ELSE '0' END;

-- complexes an ad can be shown in (joined ones): code, name, address, members
@op select_place_apt_list
SELECT t.apt_code, t.apt_name, COALESCE(NULLIF(t.road_addr, ''), t.jibun_addr, ''),
  (SELECT COUNT(*) FROM account a WHERE a.apt_code = t.apt_code)
FROM apt t WHERE COALESCE(t.join_date, '') <> '' ORDER BY t.apt_code;

-- count prefix = ads left; the place's ads after LastAdvertisementId: id, period, price, state
-- (0 approval wait, 1 payment requested, 2 before posting, 3 posting, 9 ended)
@op select_place_ad_list
SELECT COUNT(*) AS REST_COUNT FROM place_ad WHERE place_id = :PlaceId
  AND (COALESCE(:LastAdvertisementId, '') = '' OR ad_id < CAST(:LastAdvertisementId AS INT));
SELECT ad_id, start_date || end_date, price, CASE WHEN state IN ('2', '3') AND end_date < FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')
    THEN '9' WHEN state = '2' AND start_date <= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd') THEN '3' ELSE state END
FROM place_ad WHERE place_id = :PlaceId
  AND (COALESCE(:LastAdvertisementId, '') = '' OR ad_id < CAST(:LastAdvertisementId AS INT))
ORDER BY ad_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '100') AS INT) ROWS ONLY;
