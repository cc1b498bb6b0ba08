/*
 * Holds one tracked job application as a string array indexed by JobField ordinals. It records
 * company, title, location, contacts, resume sending, interview date and time, notes and spare
 * slots. Each getter or setter maps one field to its slot through getValue and setValue.
 * getCompanyInitial derives a one-letter label from the company name. The array moves between
 * components as a Parcel and can also be supplied whole by a caller.
 */
package com.cv.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JobTrackerC implements Parcelable {

	public String logTag = "JobC";
	
    /**
     * Public, so callers can read or replace slots without the accessors; one slot per JobField
     * constant, 32 in all.
     */
    public String[] values;
    public static String dbName = "jobManagerDb";
    /**
     * Counts the JobField constants; the no-argument and Parcel constructors size the array with
     * it.
     */
    public static final int fieldCount = JobField.values().length;
    public static final Creator CREATOR = new Creator() {
		
		@Override
		public JobTrackerC[] newArray(int size) {
			return new JobTrackerC[size];
		}
		
		@Override
		public JobTrackerC createFromParcel(Parcel source) {
			return new JobTrackerC(source);
		}
	};

	
    public JobTrackerC() {
        values = new String[fieldCount];
        clearValues();
    }
    
    public JobTrackerC(Parcel in) {
        values = new String[fieldCount];
        // Reads the 32 strings back in the order writeToParcel wrote them.
        in.readStringArray(values);
    }
    
    /**
     * Uses the caller's array as storage without copying it, so the caller and this object share
     * every later write; the array needs at least 32 entries for every accessor to work.
     */
    public JobTrackerC(String[] valArr) {
        values = valArr;
    }

    public String getInterviewTime() {

        return getValue(JobField.INTERVIEW_TIME);
    }

    /**
     * Declaration order fixes each field's slot: adding or moving a constant shifts every later
     * slot and changes which value a stored or parcelled array puts in each field.
     */
    public enum JobField {
        ID,
        AFFILIATE_COMPANY,
        JOB_TITLE,
        COMPANY,
        CITY,
        STATE,
        COUNTRY,
        JOB_PHONE,
        JOB_EMAIL,
        RESUME_SENT_DATE,
        SNIPPET,
        URL,
        CONTACT_MAN,
        STATUS,
        USED_RESUME_FILE,
        TEMP0,
        TEMP1,
        TEMP2,
        TEMP3,
        TEMP4,
        TEMP5,
        TEMP6,
        FEELING,
        MY_NOTE,
        INTERVIEW_DATE,
        INTERVIEW_TIME,
        COMPANY_ADDRESS,
        RESUME_ID,
        JOB_DESCRIPTION,
        AGENCY_NAME,
        AGENCY_PHONE,
        INTERVIEWER_NAME;
    }

    public String getCompanyAddress() {
        return getValue(JobField.COMPANY_ADDRESS);
    }

    public String getResumeId() {
        return getValue(JobField.RESUME_ID);
    }

    String getValue(JobField field) {
        Integer i = field.ordinal();
        return values[i];
    }

    public String getJobDescription() {
        return getValue(JobField.JOB_DESCRIPTION);
    }

    public String getAgencyName() {
        return getValue(JobField.AGENCY_NAME);
    }

    public String getAgencyPhone() {
        return getValue(JobField.AGENCY_PHONE);
    }

    public String getInterviewerName() {
        return getValue(JobField.INTERVIEWER_NAME);
    }

    /**
     * Public here, so callers can write any JobField directly; returns the value it stored.
     */
    public String setValue(JobField field, String val) {
        Integer i = field.ordinal();
        values[i] = val;
        return val;
    }

    /**
     * Puts the empty string in every slot, so getters return empty text rather than null on a new
     * record.
     */
    public void clearValues() {
        for (int i = 0; i < fieldCount; i++) {
            values[i] = "";
        }
    }

    public void setResumeSentDate(String date) {
        setValue(JobField.RESUME_SENT_DATE, date);
    }

    public String getId() {
        return getValue(JobField.ID);
    }

    public void setCompany(String s) {
        setValue(JobField.COMPANY, s);
    }

    public String getTemp0() {
        return getValue(JobField.TEMP0);
    }

    public void setJobTitle(String s) {
        setValue(JobField.JOB_TITLE, s);
    }

    public String getTemp1() {
        return getValue(JobField.TEMP1);
    }

    public void setJobPhone(String s) {
        setValue(JobField.JOB_PHONE, s);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTemp2() {
        return getValue(JobField.TEMP2);
    }

    public void setJobEmail(String s) {
        setValue(JobField.JOB_EMAIL, s);
    }

    public String getTemp3() {
        return getValue(JobField.TEMP3);
    }

    public void setUsedResumeFile(String s) {
        setValue(JobField.USED_RESUME_FILE, s);
    }

    public String getTemp4() {
        return getValue(JobField.TEMP4);
    }

    public void setFeeling(String s) {
        setValue(JobField.FEELING, s);
    }

    public String getTemp5() {
        return getValue(JobField.TEMP5);
    }

    public void setMyNote(String s) {
        setValue(JobField.MY_NOTE, s);
    }

    public String getTemp6() {
        return getValue(JobField.TEMP6);
    }

    public void setInterviewDate(String s) {
        setValue(JobField.INTERVIEW_DATE, s);
    }

    public String getUrl() {
        return getValue(JobField.URL);
    }

    public void setInterviewTime(String s) {
        setValue(JobField.INTERVIEW_TIME, s);
    }

    public String getSnippet() {
        return getValue(JobField.SNIPPET);
    }

    public void setCompanyAddress(String s) {
        setValue(JobField.COMPANY_ADDRESS, s);
    }

    public String getResumeSentDate() {
        return getValue(JobField.RESUME_SENT_DATE);
    }

    public void setResumeId(String s) {
        setValue(JobField.RESUME_ID, s);
    }

    public String getCountry() {
        return getValue(JobField.COUNTRY);
    }

    public void setJobDescription(String s) {
        setValue(JobField.JOB_DESCRIPTION, s);
    }

    public String getState() {
        return getValue(JobField.STATE);
    }

    public String getStatus() {
        return getValue(JobField.STATUS);
    }

    public String getCity() {
        return getValue(JobField.CITY);
    }

    public String getCompany() {
        return getValue(JobField.COMPANY);
    }

    /**
     * Returns the upper-cased first character of COMPANY, or "?" when it is empty: "acme" gives
     * "A", "" gives "?". The COMPANY slot must not be null, or the length() call throws.
     */
    public String getCompanyInitial() {
        String s = "?";
        String str = getValue(JobField.COMPANY);
        if (str.length() >= 1) {
            s = str.substring(0, 1).toUpperCase();
        }
        return s;
    }

    public String getJobTitle() {
        return getValue(JobField.JOB_TITLE);
    }

    public String getJobPhone() {
        return getValue(JobField.JOB_PHONE);
    }

    public String getJobEmail() {
        return getValue(JobField.JOB_EMAIL);
    }

    public String getContactMan() {
        return getValue(JobField.CONTACT_MAN);
    }

    public String getUsedResumeFile() {
        return getValue(JobField.USED_RESUME_FILE);
    }

    public String getAffiliateCompany() {
        return getValue(JobField.AFFILIATE_COMPANY);
    }

    /**
     * Sends all 32 slots in ordinal order for the Parcel constructor to read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(values);
    }

    public String getFeeling() {
        return getValue(JobField.FEELING);
    }

    public String getMyNote() {
        return getValue(JobField.MY_NOTE);
    }

    public String getInterviewDate() {
        return getValue(JobField.INTERVIEW_DATE);
    }
}
