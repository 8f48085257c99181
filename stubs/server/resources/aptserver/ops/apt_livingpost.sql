-- apt_livingpost.jsp: "생활에 플러스" posts (board '05'); apt_code '' = every complex

-- paging by LivingId; id, start, end, end status, open status, category, date, subject, contents,
-- image, hits, replies
@op select_livingpost
SELECT COUNT(*) AS REST_COUNT FROM livingpost
WHERE (:RequestUserLevel = '6' OR apt_code IN ('', COALESCE(:UserAptCode, ''))) AND (:LivingId IS NULL OR living_id < :LivingId)
  AND (COALESCE(:ExcludeEndPost, '') <> '1' OR (end_status = '' AND (end_date = '' OR end_date >= D14(0))));
SELECT p.living_id, p.start_date, p.end_date, p.end_status, p.open_status, p.category, p.reg_date, p.subject, p.contents,
  p.image1, p.hit, (SELECT COUNT(*) FROM reply WHERE board = '05' AND post_id = p.living_id AND state = '1')
FROM livingpost p
WHERE (:RequestUserLevel = '6' OR p.apt_code IN ('', COALESCE(:UserAptCode, ''))) AND (:LivingId IS NULL OR p.living_id < :LivingId)
  AND (COALESCE(:ExcludeEndPost, '') <> '1' OR (p.end_status = '' AND (p.end_date = '' OR p.end_date >= D14(0))))
ORDER BY p.living_id DESC LIMIT :LimitCnt;

-- start, end, status, category, date, subject, contents, 5 images, hits, web url, replies
@op detail_livingpost
UPDATE livingpost SET hit = hit + 1 WHERE living_id = :LivingId;
INSERT INTO hit_history VALUES ('livingpost', :LivingId, :UserAptCode, :UserId, :HitGate, D14(0));
SELECT p.start_date, p.end_date, p.status, p.category, p.reg_date, p.subject, p.contents, p.image1, p.image2, p.image3,
  p.image4, p.image5, p.hit, p.web_url, (SELECT COUNT(*) FROM reply WHERE board = '05' AND post_id = p.living_id AND state = '1')
FROM livingpost p WHERE p.living_id = :LivingId;
