-- apt_market.jsp: flea market (board '04'); state 0 normal, 1 delete requested, 2 reported

-- the list (VillizineFleaMarketList), paging by PostId; count prefix = rows left including this page;
-- the row item's order: id, date, subject, contents, thumbnail, price, writer nick, sold, hits,
-- state, replies, sales area. Reported posts stay visible to their writer, the office and the sysadmin.
@op select_market
SELECT COUNT(*) AS REST_COUNT FROM market WHERE apt_code = :AptCode AND state <> '9'
  AND (state = '0' OR user_id = :UserId OR :RequestUserLevel IN ('5', '6')) AND (:PostId IS NULL OR post_id < :PostId);
SELECT k.post_id, k.reg_date, k.subject, k.contents, k.image1, k.price, COALESCE(m.nick, ''), k.sold, k.hit, k.state,
  (SELECT COUNT(*) FROM reply WHERE board = '04' AND post_id = k.post_id AND state = '1'), k.sales_area
FROM market k LEFT JOIN member m ON m.user_id = k.user_id
WHERE k.apt_code = :AptCode AND k.state <> '9'
  AND (k.state = '0' OR k.user_id = :UserId OR :RequestUserLevel IN ('5', '6')) AND (:PostId IS NULL OR k.post_id < :PostId)
ORDER BY k.post_id DESC LIMIT :LimitCnt;

-- area, zip, date, subject, contents, thumbnail, 5 images, price, sold, writer nick, phone, email,
-- category, hits, state, etc, replies, banners (8 fields each, char 31 / char 30)
@op detail_market
UPDATE market SET hit = hit + 1 WHERE post_id = :PostId;
SELECT k.sales_area, k.sales_zip, k.reg_date, k.subject, k.contents, k.image1, k.image1, k.image2, k.image3, k.image4,
  k.image5, k.price, k.sold, COALESCE(m.nick, ''), k.phone, k.email, k.category, k.hit, k.state, '',
  (SELECT COUNT(*) FROM reply WHERE board = '04' AND post_id = k.post_id AND state = '1'),
  (SELECT LISTAGG(a.section || CHAR(31) || a.banner_id || CHAR(31) || a.image || CHAR(31) || a.link_kind || CHAR(31)
      || a.link_url || CHAR(31) || a.title || CHAR(31) || a.detail || CHAR(31) || '0' || CHAR(31) || CHAR(30), '')
    WITHIN GROUP (ORDER BY a.sort) FROM banner a WHERE a.section = 'FM' AND a.apt_code IN ('', k.apt_code))
FROM market k LEFT JOIN member m ON m.user_id = k.user_id WHERE k.post_id = :PostId;

@op insert_market
INSERT INTO market (apt_code, user_id, subject, contents, phone, email, price, sales_zip, sales_area, category,
  image1, image2, image3, image4, image5, reg_date)
VALUES (:AptCode, :UserId, :Subject, :Contents, COALESCE(:Call, ''), COALESCE(:Email, ''), :Price,
  COALESCE(:SalesZipcode, ''), COALESCE(:SalesArea, ''), :Category, COALESCE(:ImgUrl1, ''), COALESCE(:ImgUrl2, ''),
  COALESCE(:ImgUrl3, ''), COALESCE(:ImgUrl4, ''), COALESCE(:ImgUrl5, ''), D14(0));

@op update_market
UPDATE market SET subject = :Subject, contents = :Contents, phone = COALESCE(:Call, ''), email = COALESCE(:Email, ''),
  price = :Price, sales_zip = COALESCE(:SalesZipcode, ''), sales_area = COALESCE(:SalesArea, ''), category = :Category,
  image1 = COALESCE(:ImgUrl1, ''), image2 = COALESCE(:ImgUrl2, ''), image3 = COALESCE(:ImgUrl3, ''),
  image4 = COALESCE(:ImgUrl4, ''), image5 = COALESCE(:ImgUrl5, '')
WHERE post_id = :PostId;

-- the seller marks it sold
@op update_market_state
UPDATE market SET sold = '1' WHERE post_id = :PostId;

@op select_check_claimreport
SELECT CASE WHEN EXISTS (SELECT 1 FROM claim_report WHERE board = '04' AND post_id = :PostId AND user_id = :UserId)
  THEN '1' ELSE '0' END;

-- "2" = already reported by me
@op insert_claim_claimreport
SET @code = CASE WHEN EXISTS (SELECT 1 FROM claim_report WHERE board = '04' AND post_id = :PostId AND user_id = :UserId)
  THEN '2' ELSE '1' END;
INSERT INTO claim_report SELECT '04', :PostId, :AptCode, :UserId, :UserAptCode, :Category, :Comment, '2', D14(0)
WHERE @code = '1';
UPDATE market SET state = '2' WHERE post_id = :PostId AND state = '0' AND @code = '1';
SELECT @code;

-- office / sysadmin decision on a reported post: 1 keep, 2 delete
@op update_claim_claimreport
INSERT INTO claim_report VALUES ('04', :PostId, '', :UserId, :UserAptCode, '', :Comment, :ClameState, D14(0));
UPDATE market SET state = CASE WHEN :ClameState = '2' THEN '9' ELSE '0' END WHERE post_id = :PostId;
