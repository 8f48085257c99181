-- GetStoreAppVersion.jsp (splash, no SID): the store's version of the app
@op
SELECT version FROM app_version WHERE package_name = :package_name;
