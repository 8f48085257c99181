-- apt_parking_<company>.jsp: the parking company's system (every company code lands here).
-- Times of free parking are in seconds; StartDate may come without the month's zero ("2024301").

-- free seconds a month (0 = no free-time program), seconds left this month, price over the limit, notice
@op select_main_parkingcompany
SET @ym = SUBSTRING(:StartDate, 1, 4) || LPAD(SUBSTRING(:StartDate, 5, LENGTH(:StartDate) - 6), 2, '0');
SELECT s.free_seconds, GREATEST(0, s.free_seconds - COALESCE((SELECT SUM(DATEDIFF(SECOND,
    PARSEDATETIME(i.in_time, 'yyyyMMddHHmmss'), PARSEDATETIME(i.out_time, 'yyyyMMddHHmmss')))
  FROM parking_inout i WHERE i.apt_code = :AptCode AND i.dong = :Dong AND i.ho = :Ho AND i.kind = 'VISIT'
    AND i.out_time <> '' AND SUBSTRING(i.in_time, 1, 6) = @ym), 0)), s.over_price, s.info
FROM parking_company_setting s WHERE s.apt_code = :AptCode;

-- count prefix "days a visit may last,how many days ahead it may start"; visits of the month:
-- start, end (yyyyMMddHHmmss), car number, registered
@op select_visitlist_parkingcompany
SELECT visit_days || ',' || visit_max_start_day AS REST_COUNT FROM parking_company_setting WHERE apt_code = :AptCode;
SELECT start_date || '000000', end_date || '235959', car_number, reg_date FROM parking_company_visit
WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND end_date >= :StartDate AND start_date <= :EndDate
ORDER BY start_date DESC, reg_date DESC;

-- StartDate / EndDate yyyyMMdd: "OK"
@op insert_visit_parkingcompany
INSERT INTO parking_company_visit (apt_code, dong, ho, car_number, start_date, end_date, reg_date)
VALUES (:AptCode, :Dong, :Ho, :CarNumber, :StartDate, :EndDate, D14(0));
SELECT 'OK';

@op delete_visit_parkingcompany
SELECT CASE WHEN COUNT(*) > 0 THEN 'OK' ELSE 'FAIL' END FROM OLD TABLE (DELETE FROM parking_company_visit
  WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND car_number = :CarNumber AND reg_date = :RegDate);

-- count prefix = the push switch of the page (93 visitor cars, 92 household cars; "1" on, "0" off);
-- entries and exits of the month: car number, in, out (yyyyMMddHHmmss), parked seconds
@op select_inoutlist_parkingcompany
SELECT COALESCE((SELECT state FROM push_setting WHERE user_id = :UserId AND apt_code = :AptCode
  AND push_kind = CASE WHEN :ParikngKind = 'VISIT' THEN '93' ELSE '92' END), '1') AS REST_COUNT;
SELECT car_number, in_time, out_time, CASE WHEN out_time = '' THEN '' ELSE CAST(DATEDIFF(SECOND,
    PARSEDATETIME(in_time, 'yyyyMMddHHmmss'), PARSEDATETIME(out_time, 'yyyyMMddHHmmss')) AS VARCHAR) END
FROM parking_inout
WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
  AND kind = CASE WHEN :ParikngKind = 'VISIT' THEN 'VISIT' ELSE 'PARKING' END
  AND SUBSTRING(in_time, 1, 8) BETWEEN :StartDate AND :EndDate
  AND (COALESCE(:CarNumber, '') = '' OR REPLACE(car_number, ' ', '') = :CarNumber)
ORDER BY in_time DESC;
