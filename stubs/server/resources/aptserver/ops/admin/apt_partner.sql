-- admin/apt_partner.jsp: hits of every partner service (one cell)
@op select_all_hitcount
SELECT COUNT(*) FROM partner_hit;
