-- apt_sysnotice.jsp: Villizine's own notices (all complexes, or one)

-- paging: rows older than SYSNoticeId; count prefix = rows left including this page.
-- id, title, reg date, start, end, status text, hits, thumbnail, contents, 5 images
@op select_sysnotice
SELECT COUNT(*) AS REST_COUNT FROM sysnotice
WHERE (:SYSNoticeId IS NULL OR sysnotice_id < :SYSNoticeId) AND apt_code IN ('', COALESCE(:AptCode, ''));
SELECT sysnotice_id, title, reg_date, LEFT(COALESCE(NULLIF(start_date, ''), reg_date), 8), LEFT(end_date, 8),
  CASE WHEN end_date <> '' AND end_date < D14(0) THEN '종료' ELSE '진행중' END, hit, image1, contents,
  image1, image2, image3, image4, image5
FROM sysnotice WHERE (:SYSNoticeId IS NULL OR sysnotice_id < :SYSNoticeId) AND apt_code IN ('', COALESCE(:AptCode, ''))
ORDER BY sysnotice_id DESC LIMIT :LimitCnt;

@op insert_sysnotice_hit_history
INSERT INTO hit_history VALUES ('sysnotice', :SYSNoticeId, '', :UserId, '', D14(0));
UPDATE sysnotice SET hit = hit + 1 WHERE sysnotice_id = :SYSNoticeId;
