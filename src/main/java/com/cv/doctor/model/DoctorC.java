/*
 * Holds a contact record (name, email, phone number and dates) as strings in one array, and
 * carries that array across a Parcel. Setters and getters go through setValue and getValue, which
 * index the array by DoctorField ordinal.
 */
package com.cv.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorC implements Parcelable {

	public String logTag = "DoctorC";
	
    String[] values;
    public static String dbName = "doctorManagerDb";
    /**
     * Sums the sizes of all four enums (6 + 2 + 1 + 0 = 9 slots), while the accessors shown index
     * only by DoctorField ordinal, slots 0 to 5.
     */
    public static final int fieldCount = DoctorField.values().length + DoctorStatField.values().length +
            DoctorCountField.values().length + DoctorExtraField.values().length;
    public static final Creator CREATOR = new Creator() {
		
		@Override
		public DoctorC[] newArray(int size) {
			return new DoctorC[size];
		}
		
		@Override
		public DoctorC createFromParcel(Parcel source) {
			return new DoctorC(source);
		}
	};

    public DoctorC() {
        values = new String[fieldCount];
        clearValues();
    }
    
    public DoctorC(Parcel in) {
        values = new String[fieldCount];
        // Reads back the 9-slot array in the order writeToParcel wrote it.
        in.readStringArray(values);
    }
    
    String getValue(DoctorField field) {
        Integer i = field.ordinal();
        return values[i];
    }

    String setValue(DoctorField field, String val) {
        Integer i = field.ordinal();
        values[i] = val;
        return val;
    }

    /**
     * Resets every one of the 9 slots to the empty string, including those no DoctorField reaches,
     * so a new record never returns null from a getter.
     */
    public void clearValues() {
        for (int i = 0; i < fieldCount; i++) {
            values[i] = "";
        }
    }

    public enum  DoctorExtraField{
        /**
         * No constants, so this enum adds nothing to fieldCount.
         */
        ;
    }

    public enum  DoctorCountField{
        WORD_COUNT;
    }

    public enum  DoctorStatField{
        MATCH_TO_USER_JOB,
        NOF_VERBS;
    }

    public enum  DoctorField{
        ID,
        NAME,
        EMAIL,
        PHONE_NUM,
        DATES,
        CV_LENGTH;
    }

    public void setEmail(String s) {
        setValue(DoctorField.EMAIL, s);
    }

    public String getName() {
        return getValue(DoctorField.NAME);
    }

    public void setPhoneNum(String s) {
        setValue(DoctorField.PHONE_NUM, s);
    }

    public String getEmail() {
        return getValue(DoctorField.EMAIL);
    }

    public void setDates(String s) {
        setValue(DoctorField.DATES, s);
    }

    public String getPhoneNum() {
        return getValue(DoctorField.PHONE_NUM);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDates() {
        return getValue(DoctorField.DATES);
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(values);
    }
}
