-- apt_plumbingcare.jsp: plumbing care (menu 47), a consultation

-- "1", order id
@op insert_reservation_plumbingcare
SELECT '1', reservation_id FROM FINAL TABLE (INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho, user_name,
  phone, address, address_detail, address_code, item, request, images, extra_data, state, reg_date)
  SELECT '47', :UserId, :AptCode, COALESCE(a.dong, ''), COALESCE(a.ho, ''), :Name, :Phone, :Address, COALESCE(:AddressDetail, ''),
    COALESCE((SELECT address_code FROM apt_area WHERE apt_code = :AptCode), ''), COALESCE(:Item, ''), COALESCE(:Request, ''),
    COALESCE(:Image, ''), COALESCE(:ExtraData, ''), '10', D14(0)
  FROM (VALUES 1) v LEFT JOIN account a ON a.user_id = :UserId AND a.apt_code = :AptCode);

@op select_available_address
SELECT CASE WHEN EXISTS (SELECT 1 FROM partner_area WHERE menu_id = '47' AND address_code = :AddressCode) THEN '1' ELSE '-1' END;

@op select_plumbingcare_setting
SELECT notice_image, terms_url FROM partner_company WHERE menu_id = '47';

-- kinds for the spinner (the first is the placeholder)
@op select_servicekind
SELECT name FROM partner_item WHERE menu_id = '47' AND kind = 'kind' ORDER BY sort;
