/*
 * Holds one resume record as a string array indexed by ResumeField ordinals. The record covers
 * name, target, file path and text, keywords, contact and personal details, sending history and
 * spare slots. Each accessor maps one field to its slot through getValue and setValue. dumpToLog
 * writes every field with its name to the Android log. The array moves between components as a
 * Parcel and can also be supplied whole by a caller.
 */
package com.cv.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ResumeFileC implements Parcelable {

	public String logTag = "ResumeFileC";
	
    /**
     * One slot per ResumeField constant, 33 in all, in declaration order.
     */
    String[] values;
    public static String dbName = "resumeFileManagerDb";
    public static final int fieldCount = ResumeField.values().length;
    
    public static final Creator CREATOR = new Creator() {
		
		@Override
		public ResumeFileC[] newArray(int size) {
			return new ResumeFileC[size];
		}
		
		@Override
		public ResumeFileC createFromParcel(Parcel source) {
			return new ResumeFileC(source);
		}
	};

    public ResumeFileC() {
        values = new String[fieldCount];
        clearValues();
    }
    
    public ResumeFileC(Parcel in) {
        values = new String[fieldCount];
        // Reads the 33 strings back in the order writeToParcel wrote them.
        in.readStringArray(values);
    }
    
    /**
     * Uses the caller's array as storage without copying it, so later writes through either
     * reference are shared; the array needs at least 33 entries for every accessor to work.
     */
    public ResumeFileC(String[] valArr) {
        values = valArr;
    }

    public String getEmail() {

        return getValue(ResumeField.EMAIL);
    }


    public String getCvDates() {
        return getValue(ResumeField.CV_DATES);
    }

    public String getLoading() {
        return getValue(ResumeField.LOADING);
    }

    public String getNofSentResume() {
        return getValue(ResumeField.NOF_SENT_RESUME);
    }

    public String getEmailMsgBdy() {
        return getValue(ResumeField.EMAIL_MSG_BDY);
    }

    public String getEmailSubject() {
        return getValue(ResumeField.EMAIL_SUBJECT);
    }

    public String getSentDates() {
        return getValue(ResumeField.SENT_DATES);
    }

    public String getSentJobEmails() {
        return getValue(ResumeField.SENT_JOB_EMAILS);
    }

    /**
     * Declaration order fixes each field's slot, so inserting or moving a constant shifts every
     * later slot and changes how stored or parcelled arrays are read.
     */
    public enum  ResumeField{
        ID,
        NAME,
        TARGET,
        LAST_MODIFIED_DATE,
        RELEVANT_JOB_DESC,
        LAST_HEALTH,
        FILE_PATH,
        TXT,
        KEY_WORDS,
        NOF_INTERVIEWS,
        EMAIL,
        PHONE,
        CV_DATES,
        TEMP7,
        LOCATION,
        URL_SITE,
        LANG,
        SKILLS,
        AGE,
        GANDER,
        WORK_XP,
        TEMP1,
        TEMP2,
        TEMP3,
        TEMP4,
        TEMP5,
        TEMP6,
        LOADING,
        NOF_SENT_RESUME,
        SENT_JOB_EMAILS,
        SENT_DATES,
        EMAIL_SUBJECT,
        EMAIL_MSG_BDY;
    }

    /**
     * Indexes by ordinal: CV_DATES is slot 12 and EMAIL_MSG_BDY, the last, is slot 32.
     */
    String getValue(ResumeField field) {
        Integer i = field.ordinal();
        return values[i];
    }

    String setValue(ResumeField field, String val) {
        Integer i = field.ordinal();
        values[i] = val;
        return val;
    }

    /**
     * Sets every slot to the empty string, so getters on a new record return empty text rather
     * than null.
     */
    public void clearValues() {
        for (int i = 0; i < fieldCount; i++) {
            values[i] = "";
        }
    }

    /**
     * Builds a single message: a blank line, the given text, then one NAME=value line per field in
     * ordinal order, e.g. "\nID=7\nNAME=cv". It logs that message once at info level under logTag,
     * so the record appears as one log entry.
     */
    public void dumpToLog(String logMessage) {
        String temp = "";

        temp += "\n" + logMessage + "\n";
        for (int i = 0; i < fieldCount; i++) {
            String value = getValue(ResumeField.values()[i]);
            // A null slot, possible with an array from the String[] constructor, prints as "null"
            // through string concatenation.
            temp += "\n" + ResumeField.values()[i].name() + "=" + value;
        }
        Log.i(logTag, temp);
    }

    public String getId() {
        return getValue(ResumeField.ID);
    }


    public void setId(String s) {
        setValue(ResumeField.ID, s);
    }

    public String getTarget() {
        return getValue(ResumeField.TARGET);
    }

    public void setTarget(String s) {
        setValue(ResumeField.TARGET, s);
    }

    public String getRelevantJobDesc() {
        return getValue(ResumeField.RELEVANT_JOB_DESC);
    }

    public void setName(String s) {
        setValue(ResumeField.NAME, s);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return getValue(ResumeField.NAME);
    }


    public void setFilePath(String s) {
        setValue(ResumeField.FILE_PATH, s);
    }

    public String getLastHealth() {
        return getValue(ResumeField.LAST_HEALTH);
    }

    public void setTxt(String s) {
        setValue(ResumeField.TXT, s);
    }

    public String getFilePath() {
        return getValue(ResumeField.FILE_PATH);
    }

    public void setLastModifiedDate(String date) {
        setValue(ResumeField.LAST_MODIFIED_DATE, date);
    }

    public String getTxt() {
        return getValue(ResumeField.TXT);
    }

    public void setTemp5(String s) {
        setValue(ResumeField.TEMP5, s);
    }

    public String getKeyWords() {
        return getValue(ResumeField.KEY_WORDS);
    }

    /**
     * Writes the same KEY_WORDS slot that getKeyWords reads, despite the different capitalisation.
     */
    public void setKeywords(String s) {
        setValue(ResumeField.KEY_WORDS, s);
    }

    public void setPhone(String s) {
        setValue(ResumeField.PHONE, s);
    }

    public String getNofInterviews() {
        return getValue(ResumeField.NOF_INTERVIEWS);
    }

    public void setEmail(String s) {
        setValue(ResumeField.EMAIL, s);
    }

    public String getLastModifiedDate() {
        return getValue(ResumeField.LAST_MODIFIED_DATE);
    }

    public void setCvDates(String s) {
        setValue(ResumeField.CV_DATES, s);
    }

    public String getTemp1() {
        return getValue(ResumeField.TEMP1);
    }

    public void setLoading(String s) {
        setValue(ResumeField.LOADING, s);
    }

    public String getTemp2() {
        return getValue(ResumeField.TEMP2);
    }

    public void setEmailMsgBdy(String s) {
        setValue(ResumeField.EMAIL_MSG_BDY, s);
    }

    public String getTemp3() {
        return getValue(ResumeField.TEMP3);
    }

    public void setEmailSubject(String s) {
        setValue(ResumeField.EMAIL_SUBJECT, s);
    }

    public String getTemp4() {
        return getValue(ResumeField.TEMP4);
    }

    public void setSentDates(String s) {
        setValue(ResumeField.SENT_DATES, s);
    }

    public String getTemp5() {
        return getValue(ResumeField.TEMP5);
    }

    public void setSentJobEmails(String s) {
        setValue(ResumeField.SENT_JOB_EMAILS, s);
    }

    public String getTemp6() {
        return getValue(ResumeField.TEMP6);
    }

    public String getTemp7() {
        return getValue(ResumeField.TEMP7);
    }

    public String getWorkXp() {
        return getValue(ResumeField.WORK_XP);
    }

    public String getGander() {
        return getValue(ResumeField.GANDER);
    }

    public String getAge() {
        return getValue(ResumeField.AGE);
    }

    public String getSkills() {
        return getValue(ResumeField.SKILLS);
    }

    public String getLang() {
        return getValue(ResumeField.LANG);
    }

    /**
     * Sends all 33 slots in ordinal order for the Parcel constructor to read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(values);
    }

    public String getUrlSite() {
        return getValue(ResumeField.URL_SITE);
    }

    public String getLocation() {
        return getValue(ResumeField.LOCATION);
    }

    public String getPhone() {
        return getValue(ResumeField.PHONE);
    }
}
