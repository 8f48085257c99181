/*
 * Turns compact date strings such as yyyyMMddHHmmss, yyyyMMdd and HHmm into Korean or dotted
 * display text, computes relative and shifted times, and reads fields of the current clock. Many
 * formatters slice fixed character positions directly. The rest call formattedDate, which reparses
 * the input with SimpleDateFormat and renders a space-separated pattern that the caller splits and
 * rejoins with dots or Korean unit words. The relative-time helpers measure the gap to
 * System.currentTimeMillis and step it down through seconds, minutes, hours and days using
 * TIME_MAXIMUM, and invalidatePeriod reports an instant against a range as a RETURN code. The
 * class holds no mutable state: each call builds its own formatters and Calendar. Parsing and
 * locale-sensitive text follow the JVM default time zone and locale, except where Asia/Seoul is
 * set explicitly.
 */
package com.mobile.apt.villizine.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtility {

	/**
	 * 요일만 표시한다.
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : 일, 월, 화, 수, 목, 금, 토
	 */
	public static String getDayofweek_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strDayofweek = "";

		// Inputs shorter than 14 characters return the empty string before any parsing. Longer
		// inputs are accepted because parse reads only as much text as the pattern needs.
		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strDayofweek; }

		String strDayofweekKor[] = {"일","월","화","수","목","금","토"};
		String strYYYYMMDD_format = "yyyyMMddHHmmss";

		SimpleDateFormat simpleDateFormat;

		Date myDateYYYYMMDD;
		// The formatter is lenient by default, so out-of-range fields roll over instead of
		// failing: month 13 of 2021 parses as January 2022, and the weekday returned is that
		// date's.
		simpleDateFormat = new SimpleDateFormat(strYYYYMMDD_format);

		try{
			myDateYYYYMMDD = simpleDateFormat.parse(strYYYYMMDDhhmmss);
		}
		catch( ParseException e ){
			return strDayofweek;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(myDateYYYYMMDD);

		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
		// the Sunday-first array. For example, 20210217000000 is a Wednesday, value 4, which gives
		// index 3 and "수".
		strDayofweek = strDayofweekKor[cal.get(Calendar.DAY_OF_WEEK)-1];

		return strDayofweek;
	}

	/**
	 * 요일만 표시한다.
	 *
	 * @param  : yyyyMMdd
	 * @return : 일, 월, 화, 수, 목, 금, 토
	 */
	public static String getDayofweekKOR_FromYYYYMMDD(String strYYYYMMDDhhmmss){

		String strDayofweek = "";

		// This is the same lookup as the 14-character version, but with an 8-character minimum and
		// a yyyyMMdd pattern. Any digits after position 8 are not read.
		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 8){ return strDayofweek; }

		String strDayofweekKor[] = {"일","월","화","수","목","금","토"};
		String strYYYYMMDD_format = "yyyyMMdd";

		SimpleDateFormat simpleDateFormat;

		Date myDateYYYYMMDD;
		simpleDateFormat = new SimpleDateFormat(strYYYYMMDD_format);

		try{
			myDateYYYYMMDD = simpleDateFormat.parse(strYYYYMMDDhhmmss);
		}
		catch( ParseException e ){
			return strDayofweek;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(myDateYYYYMMDD);

		strDayofweek = strDayofweekKor[cal.get(Calendar.DAY_OF_WEEK)-1];

		return strDayofweek;
	}

	/**
	 * 날짜월, 요일 표시한다.
	 *
	 * @param  : yyyyMMdd
	 * @return : 9월 16일 일요일002 (토요일 : 001, 일요일 : 002, 그 외 : 000)
	 */
	public static String getDayofweek_FromYYYYMMDDhh(String strYYYYMMDD){

		String strDayofweek = "";

		// Null, empty or short input returns the empty string, and so does an unparseable date in
		// the catch below.
		if(strYYYYMMDD == null || strYYYYMMDD.contentEquals("") || strYYYYMMDD.length() < 8){ return strDayofweek; }

		String strDayofweekKor[] = {"일","월","화","수","목","금","토"};
		String strYYYYMMDD_format = "yyyyMMdd";

		SimpleDateFormat simpleDateFormat;

		Date myDateYYYYMMDD;
		simpleDateFormat = new SimpleDateFormat(strYYYYMMDD_format);

		try{
			myDateYYYYMMDD = simpleDateFormat.parse(strYYYYMMDD);
		}
		catch( ParseException e ){
			return strDayofweek;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(myDateYYYYMMDD);

		String strDayofweekTemp = strDayofweekKor[cal.get(Calendar.DAY_OF_WEEK)-1];
		// Month and day are cut from positions 4–6 and 6–8 of the raw input rather than from the
		// parsed date, and the regex removes leading zeros while keeping one digit, so "00" stays
		// "0". For example, "20180916" gives "9월 16일 일". A rolled-over lenient date therefore
		// shows the raw month and day next to the weekday of the rolled date.
		strDayofweek = (strYYYYMMDD.substring(4, 6)).replaceFirst("^0+(?!$)", "") + "월 " + (strYYYYMMDD.substring(6, 8)).replaceFirst("^0+(?!$)", "") + "일 " + strDayofweekTemp;

		// The weekend code is always three characters after "요일", so "20180916" ends as "9월 16일
		// 일요일002" and a fixed-length cut removes the code.
		if(strDayofweekTemp.contentEquals("토")){
			strDayofweek += "요일001";
		}
		else if(strDayofweekTemp.contentEquals("일")){
			strDayofweek += "요일002";
		}
		else{
			strDayofweek += "요일000";
		}

		return strDayofweek;
	}

	/**
	 * 날짜월, 요일 표시한다.
	 *
	 * @param  : yyyyMMdd
	 * @return : 9월 16일 일요일
	 */
	public static String getDayofweek_FromYYYYMMDD(String strYYYYMMDD){

		String strDayofweek = "";

		if(strYYYYMMDD == null || strYYYYMMDD.contentEquals("") || strYYYYMMDD.length() < 8){ return strDayofweek; }

		String strDayofweekKor[] = {"일","월","화","수","목","금","토"};
		String strYYYYMMDD_format = "yyyyMMdd";

		SimpleDateFormat simpleDateFormat;

		Date myDateYYYYMMDD;
		simpleDateFormat = new SimpleDateFormat(strYYYYMMDD_format);

		try{
			myDateYYYYMMDD = simpleDateFormat.parse(strYYYYMMDD);
		}
		catch( ParseException e ){
			return strDayofweek;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(myDateYYYYMMDD);

		String strDayofweekTemp = strDayofweekKor[cal.get(Calendar.DAY_OF_WEEK)-1];
		// The assembly matches getDayofweek_FromYYYYMMDDhh without the weekend code: "20180916"
		// becomes "9월 16일 일요일".
		strDayofweek = (strYYYYMMDD.substring(4, 6)).replaceFirst("^0+(?!$)", "") + "월 " + (strYYYYMMDD.substring(6, 8)).replaceFirst("^0+(?!$)", "") + "일 " + strDayofweekTemp + "요일";

		return strDayofweek;
	}

	/**
	 * 년월일 요일 표시한다.
	 *
	 * @param  : yyyyMMdd
	 * @return : 2021.2.17 (수)
	 */
	public static String getDayofweek_FromYYYYMMDD_week(String strYYYYMMDD){

		String strDayofweek = "";

		if(strYYYYMMDD == null || strYYYYMMDD.contentEquals("") || strYYYYMMDD.length() < 8){ return strDayofweek; }

		String strDayofweekKor[] = {"일","월","화","수","목","금","토"};
		String strYYYYMMDD_format = "yyyyMMdd";

		SimpleDateFormat simpleDateFormat;

		Date myDateYYYYMMDD;
		simpleDateFormat = new SimpleDateFormat(strYYYYMMDD_format);

		try{
			myDateYYYYMMDD = simpleDateFormat.parse(strYYYYMMDD);
		}
		catch( ParseException e ){
			return strDayofweek;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(myDateYYYYMMDD);

		String strDayofweekTemp = strDayofweekKor[cal.get(Calendar.DAY_OF_WEEK)-1];
		// Year, month and day each lose their leading zeros, so "20210217" becomes "2021.2.17
		// (수)", and a year written as "0999" would print as "999".
		strDayofweek = (strYYYYMMDD.substring(0, 4)).replaceFirst("^0+(?!$)", "") + "." + (strYYYYMMDD.substring(4, 6)).replaceFirst("^0+(?!$)", "") + "." + (strYYYYMMDD.substring(6, 8)).replaceFirst("^0+(?!$)", "") + " (" + strDayofweekTemp + ")";

		return strDayofweek;
	}

	// region [쉽게 표시하기]

	/**
	 * 간편화 : YY.MM.dd
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 22.10.02
	 */
	public static String getEasyMMDD_12h_FromYYMMDD(String strYYYYMMDDhhmmss){

		String strEasyMMDD = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 8){ return strEasyMMDD; }

		// formattedDate reparses the input as yyyyMMddHHmmss and renders it as two-digit year,
		// month, day and time separated by spaces, which is the order the split below relies on.
		// If the input does not parse, formattedDate substitutes the current moment.
		String strEasyMMDDFormattedDate = formattedDate(strYYYYMMDDhhmmss, "yyyyMMddHHmmss", "yy MM dd HH:mm:ss");

		if(strEasyMMDDFormattedDate == null || strEasyMMDDFormattedDate.contentEquals("")){ return strEasyMMDD; }

		String[] arEasy = strEasyMMDDFormattedDate.split(" ");
		String strYY = arEasy[0];
		String strMM = arEasy[1];
		String strDD = arEasy[2];
		String strhhmm = arEasy[3];

		// Only the first three fields are joined, so 20221002153000 gives "22.10.02" with month
		// and day still zero-padded.
		strEasyMMDD = strYY + "." + strMM + "." + strDD;

		return strEasyMMDD;
	}

	/**
	 * yyyy.MM.dd
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 2022.02.02
	 */
	public static String getYYYYMMDD_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String ret = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return ret; }

		// The rendered time part is discarded, so 20220202153000 yields "2022.02.02" with a
		// four-digit year and zero-padded month and day.
		String strEasyMMDDFormattedDate = formattedDate(strYYYYMMDDhhmmss, "yyyyMMddHHmmss", "yyyy MM dd hh:mm:ss");

		if(strEasyMMDDFormattedDate == null || strEasyMMDDFormattedDate.contentEquals("")){ return ret; }

		String[] arMon = strEasyMMDDFormattedDate.split(" ");

		String strYY = arMon[0];
		String strMM = arMon[1];
		String strDD = arMon[2];

		ret = strYY + "." + strMM + "." + strDD;

		return ret;
	}

	/**
	 * yyyy.MM.dd
	 *
	 * @param  : yyyyMMdd
	 * @return : ex) 2022.02.02
	 */
	public static String getYYYYMMDD_FromYYYYMMDD(String strYYYYMMDD){

		String ret = "";

		if(strYYYYMMDD == null || strYYYYMMDD.contentEquals("") || strYYYYMMDD.length() < 8){ return ret; }

		// The output is the same as the 14-character variant, taken from an 8-character date:
		// "20220202" gives "2022.02.02".
		String strEasyMMDDFormattedDate = formattedDate(strYYYYMMDD, "yyyyMMdd", "yyyy MM dd");

		if(strEasyMMDDFormattedDate == null || strEasyMMDDFormattedDate.contentEquals("")){ return ret; }

		String[] arMon = strEasyMMDDFormattedDate.split(" ");

		String strYY = arMon[0];
		String strMM = arMon[1];
		String strDD = arMon[2];

		ret = strYY + "." + strMM + "." + strDD;

		return ret;
	}

	/**
	 * yy.MM.dd(E)
	 *
	 * @param  : yyyyMMdd
	 * @return : ex) 22.02.02(수)
	 */
	public static String getYYMMDD_FromYYYYMMDD(String strYYYYMMDD){

		String ret = "";

		if(strYYYYMMDD == null || strYYYYMMDD.contentEquals("") || strYYYYMMDD.length() < 8){ return ret; }

		// The weekday pattern E is attached to the day without a space, so the third split element
		// already carries it, for example "02(수)" under a Korean default locale, giving
		// "22.02.02(수)". Other locales print their own weekday abbreviation.
		String strEasyMMDDFormattedDate = formattedDate(strYYYYMMDD, "yyyyMMdd", "yy MM dd(E)");

		if(strEasyMMDDFormattedDate == null || strEasyMMDDFormattedDate.contentEquals("")){ return ret; }

		String[] arMon = strEasyMMDDFormattedDate.split(" ");

		String strYY = arMon[0];
		String strMM = arMon[1];
		String strDD = arMon[2];

		ret = strYY + "." + strMM + "." + strDD;

		return ret;
	}

	/**
	 * 간편활 : 8월 21일
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : 8월 21일
	 */
	public static String getEasyMMDD_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strEasyMMDD = "";

		// Works purely on character positions with no parsing, so non-digit or out-of-range values
		// pass through unchecked. For example, "20210821000000" gives "8월 21일".
		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasyMMDD; }

		String strMM = (strYYYYMMDDhhmmss.substring(4, 6)).replaceFirst("^0+(?!$)", "");
		String strDD = (strYYYYMMDDhhmmss.substring(6, 8)).replaceFirst("^0+(?!$)", "");

		strEasyMMDD = strMM + "월 " + strDD + "일";

		return strEasyMMDD;
	}

	/**
	 * 간편화 : YYYY년 MM월
	 *
	 * @param  : yyyyMM
	 * @return : ex) 2022년 1월
	 */
	public static String getEasyYYYYMM_FromYYYYMM(String strYYYYMMdd){

		String strEasyYYYYMM = "";

		// Only six characters are required: "202201" gives "2022년 1월".
		if(strYYYYMMdd == null || strYYYYMMdd.contentEquals("") || strYYYYMMdd.length() < 6){ return strEasyYYYYMM; }

		String strYYYY = (strYYYYMMdd.substring(0, 4)).replaceFirst("^0+(?!$)", "");
		String strMM = (strYYYYMMdd.substring(4, 6)).replaceFirst("^0+(?!$)", "");

		strEasyYYYYMM = strYYYY + "년 " + strMM + "월";

		return strEasyYYYYMM;
	}

	/**
	 * 간편화 : yyyy년 mm월 dd일
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 2021년 1월 29일
	 */
	public static String getEasyYYYYMMDD_FromYYYYMMhhmmss(String strYYYYMMddhhmmss){

		String strEasyYYYYMM = "";

		// Fourteen characters are required even though only the first eight are read:
		// "20210129000000" gives "2021년 1월 29일".
		if(strYYYYMMddhhmmss == null || strYYYYMMddhhmmss.contentEquals("") || strYYYYMMddhhmmss.length() < 14){ return strEasyYYYYMM; }

		String strYYYY = (strYYYYMMddhhmmss.substring(0, 4)).replaceFirst("^0+(?!$)", "");
		String strMM = (strYYYYMMddhhmmss.substring(4, 6)).replaceFirst("^0+(?!$)", "");
		String strDD = (strYYYYMMddhhmmss.substring(6, 8)).replaceFirst("^0+(?!$)", "");

		strEasyYYYYMM = strYYYY + "년 " + strMM + "월 " + strDD + "일";

		return strEasyYYYYMM;
	}

	/**
	 * 년 id값 리턴
	 *
	 * @param  : yyyyMM
	 *
	 * @return : ex) 2021
	 */
	public static int getYearInt_FromYYYYMM(String strYYYYMMdd){

		// -1 signals input that is null, empty or shorter than six characters.
		int year = -1;

		if(strYYYYMMdd == null || strYYYYMMdd.contentEquals("") || strYYYYMMdd.length() < 6){ return year; }

		String strYYYY = (strYYYYMMdd.substring(0, 4)).replaceFirst("^0+(?!$)", "");
		// Integer.parseInt throws NumberFormatException, which is not caught here, when the first
		// four characters are not digits. Stripping the leading zeros first does not change the
		// parsed value.
		year = Integer.parseInt(strYYYY);

		return year;
	}

	/**
	 * 월 id값 리턴
	 *
	 * @param  : yyyyMM
	 *
	 * @return : ex) 1
	 */
	public static int getMonthInt_FromYYYYMM(String strYYYYMMdd){

		int month = -1;

		if(strYYYYMMdd == null || strYYYYMMdd.contentEquals("") || strYYYYMMdd.length() < 6){ return month; }

		// Positions 4–6 give the month, so "202201" returns 1. Non-digit text there throws
		// NumberFormatException just as the year version does.
		String strMM = (strYYYYMMdd.substring(4, 6)).replaceFirst("^0+(?!$)", "");
		month = Integer.parseInt(strMM);

		return month;
	}

	/**
	 * 간편화 : MM월 dd일 a hh:mm
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 10월 01일 오후 10:00
	 */
	public static String getEasyMMDDhhmm_12h_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strEasyMMDD = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasyMMDD; }

		// The output pattern drops the year and uses a 12-hour clock with the locale's AM/PM
		// marker. So 20211001220000 renders as "10 01 오후 10:00" under a Korean default locale, and
		// the split gives four fields.
		String strEasyMMDDFormattedDate = formattedDate(strYYYYMMDDhhmmss, "yyyyMMddHHmmss", "MM dd a hh:mm");

		if(strEasyMMDDFormattedDate == null || strEasyMMDDFormattedDate.contentEquals("")){ return strEasyMMDD; }

		String[] ar = strEasyMMDDFormattedDate.split(" ");
		String strMM = ar[0];
		String strDD = ar[1];
		String strAmPm = ar[2];
		String strhhmm = ar[3];

		// Month and day keep their zero padding here, unlike the substring-based helpers, so the
		// example reads "10월 01일 오후 10:00".
		strEasyMMDD = strMM + "월 " + strDD + "일 " + strAmPm + " " + strhhmm;

		return strEasyMMDD;
	}

	/**
	 * 간편화 : YY.MM.DD.a hh:mm
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 22.01.01.오후 07:40
	 */
	public static String getEasyYYMMDDhhmm_12h_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strEasyYYMMDDhhmm = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasyYYMMDDhhmm; }

		String strHomeFormattedDate = formattedDate(strYYYYMMDDhhmmss, "yyyyMMddHHmmss", "yyyy MM dd a hh:mm");

		if(strHomeFormattedDate == null || strHomeFormattedDate.contentEquals("")){ return strEasyYYMMDDhhmm; }

		String[] arHome = strHomeFormattedDate.split(" ");
		String strYYYY = arHome[0];
		String strMM = arHome[1];
		String strDD = arHome[2];
		String strAmPm = arHome[3];
		String strHHmm = arHome[4];

		// The four-digit year is cut to its last two digits after formatting. So 20220101194000
		// becomes "22.01.01", then "22.01.01.오후 07:40", with a dot before the AM/PM marker.
		String strYYMMDD =  strYYYY.substring(2, 4) + "." + strMM + "."  + strDD;
		String strEasyTime = strAmPm + " " + strHHmm;
		strEasyYYMMDDhhmm = strYYMMDD + "." + strEasyTime;

		return strEasyYYMMDDhhmm;
	}

	/**
	 * 간편화 : yy년 MM월 dd일
	 *
	 * @param  : yyyyMMdd
	 * @return : ex) 21년 08월 21일
	 */
	public static String getEasyMMDD_12h_FromYYYYMMDD(String strYYYYMMDD){

		String strEasy = "";

		if(strYYYYMMDD == null || strYYYYMMDD.contentEquals("") || strYYYYMMDD.length() < 8){ return strEasy; }

		String strHomeFormattedDate = formattedDate(strYYYYMMDD, "yyyyMMdd", "yy MM dd");

		if(strHomeFormattedDate == null || strHomeFormattedDate.contentEquals("")){ return strEasy; }

		String[] ar = strHomeFormattedDate.split(" ");
		String strYY = ar[0];
		String strMM = ar[1];
		String strDD = ar[2];

		// The result ends with a space after "일", for example "21년 08월 21일 ", and the month and
		// day keep their zero padding.
		strEasy = strYY + "년 " + strMM + "월 " + strDD + "일 ";

		return strEasy;
	}

	/**
	 * 간편화 : YYYY년 mm월 dd일
	 *
	 * @param  : yyyyMMdd
	 * @return : ex) 2021년 08월 21일
	 */
	public static String getEasyYYYYMMDD_FromYYYYMMDD(String strYYYYMMDD){

		String strEasy = "";

		if(strYYYYMMDD == null || strYYYYMMDD.contentEquals("") || strYYYYMMDD.length() < 8){ return strEasy; }

		String strHomeFormattedDate = formattedDate(strYYYYMMDD, "yyyyMMdd", "yyyy MM dd");

		if(strHomeFormattedDate == null || strHomeFormattedDate.contentEquals("")){ return strEasy; }

		String[] ar = strHomeFormattedDate.split(" ");
		String strYY = ar[0];
		String strMM = ar[1];
		String strDD = ar[2];

		// The four-digit year variant also ends with a trailing space: "20210821" gives "2021년 08월
		// 21일 ".
		strEasy = strYY + "년 " + strMM + "월 " + strDD + "일 ";

		return strEasy;
	}

	/**
	 * 간편화 : yyyy.MM.dd.a hh:mm
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 2021.10.01.오후 05:10
	 */
	public static String getMMDDhhmm_12h_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strEasyMMDDhhmm = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasyMMDDhhmm; }

		String easyMMDDhhmmFormattedDate = formattedDate(strYYYYMMDDhhmmss, "yyyyMMddHHmmss", "yyyy MM dd a hh:mm");

		if(easyMMDDhhmmFormattedDate == null || easyMMDDhhmmFormattedDate.contentEquals("")){ return strEasyMMDDhhmm; }

		String[] arMon = easyMMDDhhmmFormattedDate.split(" ");

		String strHomeYYYY = arMon[0];
		String strHomeMM = arMon[1];
		String strHomeDD = arMon[2];
		String strHomeAmPm = arMon[3];
		String strHomeHHmm = arMon[4];

		// The hh pattern maps hours to 1–12, so 17 prints as 05 and both noon and midnight print
		// as 12. For example, 20211001171000 yields "2021.10.01.오후 05:10" under a Korean default
		// locale.
		strEasyMMDDhhmm = strHomeYYYY + "." + strHomeMM + "." + strHomeDD + "." + strHomeAmPm + " " + strHomeHHmm;

		return strEasyMMDDhhmm;
	}

	/**
	 * 간편화 : yyyy.MM.dd / a hh:mm
	 *
	 * @param  : yyyyMMddhhmmss
	 */
	public static String getMMDDhhmm_12h_FromYYYYMMDDhhmmss_ampm(String strYYYYMMDDhhmmss){

		String strEasyMMDDhhmm = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasyMMDDhhmm; }

		String easyMMDDhhmmFormattedDate = formattedDate(strYYYYMMDDhhmmss, "yyyyMMddHHmmss", "yyyy MM dd a hh:mm");

		if(easyMMDDhhmmFormattedDate == null || easyMMDDhhmmFormattedDate.contentEquals("")){ return strEasyMMDDhhmm; }

		String[] arMon = easyMMDDhhmmFormattedDate.split(" ");

		String strHomeYYYY = arMon[0];
		String strHomeMM = arMon[1];
		String strHomeDD = arMon[2];
		String strHomeAmPm = arMon[3];
		String strHomeHHmm = arMon[4];

		// These are the same fields with " / " between date and time: "2021.10.01 / 오후 05:10".
		strEasyMMDDhhmm = strHomeYYYY + "." + strHomeMM + "." + strHomeDD + " / " + strHomeAmPm + " " + strHomeHHmm;

		return strEasyMMDDhhmm;
	}

	/**
	 * 간편화 : yyyy/MM/dd HH:mm
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 2021/10/01 17:10
	 */
	public static String getMMDDhhmm_24h_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strEasyMMDDhhmm = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasyMMDDhhmm; }

		String strHomeFormattedDate = formattedDate(strYYYYMMDDhhmmss, "yyyyMMddHHmmss", "yyyy MM dd HH:mm");

		if(strHomeFormattedDate == null || strHomeFormattedDate.contentEquals("")){ return strEasyMMDDhhmm; }

		String[] arHome = strHomeFormattedDate.split(" ");
		String strYYYY = arHome[0];
		String strMM = arHome[1];
		String strDD = arHome[2];
		String strHHmm = arHome[3];

		// HH keeps hours 0–23, so 20211001171000 gives "2021/10/01 17:10".
		strEasyMMDDhhmm = strYYYY + "/" + strMM + "/" + strDD + " " + strHHmm;

		return strEasyMMDDhhmm;
	}

	/**
	 * 간편화 : yy.MM.DD HH:mm
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 21.10.01 17:10
	 */
	public static String getMMDDhhmm_24h_FromYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strEasyMMDDhhmm = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasyMMDDhhmm; }

		String strHomeFormattedDate = formattedDate(strYYYYMMDDhhmmss, "yyyyMMddHHmmss", "yyyy MM dd HH:mm");

		if(strHomeFormattedDate == null || strHomeFormattedDate.contentEquals("")){ return strEasyMMDDhhmm; }

		String[] arHome = strHomeFormattedDate.split(" ");
		String strYYYY = arHome[0];
		String strMM = arHome[1];
		String strDD = arHome[2];
		String strHHmm = arHome[3];

		// The year is sliced to two digits after formatting: 20211001171000 gives "21.10.01
		// 17:10".
		strEasyMMDDhhmm = strYYYY.substring(2, 4) + "." + strMM + "." + strDD + " " + strHHmm;

		return strEasyMMDDhhmm;
	}

	/**
	 * 간편화 : YYYY년 mm월 dd일 hh시
	 *
	 * @param  : yyyyMMddhhmmss
	 */
	public static String getMMDDhh_24h_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strEasyMMDDhhmm = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasyMMDDhhmm; }

		String strHomeFormattedDate = formattedDate(strYYYYMMDDhhmmss, "yyyyMMddHHmmss", "yyyy MM dd HH");

		if(strHomeFormattedDate == null || strHomeFormattedDate.contentEquals("")){ return strEasyMMDDhhmm; }

		String[] arHome = strHomeFormattedDate.split(" ");
		String strYYYY = arHome[0];
		String strMM = arHome[1];
		String strDD = arHome[2];
		String strHH = arHome[3];

		// Only the hour is shown, zero-padded on a 24-hour clock: 20211001071000 gives "2021년 10월
		// 01일 07시".
		strEasyMMDDhhmm = strYYYY + "년 " + strMM + "월 " + strDD + "일 " + strHH + "시";

		return strEasyMMDDhhmm;
	}

	/**
	 * 간편화 : yyyy/MM/dd
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 2021/04/30
	 */
	public static String getMMDD_FromYYYYMMDDhhmmss(String yyyyMMddhhmmss){

		String strEasyMMDD = "";

		if(yyyyMMddhhmmss == null || yyyyMMddhhmmss.contentEquals("") || yyyyMMddhhmmss.length()< 14){ return strEasyMMDD; }

		String strEasyMMDDhhmmFormattedDate = formattedDate(yyyyMMddhhmmss, "yyyyMMddHHmmss", "yyyy MM dd HH:mm");

		if(strEasyMMDDhhmmFormattedDate == null || strEasyMMDDhhmmFormattedDate.contentEquals("")){ return strEasyMMDD; }

		String[] arHome = strEasyMMDDhhmmFormattedDate.split(" ");
		String strYYYY = arHome[0];
		String strMM = arHome[1];
		String strDD = arHome[2];
		String strHHmm = arHome[3];

		// The time field is parsed but only the date fields are joined: 20210430120000 gives
		// "2021/04/30".
		strEasyMMDD = strYYYY + "/" + strMM + "/" + strDD;

		return strEasyMMDD;
	}


	/**
	 * 간편시 : hh:mm ~ hh:mm
	 *
	 * @param  : hhmm~hhmm
	 * @return : ex) 10:10 ~ 12:00
	 */
	public static String getEasyhh_Fromhh(String strhhmmhhmm){

		String strEasyhhmmhhmm = "";

		if(strhhmmhhmm == null || strhhmmhhmm.contentEquals("") || strhhmmhhmm.length() < 6){ return strEasyhhmmhhmm; }

		// The start time is read from positions 0–4 and the end time from 5–9, so the input is
		// laid out as "hhmm~hhmm" with one separator character at position 4. For example,
		// "1010~1200" gives "10:10 ~ 12:00".
		String strStartHH = (strhhmmhhmm.substring(0, 2)).replaceFirst("^+(?!$)", "");
		String strStartmm = (strhhmmhhmm.substring(2, 4)).replaceFirst("^+(?!$)", "");

		String strEndHH = (strhhmmhhmm.substring(5, 7)).replaceFirst("^+(?!$)", "");
		String strEndmm = (strhhmmhhmm.substring(7, 9)).replaceFirst("^+(?!$)", "");

		strEasyhhmmhhmm = strStartHH + ":" + strStartmm + " ~ " + strEndHH + ":" + strEndmm;

		return strEasyhhmmhhmm;
	}

	/**
	 * 간편시 : hh:mm ~ hh:mm
	 *
	 * @param  : hhmm (시작), hhmm (종료)
	 * @return : ex) 10:10 ~ 12:00
	 */
	public static String getEasyhh_Fromhhmm(String strStarthhmm, String strEndhhmm){

		String strEasyhhmmhhmm = "";

		// Both times must be at least four characters long, and only their first four are read:
		// "1010" and "1200" give "10:10 ~ 12:00".
		if(strStarthhmm == null || strStarthhmm.contentEquals("") || strStarthhmm.length() < 4 || strEndhhmm == null || strEndhhmm.contentEquals("") || strEndhhmm.length() < 4){ return strEasyhhmmhhmm; }

		String strStartHH = (strStarthhmm.substring(0, 2)).replaceFirst("^+(?!$)", "");
		String strStartmm = (strStarthhmm.substring(2, 4)).replaceFirst("^+(?!$)", "");

		String strEndHH = (strEndhhmm.substring(0, 2)).replaceFirst("^+(?!$)", "");
		String strEndmm = (strEndhhmm.substring(2, 4)).replaceFirst("^+(?!$)", "");

		strEasyhhmmhhmm = strStartHH + ":" + strStartmm + " ~ " + strEndHH + ":" + strEndmm;

		return strEasyhhmmhhmm;
	}

	/**
	 * 간편화 : (정각)시간 전, (정각)시간 후
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 방금, 30초, 20분, 2시간, +2일
	 */
	public static String getEasyTime_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss) {

		String result = "";

		// No null check comes before contentEquals, so the argument must be non-null; an empty
		// string returns "".
		if(strYYYYMMDDhhmmss.contentEquals("")){ return result; }

		try {
			// The input is parsed in the JVM default time zone. A string that fails to parse
			// reaches the catch below, and the method returns "".
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			Date myDate = dateFormat.parse(strYYYYMMDDhhmmss);

			long elapsedTime = System.currentTimeMillis();
			boolean ifFrontDate = true;
			// The sign of the difference decides the suffix: past instants end in " 전" and future
			// ones in " 후". An exact millisecond match returns "지금" at once, without a suffix.
			if (elapsedTime > myDate.getTime()) {
				ifFrontDate = true;
			}
			else if (elapsedTime < myDate.getTime()) {
				ifFrontDate = false;
			}
			else { return "지금"; }

			//최소단위 '초'가 되도록 시간 변환
			elapsedTime = Math.abs(elapsedTime - myDate.getTime()) / 1000;

			//1 minute
			if (elapsedTime < TIME_MAXIMUM.SEC) { result = ifFrontDate ? "방금" : elapsedTime + "초"; }
			//1 hour
			else if ((elapsedTime /= TIME_MAXIMUM.SEC) < TIME_MAXIMUM.MIN) { result = elapsedTime + "분"; }
			//1 day
			else if ((elapsedTime /= TIME_MAXIMUM.MIN) < TIME_MAXIMUM.HOUR) { result = elapsedTime + "시간"; }
			//10 days
			else if (elapsedTime / TIME_MAXIMUM.HOUR < TIME_MAXIMUM.DAY) {
				// Each failed branch above divided elapsedTime in place, so here it holds whole
				// hours from 24 up to 239. The day count rounds up whenever hours remain: 50 hours
				// gives 2 days with 2 hours left over, which becomes "3일".
				Long day = (long) Math.floor(elapsedTime / 24);
				long hourResidual = elapsedTime - (day * 24);
				if( 0 < (hourResidual%24) ){
					day = day + 1;
				}
				result = day + "일";
			}
			else { return getEasyMMDD_FromYYYYMMDDhhmmss(strYYYYMMDDhhmmss); }

			// Every branch that does not return reaches this line. So a past gap under a minute
			// reads "방금 전", a future one "30초 후", and a gap of 90 seconds divides to 1 and reads
			// "1분 전". Gaps of 240 hours or more skip the suffix and return
			// getEasyMMDD_FromYYYYMMDDhhmmss output instead.
			result = ifFrontDate ? result + " 전" : result + " 후";

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 간편화 : (정각)시간 전, (정각)시간 후
	 *
	 * @param  : yyyyMMddhhmmss
	 * @return : ex) 방금, 30초, 20분, 2시간, +2일, yyyy.MM.dd
	 */
	public static String getEasyTimeYYYYMMDD_After3days_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss) {

		String result = "";

		if(strYYYYMMDDhhmmss.contentEquals("")){ return result; }

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			// Unlike getEasyTime_FromYYYYMMDDhhmmss, the input is read as Seoul local time.
			// Because it is compared with the epoch-based system clock, the result does not depend
			// on the device's time zone setting.
			dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
			Date myDate = dateFormat.parse(strYYYYMMDDhhmmss);

			long elapsedTime = System.currentTimeMillis();
			boolean ifFrontDate = true;
			if (elapsedTime > myDate.getTime()) {
				ifFrontDate = true;
			}
			else if (elapsedTime < myDate.getTime()) {
				ifFrontDate = false;
			}
			else { return "지금"; }

			elapsedTime = Math.abs(elapsedTime - myDate.getTime()) / 1000;

			if (elapsedTime < TIME_MAXIMUM.SEC) { result = ifFrontDate ? "방금" : elapsedTime + "초"; }
			else if ((elapsedTime /= TIME_MAXIMUM.SEC) < TIME_MAXIMUM.MIN) { result = elapsedTime + "분"; }
			else if ((elapsedTime /= TIME_MAXIMUM.MIN) < TIME_MAXIMUM.HOUR) { result = elapsedTime + "시간"; }
			else if (elapsedTime / TIME_MAXIMUM.HOUR < 3) {//(3일 후-3일 전) = 6일 간편날짜
				// Here the day branch covers only 24 to 71 hours, since elapsedTime / 24 must be
				// below 3. So 48 hours gives exactly "2일", while 49 and 71 hours both round up to
				// "3일".
				Long day = (long) Math.floor(elapsedTime / 24);
				long hourResidual = elapsedTime - (day * 24);
				if( 0 < (hourResidual%24) ){
					day = day + 1;
				}
				result = day + "일";
			}
			else { return strYYYYMMDDhhmmss.substring(0, 4).replaceFirst("^+(?!$)", "") + "." + strYYYYMMDDhhmmss.substring(4, 6).replaceFirst("^+(?!$)", "") + "." + strYYYYMMDDhhmmss.substring(6, 8).replaceFirst("^+(?!$)", ""); }

			// At 72 hours or more, the branch above instead returns the input's year, month and
			// day joined by dots from raw character positions, without the 전 or 후 suffix.
			result = ifFrontDate ? result + " 전" : result + " 후";

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * These constants are the thresholds and divisors for the relative-time helpers. SEC and MIN
	 * are 60 units per next unit and HOUR is 24 hours per day. DAY is the ten-day cutoff, used
	 * only by getEasyTime_FromYYYYMMDDhhmmss.
	 */
	public static class TIME_MAXIMUM {
		public static final int SEC = 60;
		public static final int MIN = 60;
		public static final int HOUR = 24;
		public static final int DAY = 10;
	}

	// endregion [쉽게 표시하기]

	/**
	 * 날짜 포멧 변경하기
	 *
	 * @param  : strDate : 날짜 스트링
	 * @param  : strFromStringFormat : 현재 날짜 포멧 형식
	 * @param  : strToStringFormat : 변경할 날짜 포멧 형식
	 * @return : 변경된 날짜 스트링 (파싱 실패 시 현재 날짜 기준)
	 */
	public static String formattedDate(String strDate, String strFromStringFormat, String strToStringFormat){

		String strReturnDate = "";

		// Any null or empty argument returns "" before a formatter is built.
		if(strDate == null || strDate.contentEquals("") || strFromStringFormat == null || strFromStringFormat.contentEquals("") || strToStringFormat == null || strToStringFormat.contentEquals("")){ return strReturnDate; }

		// A fresh formatter is built for each call, using the default time zone. Locale-sensitive
		// output letters such as a, E or MMM render in the default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat(strFromStringFormat);
		SimpleDateFormat FormatTimeChange = new SimpleDateFormat(strToStringFormat);

		Date date = null;
		try {
			// 스트링을 날짜로 변환
			date = dateFormat.parse(strDate);
		}
		catch (ParseException e) {
			// A parse failure falls back to the current moment. A malformed input therefore still
			// produces a well-formed string showing now, rather than an error or an empty result.
			date = new Date();
		}

		strReturnDate = FormatTimeChange.format(date);

		return strReturnDate;
	}

	/**
	 * These are the result codes of invalidatePeriod. A parse failure is also reported as BEFORE,
	 * so BEFORE alone does not show that the inputs parsed.
	 */
	public static class RETURN {
		public static final int BEFORE = 0;
		public static final int VALID = 1;
		public static final int AFTER = 2;
	}

	/**
	 * 시작/종료 날짜 사이에 날짜가 포함되었는지 확인한다.
	 *
	 * @param  : strYYYYMMDDhhmmss : 현재 날짜
	 * @param  : strStartYYYYMMDDhhmmss : 시작 날짜
	 * @param  : strEndYYYYMMDDhhmmss : 종료 날짜
	 */
	public static int invalidatePeriod(String strYYYYMMDDhhmmss, String strStartYYYYMMDDhhmmss, String strEndYYYYMMDDhhmmss) {
		Date dateChecking = null;
		Date dateStart = null;
		Date dateEnd = null;
		int result;
		//비교하고자 하는 dateChecking Date타입으로 변환
		try {
			// One lenient parser handles all three strings in the default time zone. Any failure
			// jumps to the catch and yields BEFORE.
			SimpleDateFormat dateParser = new SimpleDateFormat("yyyyMMddHHmmss");
			dateChecking = dateParser.parse(strYYYYMMDDhhmmss);
			dateStart = dateParser.parse(strStartYYYYMMDDhhmmss);
			dateEnd = dateParser.parse(strEndYYYYMMDDhhmmss);
			//날짜비교
			long checking = dateChecking.getTime();
			long start = dateStart.getTime();
			long end = dateEnd.getTime();
			// Both bounds are inclusive. With start 20220101000000 and end 20220131235959, a value
			// equal to either bound gives VALID, and one second after the end gives AFTER.
			if (checking < start) {
				result = RETURN.BEFORE;
			}
			else if (checking <= end) {
				result = RETURN.VALID;
			}
			else if (end < checking) { result = RETURN.AFTER; }
			else {
				result = RETURN.BEFORE;
			}

		} catch (ParseException e) {
			result = RETURN.BEFORE;
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 해당 날짜의 년도 가져온다
	 *
	 * @param  : None
	 * @return : currentYear : 년도
	 */
	public static int getCurrentYearInt(){
		Calendar mCal = Calendar.getInstance();
		int currentYear = mCal.get(Calendar.YEAR);
		return currentYear;
	}

	public static String getCurrentYearStr(){
		Calendar mCal = Calendar.getInstance();
		int currentYear = mCal.get(Calendar.YEAR);
		return Integer.toString((currentYear));
	}

	/**
	 * 해당 날짜의 월을 가져온다
	 *
	 * @param  : None
	 * @return : nMonth : 월
	 */
	public static int getCurrentMonthInt(){
		Calendar mCal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
		int nMonth = mCal.get(Calendar.MONTH) + 1;
		return nMonth;
	}

	public static String getCurrentMonthStr(){
		Calendar mCal = Calendar.getInstance();
		int currentMonth = mCal.get(Calendar.MONTH) + 1;
		return Integer.toString(currentMonth);
	}

	/**
	 * 해당 날짜의 일을 가져온다
	 *
	 * @param  : None
	 * @return : nDay : 일
	 */
	public static int getCurrentDayInt(){
		Calendar mCal = Calendar.getInstance();
		int nDay = mCal.get(Calendar.DAY_OF_MONTH);
		return nDay;
	}

	public static String getCurrentDayStr(){
		Calendar mCal = Calendar.getInstance();
		int Day = mCal.get(Calendar.DAY_OF_MONTH);
		return Integer.toString(Day);
	}

	/**
	 * 해당 날짜의 요일을 가져온다
	 *
	 * @param  : None
	 * @return : nDayofWeek : 해당 날짜의 요일(int값)
	 * 	일요일 : 0, 월요일 : 1, 화요일 : 2, 수요일 : 3, 목요일 : 4, 금요일 : 5, 토요일 : 6
	 */
	public static int getCurrentDayofweek(){
		Calendar mCal = Calendar.getInstance();
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 1 yields the 0–6
		// scale in the javadoc.
		int nDayofWeek = mCal.get(Calendar.DAY_OF_WEEK);
		nDayofWeek -= 1;
		return nDayofWeek;
	}

	/**
	 * 날짜로 요일을 가져온다
	 *
	 * @param  : yyyyMMdd
	 * @return : nDayofWeek : 해당 날짜의 요일(int값)
	 * 	일요일 : 0, 월요일 : 1, 화요일 : 2, 수요일 : 3, 목요일 : 4, 금요일 : 5, 토요일 : 6
	 */
	public static int getCurrentDayofweekYYYYMMDD(String strYYYYMMDD){
		// 9 is returned for null, empty, short or unparseable input; it lies outside the 0–6
		// weekday range, so callers can tell it apart.
		int nDayofWeek = 9;

		if(strYYYYMMDD == null || strYYYYMMDD.contentEquals("")  || strYYYYMMDD.length() < 8){ return nDayofWeek; }

		String strDayofweekKor[] = {"0","1","2","3","4","5","6"};
		String strYYYYMMDD_format = "yyyyMMdd";

		SimpleDateFormat simpleDateFormat;

		Date myDateYYYYMMDD;
		simpleDateFormat = new SimpleDateFormat(strYYYYMMDD_format);

		try{
			myDateYYYYMMDD = simpleDateFormat.parse(strYYYYMMDD);
		}
		catch( ParseException e ){
			return  nDayofWeek;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(myDateYYYYMMDD);

		String strDayofweek = strDayofweekKor[cal.get(Calendar.DAY_OF_WEEK)-1];
		// The value comes straight from DAY_OF_WEEK minus 1, so 20210217 (Wednesday, 4) returns 3.
		nDayofWeek =  cal.get(Calendar.DAY_OF_WEEK)-1;

        return nDayofWeek;
    }

	/**
	 * 해당 날짜의 요일을 가져온다
	 *
	 * @param  : None
	 * @return : nDayofWeekKor : 해당 날짜의 요일(String값)
	 * nDayofWeekKor = "일", "월" , "화", "수", "목", "금", "토"
	 */
	public static String getCurrentDayofweekKor(){
		Calendar mCal = Calendar.getInstance();
		int nDayofWeek = mCal.get(Calendar.DAY_OF_WEEK);
		nDayofWeek -= 1;

		String[] strWeek = { "일", "월" , "화", "수", "목", "금", "토" };
		// Index 0 is Sunday, matching DAY_OF_WEEK minus 1, and the suffix turns "수" into "수요일".
		String nDayofWeekKor = strWeek[nDayofWeek] + "요일";
		return nDayofWeekKor;
	}

	/**
	 * 해당 날짜의 요일을 가져온다
	 *
	 * @param  : None
	 * @return : nDayofWeekEng : 해당 날짜의 요일(String값)
	 * nDayofWeekEng = "Sunday", "Monday" , "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
	 */
	public static String getCurrentDayofweekEng(){
		Calendar mCal = Calendar.getInstance();
		int nDayofWeek = mCal.get(Calendar.DAY_OF_WEEK);
		nDayofWeek -= 1;

		String[] strWeek = {"Sunday", "Monday" , "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
		String nDayofWeekEng = strWeek[nDayofWeek];
		return nDayofWeekEng;
	}

	/**
	 * 해당 날짜의 시간를 가져온다
	 *
	 * @param  : None
	 * @return : nHour : 시
	 */
	public static int getCurrentHour(){
		Calendar mCal = Calendar.getInstance();
		// Calendar.HOUR is the 12-hour field, 0 to 11, so 15:00 and 03:00 both return 3 and noon
		// returns 0. getCurrentHourFromAmPm adds the half-day marker that separates them.
		int nHour = mCal.get( Calendar.HOUR );
		return nHour;
	}

	/**
	 * 해당 날짜의 분를 가져온다
	 *
	 * @param  : None
	 * @return : nMinute : 분
	 */
	public static int getCurrentMinute(){
		Calendar mCal = Calendar.getInstance();
		int nMinute = mCal.get( Calendar.MINUTE );
		return nMinute;
	}

	public static int getCurrentSecond(){
		Calendar mCal = Calendar.getInstance();
		int nSecond = mCal.get( Calendar.SECOND );
		return nSecond;
	}

	public static String getCurrentHourFromAmPm(){
		Calendar mCal = Calendar.getInstance();
		String strHour = Integer.toString(mCal.get( Calendar.HOUR ));
		// AM_PM is 0 before noon and 1 from noon on, so 15:00 gives "3PM" and 12:30 gives "0PM".
		if (0 == mCal.get(Calendar.AM_PM)){
			return strHour + "AM";
		}
		return strHour + "PM";
	}

	/**
	 * 현재 날짜 가져오기
	 *
	 * @return : 현재 날짜
	 */
	public static String getNowDate(){
		// Returns the current time as a 14-character yyyyMMddHHmmss string in the default time
		// zone, the layout most parsing helpers here expect.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date currentTime = new Date(System.currentTimeMillis());
		String dTime = formatter.format(currentTime);

		return dTime;
	}

	public static String getNowDateyyMMddHHmm(){
		// Returns ten characters with a two-digit year and no seconds, the layout that
		// convertToReadableDateyyMMddEHHmm parses.
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmm");
		Date currentTime = new Date(System.currentTimeMillis());
		String dTime = formatter.format(currentTime);

		return dTime;
	}

	public static String getNowDate_Pattern(String strPattern){
		// Accepts any SimpleDateFormat pattern; an invalid pattern makes the constructor throw
		// IllegalArgumentException.
		SimpleDateFormat formatter = new SimpleDateFormat(strPattern);
		Date currentTime = new Date(System.currentTimeMillis());
		String dTime = formatter.format(currentTime);

		return dTime;
	}

	/**
	 * 영업요일 표시하기
	 *
	 * @param  : 요일 번호 목록 (,로 구분)
	 * @return : 영업요일
	 */
	public static String getDow(String strDow){
		// Takes the tokens StringUtility.getTokens returns for a "," separator. A null or empty
		// list makes the method return null rather than an empty string.
		ArrayList<String> list = StringUtility.getTokens(",", strDow, false);

		// 0 : 일요일, 1: 월요일, 2 : 화요일, 3 : 수요일, 4: 목요일, 5: 금요일, 6: 토요일, 7: 당일방문
		if(list != null && list.size() > 0){
			// Seven or more tokens are treated as every day and return a fixed Monday-first list,
			// without checking the token values.
			if(list.size() >= 7){
				return "월,화,수,목,금,토,일";
			}
			else{
				String strDays = "";

				for(int i = 0; i < list.size(); i++){
					String item = list.get(i);

					// Tokens keep their input order, so "1,3,5" builds "월,수,금," and unmatched
					// tokens are skipped. A "7" discards everything collected so far, so "1,7,2"
					// ends as "당일방문,화," before the trailing comma is cut.
					if(item.contentEquals("0")){ strDays += "일,"; }
					else if(item.contentEquals("1")){ strDays += "월,"; }
					else if(item.contentEquals("2")){ strDays += "화,"; }
					else if(item.contentEquals("3")){ strDays += "수,"; }
					else if(item.contentEquals("4")){ strDays += "목,"; }
					else if(item.contentEquals("5")){ strDays += "금,"; }
					else if(item.contentEquals("6")){ strDays += "토,"; }
					else if(item.contentEquals("7")){ strDays = "당일방문,"; }
				}

				// 마지막 , 삭제
				strDays = strDays.substring(0, strDays.length() - 1);

				return strDays;
			}
		}

		return null;
	}

	/**
	 * 시간 표시하기
	 * @param  : 초
	 * @return : * 시간 ex) 5시간20분
	 */
	public static String getDisplayTime_HHMM(String strTime){

		String strHour = "시간";
		String strMinute = "분";
		String strResultAll = "";

		// Null or empty input returns the argument unchanged, so null in gives null out. A
		// non-numeric string makes parseInt throw NumberFormatException.
		if(strTime == null || strTime.contentEquals("")){
			return strTime;
		}

		int totalSec = Integer.parseInt(strTime);
		// A negative count writes a leading "-" and reparses the text without its first character.
		// So "-3660" is handled as 3660 seconds and gives "-1시간1분".
		if(totalSec < 0){
			strResultAll = "-";
			totalSec = Integer.parseInt(strTime.substring(1, strTime.length()));
		}

		/* 계산식 */
		double hour = Math.floor(totalSec/3600);
		// totalSec/3600 is integer division, so hour is already whole. The remaining seconds are
		// divided as a double and rounded up: 19201 seconds gives hour 5, then 1201/60 = 20.02,
		// which becomes 21 minutes.
		double min = Math.ceil((totalSec-(3600*hour))/60);
		// Rounding up can reach 60 minutes, as with 3599 seconds (0 hours, 59.98 minutes); the
		// full hour is carried over, giving "1시간".
		if( min == 60 ){
			hour = hour + 1;
			min = 0;
		}

		/* 시간 처리 */
		if(0 != hour){
			String strResultHour = String.format("%.0f", hour);
			strResultAll = strResultAll + strResultHour + strHour;
		}
		if(0 != min){
			String strResultMin = String.format("%.0f", min);
			strResultAll = strResultAll + strResultMin + strMinute;
		}

		return strResultAll;
	}

	/**
	 * 날짜 갯수 구하기
	 *
	 * @param  : strStartYYYYMMDD - 시작날짜
	 * 			 strEndYYYYMMDD - 끝날짜
	 *
	 * @return : 날짜 갯수
	 */
	public static String getYYYYMMDDToYYYYMMDD(String strStartYYYYMMDD, String strEndYYYYMMDD){

		if(strStartYYYYMMDD == null || strStartYYYYMMDD.contentEquals("")
			|| strEndYYYYMMDD == null || strEndYYYYMMDD.contentEquals("")){ return ""; }

		Date dateStart = null;
		Date dateEnd = null;

		// Both dates are parsed at midnight in the default time zone. A parse failure is printed
		// and returns "".
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			dateStart = format.parse(strStartYYYYMMDD);
			dateEnd = format.parse(strEndYYYYMMDD);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		// The count is end minus start, so 20220101 to 20220110 gives "9" and a reversed pair
		// gives a negative count.
		long diff = calculateDaysDifference(dateStart, dateEnd);
		return String.valueOf(diff);
	}

	public static long calculateDaysDifference(Date startDate, Date endDate) {
		long differenceInMilliseconds = endDate.getTime() - startDate.getTime();
		// TimeUnit.convert truncates toward zero, so a span of 47 hours counts as 1 day. Both
		// dates must be non-null.
		return TimeUnit.DAYS.convert(differenceInMilliseconds, TimeUnit.MILLISECONDS);
	}

	/**
	 * 간편화 : YY년 MM월 dd일
	 * ex) 22년 12월 29일
	 */
	public static String getEasyYYMMDD_FromYYYYMMDD(String strYYYYMMDD){

		String strEasy = "";

		if(strYYYYMMDD == null || strYYYYMMDD.contentEquals("") || strYYYYMMDD.length() < 8){ return strEasy; }

		String strHomeFormattedDate = formattedDate(strYYYYMMDD, "yyyyMMdd", "yy MM dd");

		if(strHomeFormattedDate == null || strHomeFormattedDate.contentEquals("")){ return strEasy; }

		String[] ar = strHomeFormattedDate.split(" ");
		String strYY = ar[0];
		String strMM = ar[1];
		String strDD = ar[2];

		// Month and day keep their zero padding and, unlike getEasyMMDD_12h_FromYYYYMMDD, no
		// trailing space is added: "20221229" gives "22년 12월 29일".
		strEasy = strYY + "년 " + strMM + "월 " + strDD + "일";

		return strEasy;
	}

	/**
	 * 날짜 다음날 구하기
	 *
	 * @param  : strYYYYMMDDhhmmss - 연월일 : yyyyMMdd, 연월일시분초 : yyyyMMddhhmmss
	 *
	 * @return : yyyyMMdd, yyyyMMddhhmmss
	 */
	public static String getNextDay_YYYYMMDD(String strYYYYMMDDhhmmss){

		// Only lengths 8 and 14 are accepted, and the length alone picks the pattern, so the
		// output keeps the same layout as the input.
		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || (strYYYYMMDDhhmmss.length() != 8 && strYYYYMMDDhhmmss.length() != 14)){ return ""; }

		SimpleDateFormat simple;
		Date currentDate;

		// 연월일시분초
		if(8 < strYYYYMMDDhhmmss.length()){
			simple = new SimpleDateFormat("yyyyMMddHHmmss");
		}
		else{
			// 연월일
			simple = new SimpleDateFormat("yyyyMMdd");
		}

		try {
			currentDate = simple.parse(strYYYYMMDDhhmmss);
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentDate);
			// Calendar.add carries into month and year, so 20211231 becomes 20220101 and 20240228
			// becomes 20240229.
			cal.add(Calendar.DATE,1);
			return simple.format(cal.getTime());
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 날짜 다음 N날 구하기
	 *
	 * @param  : strYYYYMMDDhhmmss - 연월일 : yyyyMMdd, 연월일시분초 : yyyyMMddhhmmss
	 * @param  : nDay - +일
	 *
	 * @return : yyyyMMdd, yyyyMMddhhmmss
	 */
	public static String getNextNDay_YYYYMMDD(String strYYYYMMDDhhmmss, int nDay){

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || (strYYYYMMDDhhmmss.length() != 8 && strYYYYMMDDhhmmss.length() != 14)){ return ""; }

		SimpleDateFormat simple;
		Date currentDate;

		// 연월일시분초
		if(8 < strYYYYMMDDhhmmss.length()){
			simple = new SimpleDateFormat("yyyyMMddHHmmss");
		}
		else{
			// 연월일
			simple = new SimpleDateFormat("yyyyMMdd");
		}

		try {
			currentDate = simple.parse(strYYYYMMDDhhmmss);
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentDate);
			// nDay may be negative to move backward: -1 applied to 20220301 gives 20220228.
			cal.add(Calendar.DATE,nDay);
			return simple.format(cal.getTime());
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 날짜 시간 N시간 후 구하기
	 *
	 * @param  : strYYYYMMDDhhmmss - 연월일시분초 : yyyyMMddhhmmss
	 * @param  : nHour - +시간
	 *
	 * @return : yyyyMMddhhmmss
	 */
	public static String getNextNHour_YYYYMMDDhhmmss(String strYYYYMMDDhhmmss, int nHour){

		// Requires exactly 14 characters; any other length returns "".
		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() != 14){ return ""; }

		String strDateFormat = "yyyyMMddHHmmss";

		SimpleDateFormat simple = null;
		Date currentDate = null;

		simple = new SimpleDateFormat(strDateFormat);

		try {
			currentDate = simple.parse(strYYYYMMDDhhmmss);
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentDate);
			// add on Calendar.HOUR moves by whole hours and carries across days, so 20211231230000
			// plus 2 gives 20220101010000.
			cal.add(Calendar.HOUR,nHour);
			return simple.format(cal.getTime());
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * Cuts the two-digit year, month and day from raw positions and strips each one's leading
	 * zeros without parsing, so 20050105120000 gives "5년 1월 5일".
	 */
	public static String getEasyYYMMDD_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strEasy = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasy; }

		String strYY = (strYYYYMMDDhhmmss.substring(2, 4)).replaceFirst("^0+(?!$)", "");
		String strMM = (strYYYYMMDDhhmmss.substring(4, 6)).replaceFirst("^0+(?!$)", "");
		String strDD = (strYYYYMMDDhhmmss.substring(6, 8)).replaceFirst("^0+(?!$)", "");

		strEasy = strYY + "년 " + strMM + "월 " + strDD + "일";

		return strEasy;
	}

	/**
	 * Produces the same output as getEasyYYMMDD_FromYYYYMMDDhhmmss: 20221229000000 gives "22년 12월
	 * 29일".
	 */
	public static String getEasyYY_MM_DD_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strEasy = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasy; }

		String strYY = (strYYYYMMDDhhmmss.substring(2, 4)).replaceFirst("^0+(?!$)", "");
		String strMM = (strYYYYMMDDhhmmss.substring(4, 6)).replaceFirst("^0+(?!$)", "");
		String strDD = (strYYYYMMDDhhmmss.substring(6, 8)).replaceFirst("^0+(?!$)", "");

		strEasy = strYY + "년 " + strMM + "월 " + strDD + "일";

		return strEasy;
	}

	/**
	 * A dotted variant of the same zero-stripped fields: 20220105120000 gives "22.1.5".
	 */
	public static String getEasyYY_MM_DD_FromYYYYMMDDhhmmss_Main(String strYYYYMMDDhhmmss){

		String strEasy = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasy; }

		String strYY = (strYYYYMMDDhhmmss.substring(2, 4)).replaceFirst("^0+(?!$)", "");
		String strMM = (strYYYYMMDDhhmmss.substring(4, 6)).replaceFirst("^0+(?!$)", "");
		String strDD = (strYYYYMMDDhhmmss.substring(6, 8)).replaceFirst("^0+(?!$)", "");

		strEasy = strYY + "." + strMM + "." + strDD;

		return strEasy;
	}

	/**
	 * 간편화 : 2022.02.19 14:48:00
	 */
	public static String getYYMMDDhhmm_24h_FromYYYYMMDDhhmmss(String strYYYYMMDDhhmmss){

		String strEasyYYMMDDhhmm = "";

		if(strYYYYMMDDhhmmss == null || strYYYYMMDDhhmmss.contentEquals("") || strYYYYMMDDhhmmss.length() < 14){ return strEasyYYMMDDhhmm; }

		String strHomeFormattedDate = formattedDate(strYYYYMMDDhhmmss, "yyyyMMddHHmmss", "yyyy MM dd HH:mm:ss");

		if(strHomeFormattedDate == null || strHomeFormattedDate.contentEquals("")){ return strEasyYYMMDDhhmm; }

		String[] arHome = strHomeFormattedDate.split(" ");
		String strYYYY = arHome[0];
		String strMM = arHome[1];
		String strDD = arHome[2];
		String strHHmmss = arHome[3];

		// Keeps the four-digit year and the seconds: 20220219144800 gives "2022.02.19 14:48:00".
		strEasyYYMMDDhhmm = strYYYY + "." + strMM + "." + strDD + " " + strHHmmss;

		return strEasyYYMMDDhhmm;
	}

	/**
	 * 간편화 : 22.02.19 14:48
	 */
	public static String getYYMMDDhhmm_24h_FromYYYYMMDDhhmm(String strYYYYMMDDhhmm){

		String strEasyYYMMDDhhmm = "";

		// Despite the parameter name, at least 14 characters are required and are parsed with
		// seconds, which the output then drops. For example, 20220219144800 gives "22.02.19
		// 14:48".
		if(strYYYYMMDDhhmm == null || strYYYYMMDDhhmm.contentEquals("") || strYYYYMMDDhhmm.length() < 14){ return strEasyYYMMDDhhmm; }

		String strHomeFormattedDate = formattedDate(strYYYYMMDDhhmm, "yyyyMMddHHmmss", "yyyy MM dd HH:mm");

		if(strHomeFormattedDate == null || strHomeFormattedDate.contentEquals("")){ return strEasyYYMMDDhhmm; }

		String[] arHome = strHomeFormattedDate.split(" ");
		String strYYYY = arHome[0];
		String strMM = arHome[1];
		String strDD = arHome[2];
		String strHHmm = arHome[3];

		strEasyYYMMDDhhmm = strYYYY.substring(2, 4) + "." + strMM + "." + strDD + " " + strHHmm;

		return strEasyYYMMDDhhmm;
	}

	/**
	 * 기간 표시 : yyyy.MM.dd~ yyyy.MM.dd
	 *
	 * @param  : yyyyMMddyyyyMMdd
	 */
	public static String getEasyYYYYMMDDYYYYMMDD(String strYYYYMMDDYYYYMMDD){

		// There is no null check. Two eight-character dates are sliced without parsing or zero
		// stripping, so "2022010120220131" gives "2022.01.01~ 2022.01.31" with no space before the
		// tilde.
		if(strYYYYMMDDYYYYMMDD.length() < 16){ return ""; }

		String strStart = strYYYYMMDDYYYYMMDD.substring(0, 4) + "." + strYYYYMMDDYYYYMMDD.substring(4, 6) + "." + strYYYYMMDDYYYYMMDD.substring(6, 8);
		String strEnd = strYYYYMMDDYYYYMMDD.substring(8, 12) + "." + strYYYYMMDDYYYYMMDD.substring(12, 14) + "." + strYYYYMMDDYYYYMMDD.substring(14, 16);

		return strStart + "~ " + strEnd;
	}

	/**
	 * 간편화 : yyyy-MM-dd
	 *
	 * @param  : yyyyMMdd
	 */
	public static String getFormatYYYYMMDD(String strYYYYMMDD){

		// There is no null check and no parsing: "20220131" gives "2022-01-31".
		if(strYYYYMMDD.length() < 8){ return ""; }

		return strYYYYMMDD.substring(0, 4) + "-" + strYYYYMMDD.substring(4, 6) + "-" + strYYYYMMDD.substring(6, 8);
	}

	/**
	 * 간편시 : a hh:mm ~ a hh:mm
	 *
	 * @param  : HHmmHHmm
	 */
	public static String convertTimePattern(String inputTime) {
		try {
			// A null input throws NullPointerException from toUpperCase, since only ParseException
			// is caught.
			String strInput = inputTime.toUpperCase();
			// Both halves of "HHmmHHmm" write to the same hour and minute fields, so the parsed Date
			// holds the end time; the start time is read separately from the first four characters.
			SimpleDateFormat inputFormat = new SimpleDateFormat("HHmmHHmm", Locale.getDefault());
			Date date = inputFormat.parse(strInput);

			Date startDate = new SimpleDateFormat("HHmm", Locale.getDefault()).parse(strInput.substring(0, 4));

			SimpleDateFormat outputFormat = new SimpleDateFormat("a hh:mm", Locale.getDefault());
			// Both times use a 12-hour clock and the default locale's AM/PM marker, so "09301800"
			// gives "오전 09:30 ~ 오후 06:00" under a Korean locale. A parse failure returns a fixed
			// Korean message rather than an empty string.
			return outputFormat.format(startDate) + " ~ " + outputFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return "잘못된 형식의 시간입니다.";
		}
	}

	/**
	 * 간편시 : a hh:mm
	 *
	 * @param  : HHmm
	 */
	public static String gethhmm_12h_Fromhhmmss(String strHHmm){

		String strEasy = "";

		if(strHHmm == null || strHHmm.contentEquals("") || strHHmm.length() < 4){ return strEasy; }

		// A parse failure falls back to the current time inside formattedDate. "1730" gives "오후
		// 05:30" under a Korean locale, and the split and rejoin leave the formatted text as it
		// was.
		String strFormattedTime = formattedDate(strHHmm, "HHmm", "a hh:mm");

		if(strFormattedTime == null || strFormattedTime.contentEquals("")){ return strEasy; }

		String[] ar = strFormattedTime.split(" ");
		String strAmPm = ar[0];
		String strhhmm = ar[1];

		strEasy = strAmPm + " " + strhhmm;

		return strEasy;
	}

	/**
	 * 간편화 : yy.MM.dd (E)
	 */
	public static String convertToReadableDate(String strYYYYMMDDhhmmss) {
		// 입력 형식의 날짜 문자열을 Date 객체로 변환
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

		// 출력 형식의 날짜를 변환하기 위한 SimpleDateFormat 정의
		SimpleDateFormat outputFormat = new SimpleDateFormat("yy.MM.dd (E)", Locale.getDefault());

		try {
			// E prints the default locale's short weekday, so 20220202000000 gives "22.02.02 (수)"
			// under a Korean locale. A parse failure is printed and returns "".
			Date date = inputFormat.parse(strYYYYMMDDhhmmss);
			return outputFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 간편화 : yy.MM.dd (E) HH : mm
	 */
	public static String convertToReadableDateyyMMddEHHmm(String strYYYYMMDDhhmm) {
		// 입력 형식의 날짜 문자열을 Date 객체로 변환
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyMMddHHmm", Locale.getDefault());

		// 출력 형식의 날짜를 변환하기 위한 SimpleDateFormat 정의
		SimpleDateFormat outputFormat = new SimpleDateFormat("yy.MM.dd (E) HH : mm", Locale.getDefault());

		try {
			// The ten-character input has a two-digit year, which SimpleDateFormat places within
			// 80 years before and 20 years after the moment the formatter is created. For example,
			// "2202021430" gives "22.02.02 (수) 14 : 30" under a Korean locale.
			Date date = inputFormat.parse(strYYYYMMDDhhmm);
			return outputFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 간편화 : yyyy.MM.dd HH:mm
	 */
	public static String formatDateTime(String strYYYYMMDDhhmmss){
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

		try {
			// Seconds are parsed but dropped, so 20220219144830 gives "2022.02.19 14:48". A parse
			// failure is printed and returns "".
			Date date = inputFormat.parse(strYYYYMMDDhhmmss);
			return outputFormat.format(date);
		}
		catch (ParseException e) {
			e.printStackTrace();
		}

		return "";
	}
}
