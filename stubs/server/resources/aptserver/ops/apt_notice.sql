-- apt_notice.jsp: the complex's notices (board '01')

-- paging: rows older than NoticeId; count prefix = rows left including this page.
-- the row item's order (VillizineAptNoticeListRowItem): id, apt name, date, subject, thumbnail,
-- file count, hits, replies, replies allowed, pinned (header strip), likes, my like
@op select_notice
SELECT COUNT(*) AS REST_COUNT FROM notice WHERE apt_code = :AptCode
  AND (:NoticeId IS NULL OR notice_id < :NoticeId) AND (COALESCE(:SearchWord, '') = '' OR subject LIKE '%' || :SearchWord || '%');
SELECT n.notice_id, t.apt_name, n.reg_date, n.subject, n.image1,
  CAST((CASE WHEN n.file1 <> '' THEN 1 ELSE 0 END) + (CASE WHEN n.file2 <> '' THEN 1 ELSE 0 END)
    + (CASE WHEN n.file3 <> '' THEN 1 ELSE 0 END) + (CASE WHEN n.file4 <> '' THEN 1 ELSE 0 END)
    + (CASE WHEN n.file5 <> '' THEN 1 ELSE 0 END) AS VARCHAR), n.hit,
  (SELECT COUNT(*) FROM reply WHERE board = '01' AND post_id = n.notice_id AND state = '1'),
  n.use_reply, n.pinned, (SELECT COUNT(*) FROM post_like WHERE board = '01' AND post_id = n.notice_id),
  CASE WHEN EXISTS (SELECT 1 FROM post_like WHERE board = '01' AND post_id = n.notice_id AND user_id = :UserId) THEN '1' ELSE '0' END
FROM notice n JOIN apt t ON t.apt_code = n.apt_code WHERE n.apt_code = :AptCode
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
