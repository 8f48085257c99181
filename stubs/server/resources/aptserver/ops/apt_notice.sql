-- apt_notice.jsp: the complex's notices (board '01')

-- paging: rows older than NoticeId; count prefix = rows left including this page.
-- id, title, date, hits, thumbnail, first line, likes, replies, important, pinned, date, my like
@op select_notice
SELECT COUNT(*) AS REST_COUNT FROM notice WHERE apt_code = :AptCode
  AND (:NoticeId IS NULL OR notice_id < :NoticeId) AND (COALESCE(:SearchWord, '') = '' OR subject LIKE '%' || :SearchWord || '%');
SELECT n.notice_id, n.subject, n.reg_date, n.hit, n.image1,
  CASE WHEN LOCATE(CHAR(10), n.contents) > 0 THEN LEFT(n.contents, LOCATE(CHAR(10), n.contents) - 1) ELSE n.contents END,
  (SELECT COUNT(*) FROM post_like WHERE board = '01' AND post_id = n.notice_id),
  (SELECT COUNT(*) FROM reply WHERE board = '01' AND post_id = n.notice_id AND state = '1'),
  n.important, n.pinned, n.reg_date,
  CASE WHEN EXISTS (SELECT 1 FROM post_like WHERE board = '01' AND post_id = n.notice_id AND user_id = :UserId) THEN '1' ELSE '0' END
FROM notice n WHERE n.apt_code = :AptCode
  AND (:NoticeId IS NULL OR n.notice_id < :NoticeId) AND (COALESCE(:SearchWord, '') = '' OR n.subject LIKE '%' || :SearchWord || '%')
ORDER BY n.notice_id DESC LIMIT :LimitCnt;

-- date, subject, contents, 5 images, 5 files (name|size|path), hits, likes, my like, replies
@op detail_notice
UPDATE notice SET hit = hit + 1 WHERE notice_id = :NoticeId;
SELECT n.reg_date, n.subject, n.contents, n.image1, n.image2, n.image3, n.image4, n.image5,
  n.file1, n.file2, n.file3, n.file4, n.file5, n.hit,
  (SELECT COUNT(*) FROM post_like WHERE board = '01' AND post_id = n.notice_id),
  CASE WHEN EXISTS (SELECT 1 FROM post_like WHERE board = '01' AND post_id = n.notice_id AND user_id = :UserId) THEN '1' ELSE '0' END,
  (SELECT COUNT(*) FROM reply WHERE board = '01' AND post_id = n.notice_id AND state = '1')
FROM notice n WHERE n.notice_id = :NoticeId;
