-- apt_store.jsp
@op insert_store_hit_history
INSERT INTO hit_history VALUES ('store', :PostId, :UserAptCode, :UserId, :HitGate, D14(0));
UPDATE store SET hit = hit + 1 WHERE store_id = :PostId;

-- paging by StoreId; id, start, end, open status, date, subject, link, image, discount, price,
-- list price, shipping, end status, hits, row kind
@op select_store
SELECT COUNT(*) AS REST_COUNT FROM store WHERE (:StoreId IS NULL OR store_id < :StoreId)
  AND (COALESCE(:ExcludeEndPost, '') <> '1' OR (end_status <> '2' AND (end_date = '' OR end_date >= D14(0))));
SELECT store_id, start_date, end_date, open_status, reg_date, subject, link, image, discount, price, basic_price,
  ship_option, end_status, hit, row_kind
FROM store WHERE (:StoreId IS NULL OR store_id < :StoreId)
  AND (COALESCE(:ExcludeEndPost, '') <> '1' OR (end_status <> '2' AND (end_date = '' OR end_date >= D14(0))))
ORDER BY store_id DESC LIMIT :LimitCnt;
