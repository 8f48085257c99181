-- apt_shoppingmall.jsp: the benefit mall (its pages, the member's mall id and terms, hit counts).
-- A complex without its own row uses the row of complex ''.

-- main page, order list, Q&A, image, categories ("id*name*+")
@op select_shoppingmallUrl
INSERT INTO shoppingmall_hit (hit_date, kind) SELECT SUBSTRING(D14(0), 1, 8), 'main' WHERE COALESCE(:UserId, '') <> '';
SELECT main_url, order_url, qna_url, image_url, categories FROM shoppingmall
WHERE apt_code = COALESCE((SELECT apt_code FROM shoppingmall WHERE apt_code = :AptCode), '');

-- "1" allowed / "0" not, message
@op select_shoppingmall_permission
SELECT CASE WHEN EXISTS (SELECT 1 FROM member WHERE user_id = :UserId AND status = '0') THEN s.allowed ELSE '0' END,
  CASE WHEN EXISTS (SELECT 1 FROM member WHERE user_id = :UserId AND status = '0') THEN s.message ELSE '로그인 후 이용해 주세요.' END
FROM shoppingmall s WHERE s.apt_code = COALESCE((SELECT apt_code FROM shoppingmall WHERE apt_code = :AptCode), '');

-- the member's mall id (made on first use), client id, resident "Y"/"N", mall URL, non-member URL,
-- order-list URL, terms agreed ("1"), terms page
@op select_user_uuid
MERGE INTO shopby_user (user_id, uuid) KEY (user_id)
SELECT :UserId, COALESCE((SELECT uuid FROM shopby_user WHERE user_id = :UserId), CAST(RANDOM_UUID() AS VARCHAR))
WHERE COALESCE(:UserId, '') <> '';
SELECT u.uuid, s.client_id, CASE WHEN COALESCE(:UserGrade, '') >= '3' THEN 'Y' ELSE 'N' END, s.main_url, s.blogpay_url,
  s.blogpay_order_url, u.agreed, s.terms_url
FROM shopby_user u, shoppingmall s
WHERE u.user_id = :UserId AND s.apt_code = COALESCE((SELECT apt_code FROM shoppingmall WHERE apt_code = :AptCode), '');

@op update_agree_shopby_terms
UPDATE shopby_user SET agreed = '1' WHERE uuid = :UUID AND user_id = :UserId;

-- Date yyyyMMdd ('' = all days): total, detail page, order, payment hits
@op shoppingmall_hit_count
SELECT COUNT(*), COUNT(CASE WHEN kind = 'detail' THEN 1 END), COUNT(CASE WHEN kind = 'order' THEN 1 END),
  COUNT(CASE WHEN kind = 'payment' THEN 1 END)
FROM shoppingmall_hit WHERE COALESCE(:Date, '') = '' OR hit_date = :Date;

-- product id, name, hits
@op shoppingmall_item_hit_count
SELECT product_id, MAX(product_name), COUNT(*) FROM shoppingmall_hit
WHERE product_id <> '' AND (COALESCE(:Date, '') = '' OR hit_date = :Date) GROUP BY product_id ORDER BY COUNT(*) DESC;
