-- apt_neighborhood.jsp: the neighborhood board of a complex (board '07'); state 0 normal,
-- 1 reported (its writer still sees it), 2 deleted; the office and the sysadmin (RequestUserLevel 5, 6) see all.

-- paging by PostId; the row item's order (VillizineNeighborhoodCommunityListRowItem): id, date,
-- subject, contents, thumbnail, writer photo, writer, nick, hits, replies, likes, my like, state
@op select_neighborhood
SELECT COUNT(*) AS REST_COUNT FROM neighborhood WHERE apt_code = :AptCode
  AND (state = '0' OR (state = '1' AND user_id = :UserId) OR :RequestUserLevel IN ('5', '6')) AND (:PostId IS NULL OR post_id < :PostId)
  AND (COALESCE(:SearchWord, '') = '' OR subject LIKE '%' || :SearchWord || '%' OR contents LIKE '%' || :SearchWord || '%');
SELECT b.post_id, b.reg_date, b.subject, b.contents, b.image1, COALESCE(m.img_thumb, ''), b.user_id, COALESCE(m.nick, ''),
  b.hit, (SELECT COUNT(*) FROM reply WHERE board = '07' AND post_id = b.post_id AND state = '1'),
  (SELECT COUNT(*) FROM post_like WHERE board = '07' AND post_id = b.post_id),
  CASE WHEN EXISTS (SELECT 1 FROM post_like WHERE board = '07' AND post_id = b.post_id AND user_id = :UserId) THEN '1' ELSE '0' END,
  b.state
FROM neighborhood b LEFT JOIN member m ON m.user_id = b.user_id
WHERE b.apt_code = :AptCode AND (b.state = '0' OR (b.state = '1' AND b.user_id = :UserId) OR :RequestUserLevel IN ('5', '6'))
  AND (:PostId IS NULL OR b.post_id < :PostId)
  AND (COALESCE(:SearchWord, '') = '' OR b.subject LIKE '%' || :SearchWord || '%' OR b.contents LIKE '%' || :SearchWord || '%')
ORDER BY b.post_id DESC LIMIT :LimitCnt;

-- every complex (sysadmin), deleted ones too: '', apt name, then the 13 columns above
@op select_sysadmin_neighborhood
SELECT COUNT(*) AS REST_COUNT FROM neighborhood WHERE (:PostId IS NULL OR post_id < :PostId);
SELECT '', t.apt_name, b.post_id, b.reg_date, b.subject, b.contents, b.image1, COALESCE(m.img_thumb, ''), b.user_id,
  COALESCE(m.nick, ''), b.hit, (SELECT COUNT(*) FROM reply WHERE board = '07' AND post_id = b.post_id AND state = '1'),
  (SELECT COUNT(*) FROM post_like WHERE board = '07' AND post_id = b.post_id),
  CASE WHEN EXISTS (SELECT 1 FROM post_like WHERE board = '07' AND post_id = b.post_id AND user_id = :UserId) THEN '1' ELSE '0' END,
  b.state
FROM neighborhood b JOIN apt t ON t.apt_code = b.apt_code LEFT JOIN member m ON m.user_id = b.user_id
WHERE (:PostId IS NULL OR b.post_id < :PostId)
ORDER BY b.post_id DESC LIMIT :LimitCnt;

-- date, subject, contents, thumbnail, writer photo, writer, nick, 5 images, hits, state, likes,
-- my like, replies, ads (title, link, image, id, type, detail, order; char 31 / char 30)
@op detail_neighborhood
UPDATE neighborhood SET hit = hit + 1 WHERE post_id = :PostId;
SELECT b.reg_date, b.subject, b.contents, b.image1, COALESCE(m.img_thumb, ''), b.user_id, COALESCE(m.nick, ''),
  b.image1, b.image2, b.image3, b.image4, b.image5, b.hit, b.state,
  (SELECT COUNT(*) FROM post_like WHERE board = '07' AND post_id = b.post_id),
  CASE WHEN EXISTS (SELECT 1 FROM post_like WHERE board = '07' AND post_id = b.post_id AND user_id = :UserId) THEN '1' ELSE '0' END,
  (SELECT COUNT(*) FROM reply WHERE board = '07' AND post_id = b.post_id AND state = '1'),
  (SELECT LISTAGG(a.title || CHAR(31) || a.link_url || CHAR(31) || a.image || CHAR(31) || a.banner_id || CHAR(31)
      || a.link_kind || CHAR(31) || a.detail || CHAR(31) || a.sort || CHAR(31) || CHAR(30), '') WITHIN GROUP (ORDER BY a.sort)
    FROM banner a WHERE a.section = 'NH' AND a.apt_code IN ('', b.apt_code))
FROM neighborhood b LEFT JOIN member m ON m.user_id = b.user_id WHERE b.post_id = :PostId;

@op select_check_claimreport
SELECT CASE WHEN EXISTS (SELECT 1 FROM claim_report WHERE board = '07' AND post_id = :PostId AND user_id = :UserId)
  THEN '1' ELSE '0' END;

-- "2" = already reported by me
@op insert_claim_claimreport
SET @code = CASE WHEN EXISTS (SELECT 1 FROM claim_report WHERE board = '07' AND post_id = :PostId AND user_id = :UserId)
  THEN '2' ELSE '1' END;
INSERT INTO claim_report SELECT '07', :PostId, :AptCode, :UserId, :UserAptCode, :Category, :Comment, '1', D14(0)
WHERE @code = '1';
UPDATE neighborhood SET state = '1' WHERE post_id = :PostId AND state = '0' AND @code = '1';
SELECT @code;

-- office / sysadmin decision on a reported post: 1 processed (shown again), 2 deleted
@op update_claim_claimreport
INSERT INTO claim_report VALUES ('07', :PostId, '', :UserId, :UserAptCode, '', :Comment, :ClameState, D14(0));
UPDATE neighborhood SET state = CASE WHEN :ClameState = '2' THEN '2' ELSE '0' END WHERE post_id = :PostId;
SELECT '1';

@op delete_neighborhood
UPDATE neighborhood SET state = '2' WHERE post_id = :PostId;

@op insert_neighborhood
INSERT INTO neighborhood (apt_code, user_id, subject, contents, image1, image2, image3, image4, image5, reg_date)
VALUES (:AptCode, :UserId, :Subject, :Contents, COALESCE(:ImgUrl1, ''), COALESCE(:ImgUrl2, ''), COALESCE(:ImgUrl3, ''),
  COALESCE(:ImgUrl4, ''), COALESCE(:ImgUrl5, ''), D14(0));

-- ImgUrl1..5 are all the post's images after the edit (kept and new)
@op update_neighborhood
UPDATE neighborhood SET subject = :Subject, contents = :Contents, image1 = COALESCE(:ImgUrl1, ''),
  image2 = COALESCE(:ImgUrl2, ''), image3 = COALESCE(:ImgUrl3, ''), image4 = COALESCE(:ImgUrl4, ''),
  image5 = COALESCE(:ImgUrl5, '')
WHERE post_id = :PostId;
