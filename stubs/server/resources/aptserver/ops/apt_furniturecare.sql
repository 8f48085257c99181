-- apt_furniturecare.jsp: furniture care (menu 46; prices from Partner/json/furniturecare_*.json), paid when booked

-- "1", order id, payment id; the order's item is its pieces' names ("패브릭 소파, 매트리스"; Item sends
-- their types joined by "*": 0 매트리스, 1 패브릭 소파, 2 가죽 소파, 3 카페트)
@op insert_reservation_furniturecare
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @rid = (SELECT reservation_id FROM FINAL TABLE (INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho,
  user_name, phone, address, address_detail, address_code, item, request, extra_data, total_price, state, reg_date)
  SELECT '46', :UserId, :AptCode, COALESCE(a.dong, ''), COALESCE(a.ho, ''), :Name, :Phone, :Address, COALESCE(:AddressDetail, ''),
    COALESCE((SELECT address_code FROM apt_area WHERE apt_code = :AptCode), ''), COALESCE(REPLACE(REPLACE(REPLACE(REPLACE(
    REPLACE(:Item, '*', ', '), '0', '매트리스'), '1', '패브릭 소파'), '2', '가죽 소파'), '3', '카페트'), ''), COALESCE(:Request, ''),
    COALESCE(:ExtraData, ''), @price, '20', D14(0)
  FROM (VALUES 1) v LEFT JOIN account a ON a.user_id = :UserId AND a.apt_code = :AptCode));
SET @pid = '46' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0');
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
VALUES (@pid, '46', CAST(@rid AS VARCHAR), :UserId, :AptCode, '가구케어', '가구케어*' || @price || '*+', @price, D14(0));
UPDATE partner_reservation SET payment_id = @pid WHERE reservation_id = @rid;
SELECT '1', @rid, @pid;

@op select_available_address
SELECT CASE WHEN EXISTS (SELECT 1 FROM partner_area WHERE menu_id = '46' AND address_code = :AddressCode) THEN '1' ELSE '-1' END;

-- (unused), notice image, terms page
@op select_summary
SELECT '', notice_image, terms_url FROM partner_company WHERE menu_id = '46';
