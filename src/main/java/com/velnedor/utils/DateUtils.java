/*
 * Formats the current time, optionally shifted, as strings in the default time zone and locale,
 * and extracts date parts from timestamp strings. Every method builds its own SimpleDateFormat on
 * each call, so no formatter is shared between threads. Parsing failures give an empty string
 * rather than an exception.
 */
package com.velnedor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The utility function for data and time
 * 
 * @category Utils
 */

public class DateUtils {

	/**
	 * "HH" is the 24-hour clock, so 01:00 and 13:00 print apart.
	 */
	public static final String DEFAULT_DATE_FORMAT_STR = "yyyy/MM/dd HH:mm:ss";
	
	public static final String DEFAULT_TIME_FORMAT_STR = "MM/dd HH:mm:ss:SSS ";
	
	public static final String DATE_FORMAT_STR = "yyyy/MM/dd";

	/**
	 * "hh" is the 12-hour field and the pattern has no AM/PM marker; getIESTimeStampDatePart keeps
	 * only the date part of what it parses.
	 */
	public static final String IES_TIMESTAMP_FORMAT_STR = "yyyy-MM-dd hh:mm:ss";
	
	private static DateUtils dateUtils = new DateUtils();
	
	private DateUtils(){
		
	}
	
	public static DateUtils getInstance(){
		return dateUtils;
	}
	
	public static String getCurrentDateString(String formatString){
		
		String dateFormatStr = DEFAULT_DATE_FORMAT_STR;
		
		// A null or empty formatString falls back to the default pattern; getCurrentTimeString
		// uses the same rule.
		if(formatString != null && !formatString.equals("")){
			dateFormatStr = formatString;
		}

        SimpleDateFormat simpleFormat = new SimpleDateFormat(dateFormatStr);
        
		return simpleFormat.format(new Date());
	}
	
	public static String getCurrentTimeString(String formatString){
		
		String dateFormatStr = DEFAULT_TIME_FORMAT_STR;
		
		if(formatString != null && !formatString.equals("")){
			dateFormatStr = formatString;
		}

        SimpleDateFormat simpleFormat = new SimpleDateFormat(dateFormatStr);
        
		return simpleFormat.format(new Date());
	}
	
	public static String getTimeStampString(){
		// Always 17 digits, from year to milliseconds, with the 24-hour "HH" hour, so that stamps
		// sort in time order as text.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return simpleFormat.format(new Date());
	}
	
	public static String getTimeStampString(int secondOffset){

		GregorianCalendar calendar = new GregorianCalendar();
        // secondOffset may be negative to get an earlier stamp; the calendar rolls over minutes,
        // hours and days as needed.
        calendar.add(Calendar.SECOND, secondOffset);
        
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        
        return simpleFormat.format(calendar.getTime());
	}
	
	public static String getIESTimeStampDatePart(String timestamp){
		
		SimpleDateFormat iesFormat = new SimpleDateFormat(IES_TIMESTAMP_FORMAT_STR);
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_STR);
		
		String dateString = "";
		
		try {
			// A null timestamp throws NullPointerException here, and the general catch below
			// handles it, so every failure returns an empty string.
			Date theDate = iesFormat.parse(timestamp);
			dateString = dateFormat.format(theDate);
		}catch(ParseException e){
			
		}catch(Exception e){
		
		}
		
		return dateString;
	}

	public static String getDateSubString(String timeStamp){
		
		String dateStr = "";
		
		// Keeps the first ten characters, which is the length of both "yyyy/MM/dd" and
		// "yyyy-MM-dd". A non-null string shorter than ten throws StringIndexOutOfBoundsException,
		// and null gives an empty string.
		if(timeStamp != null)
			dateStr = timeStamp.substring(0, 10);
		
		return dateStr;	
	}
	
}
