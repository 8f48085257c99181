-- apt_community_cafeteria.jsp: the community cafeteria (menus, orders to pick up)

-- id, name
@op get_cafeteria_category
SELECT category_id, name FROM cafeteria_category WHERE apt_code = :AptCode ORDER BY sort, category_id;

-- id, status ("0" on sale, "1" sold out), name, price, image, description
@op get_cafeteria_menu
SELECT menu_id, status, name, price, image, description FROM cafeteria_menu
WHERE apt_code = :AptCode AND category_id = :CategoryId ORDER BY menu_id;

-- most items one order may hold
@op get_cafeteria_purchase_limit
SELECT cafeteria_limit FROM community_apt WHERE apt_code = :AptCode;

-- name, price, description, image, thumbnail
@op get_cafeteria_menu_detail
SELECT name, price, description, image, thumbnail FROM cafeteria_menu WHERE apt_code = :AptCode AND menu_id = :MenuId;

-- MenuIds / Quantities comma-joined (prices are the menu's own): "1", order id "<apt>_<yyyyMMdd>_<no>"
@op submit_menu_order
SET @oid = :AptCode || '_' || FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd') || '_' || CAST(NEXT VALUE FOR cafeteria_order_seq AS VARCHAR);
INSERT INTO cafeteria_order_item (order_id, menu_id, name, quantity, price)
SELECT @oid, m.menu_id, m.name, CAST(REGEXP_SUBSTR(:Quantities, '[^,]+', 1, x) AS INT), m.price
FROM SYSTEM_RANGE(1, 50) r(x) JOIN cafeteria_menu m
  ON CAST(m.menu_id AS VARCHAR) = REGEXP_SUBSTR(:MenuIds, '[^,]+', 1, x) AND m.apt_code = :AptCode AND m.status = '0';
INSERT INTO cafeteria_order (order_id, apt_code, user_id, user_name, dong, ho, phone, order_date, total)
SELECT @oid, :AptCode, :UserId, :UserName, :UserDong, :UserHo, COALESCE(:UserPhoneNo, ''), D14(0), SUM(quantity * price)
FROM cafeteria_order_item WHERE order_id = @oid HAVING COUNT(*) > 0;
SELECT CASE WHEN COUNT(*) > 0 THEN '1' ELSE '0' END, CASE WHEN COUNT(*) > 0 THEN @oid ELSE '' END
FROM cafeteria_order WHERE order_id = @oid;

-- ordered, picked up, total, then per item: name, quantity, unit price (the screen multiplies)
@op get_order_detail
SELECT order_date, pickup_date, total FROM cafeteria_order WHERE order_id = :OrderId AND user_id = :UserId;
SELECT i.name, i.quantity, i.price FROM cafeteria_order_item i JOIN cafeteria_order o ON o.order_id = i.order_id
WHERE i.order_id = :OrderId AND o.user_id = :UserId ORDER BY i.menu_id;

-- ItemCount rows skipped: order id, status (0 waiting, 1 picked up, 9 cancelled), ordered, total
@op get_order_list
SELECT order_id, status, order_date, total FROM cafeteria_order WHERE apt_code = :AptCode AND user_id = :UserId
ORDER BY order_date DESC, order_id DESC OFFSET CAST(COALESCE(NULLIF(CAST(:ItemCount AS VARCHAR), ''), '0') AS INT) ROWS
FETCH NEXT CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;
