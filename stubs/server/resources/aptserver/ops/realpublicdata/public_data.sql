-- realpublicdata/public_data.jsp: the business registry: "01" active, "02" suspended, "03" closed; no row unknown
@op check_bussiness_number
SELECT status FROM business_registry WHERE business_num = REPLACE(:Bussinessnumber, '-', '');
