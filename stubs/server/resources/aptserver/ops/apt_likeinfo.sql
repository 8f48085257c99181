-- apt_likeinfo.jsp: likes of any board (MenuId = board)

-- new like count
@op like_onoff
DELETE FROM post_like WHERE board = :MenuId AND post_id = :PostId AND user_id = :UserId;
INSERT INTO post_like SELECT :MenuId, :PostId, :UserId WHERE :LikeOnOff = '1';
SELECT COUNT(*) FROM post_like WHERE board = :MenuId AND post_id = :PostId;

-- what I liked: menu id, post id, (unused), subject, contents, replies allowed
@op select_likelist
SELECT l.board, l.post_id, '', COALESCE(n.subject, b.subject, p.subject, ''), COALESCE(n.contents, b.contents, p.contents, ''),
  COALESCE(n.use_reply, '1')
FROM post_like l
LEFT JOIN notice n ON l.board = '01' AND n.notice_id = l.post_id
LEFT JOIN neighborhood b ON l.board = '07' AND b.post_id = l.post_id
LEFT JOIN livingpost p ON l.board = '05' AND p.living_id = l.post_id
WHERE l.user_id = :UserId ORDER BY l.board, l.post_id DESC;
