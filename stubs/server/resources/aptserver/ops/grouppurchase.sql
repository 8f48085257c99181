-- servlet grouppurchase/<name>: group purchases of a complex (replies: servlet reply/*, board 'GP')

-- count prefix = posts left; after PostId: id, apt name, date, subject, contents, start, end, max
-- quantity, image, replies
@op select
SELECT COUNT(*) AS REST_COUNT FROM gp_post WHERE apt_code = :AptCode
  AND (COALESCE(:PostId, '') = '' OR post_id < CAST(:PostId AS INT));
SELECT g.post_id, t.apt_name, g.reg_date, g.subject, g.contents, g.start_date, g.end_date, g.max_quantity, g.image1,
  (SELECT COUNT(*) FROM reply r WHERE r.board = 'GP' AND r.post_id = g.post_id AND r.state = '1')
FROM gp_post g JOIN apt t ON t.apt_code = g.apt_code WHERE g.apt_code = :AptCode
  AND (COALESCE(:PostId, '') = '' OR g.post_id < CAST(:PostId AS INT))
ORDER BY g.post_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '7') AS INT) ROWS ONLY;

-- apt name, date, subject, contents, 5 images, start, end, max quantity, price, seller, phone, e-mail,
-- status (0 not started, 1 open, 2 closed), my pick date, quantity, comment, quantity picked, replies
@op select_detail
SELECT t.apt_name, g.reg_date, g.subject, g.contents, g.image1, g.image2, g.image3, g.image4, g.image5, g.start_date,
  g.end_date, g.max_quantity, g.price, g.seller_name, g.seller_phone, g.seller_email,
  CASE WHEN D14(0) < g.start_date THEN '0' WHEN D14(0) > g.end_date THEN '2' ELSE '1' END,
  COALESCE(p.pick_date, ''), COALESCE(CAST(p.quantity AS VARCHAR), ''), COALESCE(p.comment, ''),
  (SELECT COALESCE(SUM(quantity), 0) FROM gp_pick WHERE post_id = g.post_id),
  (SELECT COUNT(*) FROM reply r WHERE r.board = 'GP' AND r.post_id = g.post_id AND r.state = '1')
FROM gp_post g JOIN apt t ON t.apt_code = g.apt_code LEFT JOIN gp_pick p ON p.post_id = g.post_id AND p.user_id = :UserId
WHERE g.post_id = :PostId;

-- "1", pick date / "0", reason
@op insert_pick
SET @why = (SELECT CASE WHEN D14(0) NOT BETWEEN g.start_date AND g.end_date THEN '구매 기간이 아닙니다.'
    WHEN EXISTS (SELECT 1 FROM gp_pick WHERE post_id = g.post_id AND user_id = :UserId) THEN '이미 신청하셨습니다.'
    WHEN g.max_quantity <> '' AND CAST(g.max_quantity AS INT) < (SELECT COALESCE(SUM(quantity), 0) FROM gp_pick
      WHERE post_id = g.post_id) + CAST(:Quantity AS INT) THEN '남은 수량이 부족합니다.' ELSE '' END
  FROM gp_post g WHERE g.post_id = :PostId);
INSERT INTO gp_pick (post_id, user_id, quantity, comment, pick_date)
SELECT :PostId, :UserId, CAST(:Quantity AS INT), COALESCE(:Comment, ''), D14(0) WHERE @why = '';
SELECT CASE WHEN @why = '' THEN '1' ELSE '0' END, CASE WHEN @why = '' THEN D14(0) ELSE COALESCE(@why, '없는 공동구매입니다.') END;

@op update_pick
SET @why = (SELECT CASE WHEN D14(0) NOT BETWEEN g.start_date AND g.end_date THEN '구매 기간이 아닙니다.'
    WHEN NOT EXISTS (SELECT 1 FROM gp_pick WHERE post_id = g.post_id AND user_id = :UserId) THEN '신청 내역이 없습니다.'
    WHEN g.max_quantity <> '' AND CAST(g.max_quantity AS INT) < (SELECT COALESCE(SUM(quantity), 0) FROM gp_pick
      WHERE post_id = g.post_id AND user_id <> :UserId) + CAST(:Quantity AS INT) THEN '남은 수량이 부족합니다.' ELSE '' END
  FROM gp_post g WHERE g.post_id = :PostId);
UPDATE gp_pick SET quantity = CAST(:Quantity AS INT), comment = COALESCE(:Comment, ''), pick_date = D14(0)
WHERE post_id = :PostId AND user_id = :UserId AND @why = '';
SELECT CASE WHEN @why = '' THEN '1' ELSE '0' END, CASE WHEN @why = '' THEN D14(0) ELSE COALESCE(@why, '없는 공동구매입니다.') END;

-- "1", '' / "0", reason
@op delete_pick
SET @n = (SELECT COUNT(*) FROM OLD TABLE (DELETE FROM gp_pick WHERE post_id = :PostId AND user_id = :UserId
  AND EXISTS (SELECT 1 FROM gp_post WHERE post_id = :PostId AND D14(0) <= end_date)));
SELECT CASE WHEN @n > 0 THEN '1' ELSE '0' END, CASE WHEN @n > 0 THEN '' ELSE '취소할 수 없습니다.' END;
