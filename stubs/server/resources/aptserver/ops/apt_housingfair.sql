-- apt_housingfair.jsp: the housing fair of a new complex (board '50'; bookmarks in apt_bookmarkinfo.jsp)

-- id, name, image
@op select_category
SELECT COUNT(*) AS REST_COUNT FROM housingfair_category;
SELECT category_id, name, image FROM housingfair_category ORDER BY category_id;

-- count prefix = items left; items of CategoryId ('' all) after HousingFairItemId: id, title, price,
-- period, location, bookmarked by me ("1"; the list shows it on the row's bookmark), hits, image, bookmarks
@op select_list_housingfair
SELECT COUNT(*) AS REST_COUNT FROM housingfair_item WHERE apt_code IN ('', COALESCE(:AptCode, ''))
  AND (COALESCE(:CategoryId, '') IN ('', '0') OR CAST(category_id AS VARCHAR) = :CategoryId)
  AND (COALESCE(:HousingFairItemId, '') = '' OR item_id < CAST(:HousingFairItemId AS INT));
SELECT i.item_id, i.title, i.price_text, i.period_text, i.location,
  CASE WHEN EXISTS (SELECT 1 FROM bookmark b WHERE b.board = '50' AND b.post_id = i.item_id AND b.user_id = :UserId)
    THEN '1' ELSE '0' END, i.hit, i.image,
  (SELECT COUNT(*) FROM bookmark b WHERE b.board = '50' AND b.post_id = i.item_id)
FROM housingfair_item i WHERE i.apt_code IN ('', COALESCE(:AptCode, ''))
  AND (COALESCE(:CategoryId, '') IN ('', '0') OR CAST(i.category_id AS VARCHAR) = :CategoryId)
  AND (COALESCE(:HousingFairItemId, '') = '' OR i.item_id < CAST(:HousingFairItemId AS INT))
ORDER BY i.item_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

-- the items UserId bookmarked, after HousingFairItemId, in the list's 9 columns
@op select_bookmark_housingfair
SELECT COUNT(*) AS REST_COUNT FROM housingfair_item i JOIN bookmark b ON b.board = '50' AND b.post_id = i.item_id
  AND b.user_id = :UserId WHERE COALESCE(:HousingFairItemId, '') = '' OR i.item_id < CAST(:HousingFairItemId AS INT);
SELECT i.item_id, i.title, i.price_text, i.period_text, i.location, '1', i.hit, i.image,
  (SELECT COUNT(*) FROM bookmark c WHERE c.board = '50' AND c.post_id = i.item_id)
FROM housingfair_item i JOIN bookmark b ON b.board = '50' AND b.post_id = i.item_id AND b.user_id = :UserId
WHERE COALESCE(:HousingFairItemId, '') = '' OR i.item_id < CAST(:HousingFairItemId AS INT)
ORDER BY i.item_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

-- category, store, hits, bookmarks, my bookmark, subject (the title the list shows: the detail hands
-- it back to the list's row), banner media, detail media (lines "image:/path" / "youtube:/id"), open,
-- CS phone, shop phone, weekday open, close, weekend open, close, lunch start, end, holidays
@op select_detail_housingfair
UPDATE housingfair_item SET hit = hit + 1 WHERE item_id = :HousingFairItemId;
INSERT INTO hit_history VALUES ('housingfair', :HousingFairItemId, COALESCE(:AptCode, ''), COALESCE(:UserId, ''),
  COALESCE(:HitGate, ''), D14(0));
SELECT c.name, i.store_name, i.hit, (SELECT COUNT(*) FROM bookmark b WHERE b.board = '50' AND b.post_id = i.item_id),
  CASE WHEN EXISTS (SELECT 1 FROM bookmark b WHERE b.board = '50' AND b.post_id = i.item_id AND b.user_id = :UserId)
    THEN '1' ELSE '0' END,
  i.title, i.banner_media, i.detail_media, i.open_status, i.cs_phone, i.shop_phone, i.wd_open, i.wd_close, i.we_open,
  i.we_close, i.lunch_start, i.lunch_end, i.holiday_info
FROM housingfair_item i JOIN housingfair_category c ON c.category_id = i.category_id WHERE i.item_id = :HousingFairItemId;
