-- apt_reply.jsp: replies of any board (MenuId = board). A thread is a top-level reply (depth '0')
-- followed by its answers; ReplyId pages by top-level replies, ReplyType '0' = newest first.

-- count prefix = top-level replies left; rows: the neighborhood ('07') reads 12 columns (+ image,
-- thumbnail), the other boards 10: id, user, apt, nick, photo, date, contents, target nick, depth, state
@op select_reply
SELECT COUNT(*) AS REST_COUNT FROM reply WHERE board = :MenuId AND post_id = :PostId AND depth = '0'
  AND (:ReplyId IS NULL OR (COALESCE(:ReplyType, '1') = '0' AND reply_id < :ReplyId)
    OR (COALESCE(:ReplyType, '1') <> '0' AND reply_id > :ReplyId));
WITH page AS (SELECT reply_id FROM reply WHERE board = :MenuId AND post_id = :PostId AND depth = '0'
    AND (:ReplyId IS NULL OR (COALESCE(:ReplyType, '1') = '0' AND reply_id < :ReplyId)
      OR (COALESCE(:ReplyType, '1') <> '0' AND reply_id > :ReplyId))
    ORDER BY CASE WHEN COALESCE(:ReplyType, '1') = '0' THEN -reply_id ELSE reply_id END
    LIMIT CASE WHEN :ReplyAll = '1' THEN 100000 ELSE CAST(COALESCE(:LimitCnt, '5') AS INT) END)
SELECT r.reply_id, r.user_id, r.apt_code, COALESCE(m.nick, ''), COALESCE(m.img_thumb, ''), r.reg_date, r.contents,
  COALESCE(t.nick, ''), r.depth, r.state
FROM reply r JOIN page p ON p.reply_id = r.root_id LEFT JOIN member m ON m.user_id = r.user_id
  LEFT JOIN member t ON t.user_id = r.target_user_id
WHERE :MenuId <> '07'
ORDER BY CASE WHEN COALESCE(:ReplyType, '1') = '0' THEN -r.root_id ELSE r.root_id END, r.reply_id;
WITH page AS (SELECT reply_id FROM reply WHERE board = :MenuId AND post_id = :PostId AND depth = '0'
    AND (:ReplyId IS NULL OR (COALESCE(:ReplyType, '1') = '0' AND reply_id < :ReplyId)
      OR (COALESCE(:ReplyType, '1') <> '0' AND reply_id > :ReplyId))
    ORDER BY CASE WHEN COALESCE(:ReplyType, '1') = '0' THEN -reply_id ELSE reply_id END
    LIMIT CASE WHEN :ReplyAll = '1' THEN 100000 ELSE CAST(COALESCE(:LimitCnt, '5') AS INT) END)
SELECT r.reply_id, r.user_id, r.apt_code, COALESCE(m.nick, ''), COALESCE(m.img_thumb, ''), r.reg_date, r.contents,
  COALESCE(t.nick, ''), r.depth, r.state, r.image1, r.image1
FROM reply r JOIN page p ON p.reply_id = r.root_id LEFT JOIN member m ON m.user_id = r.user_id
  LEFT JOIN member t ON t.user_id = r.target_user_id
WHERE :MenuId = '07'
ORDER BY CASE WHEN COALESCE(:ReplyType, '1') = '0' THEN -r.root_id ELSE r.root_id END, r.reply_id;

-- "1", new id, date, image, thumbnail, nick; an answer (TargetReplyId) joins its thread one level deeper
@op insert_reply
SET @id = (SELECT reply_id FROM FINAL TABLE (INSERT INTO reply (board, post_id, root_id, depth, apt_code, user_id,
    target_user_id, contents, image1, reg_date)
  SELECT :MenuId, :PostId, (SELECT root_id FROM reply WHERE reply_id = :TargetReplyId),
    COALESCE((SELECT CAST(CAST(depth AS INT) + 1 AS VARCHAR) FROM reply WHERE reply_id = :TargetReplyId), '0'),
    :UserAptCode, :UserId, COALESCE(:TargetUserId, ''), :Contents, COALESCE(:ImgUrl1, ''), D14(0)));
UPDATE reply SET root_id = reply_id WHERE reply_id = @id AND root_id IS NULL;
SELECT '1', r.reply_id, r.reg_date, r.image1, r.image1, COALESCE(m.nick, '')
FROM reply r LEFT JOIN member m ON m.user_id = r.user_id WHERE r.reply_id = @id;

-- "1", image, thumbnail
@op update_reply
UPDATE reply SET contents = :Contents, image1 = COALESCE(:ImgUrl1, '') WHERE reply_id = :ReplyId;
SELECT '1', image1, image1 FROM reply WHERE reply_id = :ReplyId;

@op delete_reply
UPDATE reply SET state = '0' WHERE reply_id = :ReplyId AND state = '1';
