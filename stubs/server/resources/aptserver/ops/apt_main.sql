-- apt_main.jsp

-- the main screen of a complex: one row of exactly 84 columns (server-ops-a.tsv, select_main)
@op select_main
-- c1 the user's valid visit passes, c2 those and his own resident pass (VillizineMain.fillUseSmartDoorDate)
SELECT a.apt_name, (SELECT COUNT(*) FROM smartdoor_visit v JOIN member m ON m.phone = v.visitor_phone
    WHERE m.user_id = :UserId AND v.end_date >= D14(0)),
  (SELECT COUNT(*) FROM smartdoor_visit v JOIN member m ON m.phone = v.visitor_phone WHERE m.user_id = :UserId
    AND v.end_date >= D14(0)) + (SELECT COUNT(*) FROM account WHERE user_id = :UserId AND apt_code = :UserAptCode
    AND smartdoor_yn = '1' AND smartdoor_start <> ''), a.use_parking_bill, a.parking_company_name,
  a.use_visit_regist, a.use_parking_inout, a.affiliate_menu, a.reservation_menu, a.housing_fair, a.housing_fair_seller,
  n.notice_id, n.subject, n.use_reply, a.image1,
  p.yyyymm, p.amount, a.cost_day,
  a.use_neighborhood,
  b1.post_id, b1.subject, b1.image1, b1.reg_date, b1.user_id, b1.nick, b1.hit, b1.likes, b1.replies,
  b2.post_id, b2.subject, b2.image1, b2.reg_date, b2.user_id, b2.nick, b2.hit, b2.likes, b2.replies,
  a.use_delivery,
  (SELECT COUNT(*) FROM parcel WHERE apt_code = a.apt_code AND dong = :Dong AND ho = :Ho AND received = '0'),
  v.vote_id, v.subject, v.vote_type, v.status,
  (SELECT LISTAGG(item_id || CHAR(2) || title || CHAR(1), '') WITHIN GROUP (ORDER BY item_id) FROM vote_item
    WHERE vote_id = v.vote_id), v.start_date, v.end_date,
  CASE WHEN v.target = '3' AND EXISTS (SELECT 1 FROM roster WHERE apt_code = a.apt_code AND owner = '1'
    AND phone = :ThisPhoneNumber) THEN '1' ELSE '0' END,
  CASE WHEN v.vote_id IS NULL THEN '' ELSE CAST((SELECT COUNT(*) FROM vote_ballot WHERE vote_id = v.vote_id AND user_id = :UserId) AS VARCHAR) END,
  f1.post_id, f1.image1, f1.subject, f1.price, f1.reg_date, f1.user_id, f1.nick,
  f2.post_id, f2.image1, f2.subject, f2.price, f2.reg_date, f2.user_id, f2.nick,
  l1.living_id, l1.image1, l1.subject,
  l2.living_id, l2.image1, l2.subject,
  (SELECT MAX(sysnotice_id) FROM sysnotice WHERE popup = '1' AND apt_code IN ('', a.apt_code)),
  a.use_store,
  s1.store_id, s1.link, s1.image, s1.subject,
  s2.store_id, s2.link, s2.image, s2.subject,
  -- service grid: menuId*title*openState*message*image**, one item per '+'
  (SELECT LISTAGG(menu_id || '*' || title || '*' || open_state || '*' || message || '*' || image || '**+', '')
    WITHIN GROUP (ORDER BY sort) FROM service_menu WHERE apt_code = a.apt_code),
  -- banners: section, ad id, image, link type, link url, title, detail, (unused); fields end with
  -- char 31, banners with char 30
  (SELECT LISTAGG(section || CHAR(31) || banner_id || CHAR(31) || image || CHAR(31) || link_kind || CHAR(31)
      || link_url || CHAR(31) || title || CHAR(31) || detail || CHAR(31) || '0' || CHAR(31) || CHAR(30), '')
    WITHIN GROUP (ORDER BY section, sort) FROM banner WHERE apt_code IN ('', a.apt_code)),
  a.affiliate_image, a.soft_delete, a.fire_status,
  (SELECT COUNT(*) FROM household WHERE apt_code = a.apt_code AND fire_done = '1')
FROM apt a
LEFT JOIN (SELECT notice_id, subject, use_reply, ROW_NUMBER() OVER (ORDER BY notice_id DESC) rn
  FROM notice WHERE apt_code = :AptCode) n ON n.rn = 1
LEFT JOIN (SELECT yyyymm, amount, ROW_NUMBER() OVER (ORDER BY yyyymm DESC) rn FROM cost_paid
  WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho) p ON p.rn = 1
LEFT JOIN (SELECT b.post_id, b.subject, b.image1, b.reg_date, b.user_id, m.nick, b.hit,
    (SELECT COUNT(*) FROM post_like WHERE board = '07' AND post_id = b.post_id) likes,
    (SELECT COUNT(*) FROM reply WHERE board = '07' AND post_id = b.post_id AND state = '1') replies,
    ROW_NUMBER() OVER (ORDER BY b.post_id DESC) rn
  FROM neighborhood b LEFT JOIN member m ON m.user_id = b.user_id WHERE b.apt_code = :AptCode AND b.state = '0') b1 ON b1.rn = 1
LEFT JOIN (SELECT b.post_id, b.subject, b.image1, b.reg_date, b.user_id, m.nick, b.hit,
    (SELECT COUNT(*) FROM post_like WHERE board = '07' AND post_id = b.post_id) likes,
    (SELECT COUNT(*) FROM reply WHERE board = '07' AND post_id = b.post_id AND state = '1') replies,
    ROW_NUMBER() OVER (ORDER BY b.post_id DESC) rn
  FROM neighborhood b LEFT JOIN member m ON m.user_id = b.user_id WHERE b.apt_code = :AptCode AND b.state = '0') b2 ON b2.rn = 2
LEFT JOIN (SELECT *, ROW_NUMBER() OVER (ORDER BY CASE status WHEN '1' THEN 0 ELSE 1 END, vote_id DESC) rn FROM vote
  WHERE apt_code = :AptCode AND (dong = '' OR dong = :Dong)) v ON v.rn = 1
LEFT JOIN (SELECT k.post_id, k.image1, k.subject, k.price, k.reg_date, k.user_id, m.nick,
    ROW_NUMBER() OVER (ORDER BY k.post_id DESC) rn
  FROM market k LEFT JOIN member m ON m.user_id = k.user_id WHERE k.apt_code = :AptCode AND k.state = '0') f1 ON f1.rn = 1
LEFT JOIN (SELECT k.post_id, k.image1, k.subject, k.price, k.reg_date, k.user_id, m.nick,
    ROW_NUMBER() OVER (ORDER BY k.post_id DESC) rn
  FROM market k LEFT JOIN member m ON m.user_id = k.user_id WHERE k.apt_code = :AptCode AND k.state = '0') f2 ON f2.rn = 2
LEFT JOIN (SELECT living_id, image1, subject, ROW_NUMBER() OVER (ORDER BY living_id DESC) rn FROM livingpost
  WHERE apt_code IN ('', :AptCode)) l1 ON l1.rn = 1
LEFT JOIN (SELECT living_id, image1, subject, ROW_NUMBER() OVER (ORDER BY living_id DESC) rn FROM livingpost
  WHERE apt_code IN ('', :AptCode)) l2 ON l2.rn = 2
LEFT JOIN (SELECT store_id, link, image, subject, ROW_NUMBER() OVER (ORDER BY store_id DESC) rn FROM store
  WHERE row_kind NOT IN ('1', 'B')) s1 ON s1.rn = 1
LEFT JOIN (SELECT store_id, link, image, subject, ROW_NUMBER() OVER (ORDER BY store_id DESC) rn FROM store
  WHERE row_kind NOT IN ('1', 'B')) s2 ON s2.rn = 2
WHERE a.apt_code = :AptCode;

-- complex information: 17 columns
@op select_aptinfo
SELECT apt_code, zip_code, jibun_addr, road_addr, office_phone, office_fax, homepage, dong_count, household_count,
  completion, image1, image2, image3, image4, image5, lat, lon
FROM apt WHERE apt_code = :AptCode;
