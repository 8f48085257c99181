-- servlet reply/<name> (group purchase replies, board 'GP'): id, user, nick, date, contents
@op select
SELECT COUNT(*) AS REST_COUNT FROM reply WHERE board = 'GP' AND post_id = :PostId AND state = '1'
  AND (:ReplyId IS NULL OR reply_id < :ReplyId);
SELECT r.reply_id, r.user_id, COALESCE(m.nick, ''), r.reg_date, r.contents
FROM reply r LEFT JOIN member m ON m.user_id = r.user_id
WHERE r.board = 'GP' AND r.post_id = :PostId AND r.state = '1' AND (:ReplyId IS NULL OR r.reply_id < :ReplyId)
ORDER BY r.reply_id DESC LIMIT :LimitCnt;

@op insert
SET @id = (SELECT reply_id FROM FINAL TABLE (INSERT INTO reply (board, post_id, depth, apt_code, user_id, contents,
    image1, reg_date) VALUES ('GP', :PostId, '0', :UserAptCode, :UserId, :Contents, COALESCE(:ImgUrl1, ''), D14(0))));
UPDATE reply SET root_id = reply_id WHERE reply_id = @id;
SELECT '1', r.reply_id, r.reg_date, r.image1, r.image1, COALESCE(m.nick, '')
FROM reply r LEFT JOIN member m ON m.user_id = r.user_id WHERE r.reply_id = @id;

@op delete
UPDATE reply SET state = '0' WHERE reply_id = :ReplyId AND state = '1';
