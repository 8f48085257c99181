-- DownsTimeCheck.jsp (splash between 02:30 and 04:29, no SID): "start†end†message" (↓ = new line)
@op
SELECT start_time || '†' || end_time || '†' || message FROM downtime;
