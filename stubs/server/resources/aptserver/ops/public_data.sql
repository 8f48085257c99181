-- public_data.jsp: public holidays of a year (yyyyMMdd)
@op select_aptcommunity_holidays_all
SELECT holiday_date FROM holiday WHERE SUBSTRING(holiday_date, 1, 4) = :Year ORDER BY holiday_date;
