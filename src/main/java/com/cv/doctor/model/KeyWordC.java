/*
 * Holds one keyword with its frequency counts from three sources (a source file, job information
 * and a compared CV) as strings in an array indexed by KeyWordField ordinals. setFrequencies and
 * getFrequency pick the slot from a source name given as text, so callers route a count without
 * branching themselves. The array moves between components as a Parcel.
 */
package com.cv.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyWordC implements Parcelable {

	public String logTag = "KeyWordC";
	
    String[] values;
    public static String dbName = "keyWordManagerDb";

    public static final int fieldCount = KeyWordField.values().length;
    
    public static final Creator CREATOR = new Creator() {
		
		@Override
		public KeyWordC[] newArray(int size) {
			return new KeyWordC[size];
		}
		
		@Override
		public KeyWordC createFromParcel(Parcel source) {
			return new KeyWordC(source);
		}
	};

    public KeyWordC() {
        values = new String[fieldCount];
        clearValues();
    }

    public KeyWordC(Parcel in) {
        values = new String[fieldCount];
        in.readStringArray(values);
    }
    
    String getValue(KeyWordField field) {
        Integer i = field.ordinal();
        return values[i];
    }

    String setValue(KeyWordField field, String val) {
        Integer i = field.ordinal();
        values[i] = val;
        return val;
    }

    public void clearValues() {
        for (int i = 0; i < fieldCount; i++) {
            values[i] = "";
        }
    }

    public enum KeyWordField {
        ID,
        NAME,
        KEYWORD,
        SOURCE_FILE_FREQ,
        JOB_INFO_FREQ,
        COMPARED_CV_FREQ;
    }
    /**
     * Its constant names are the texts setFrequencies and getFrequency accept; each maps to one of
     * the three frequency slots.
     */
    public enum KeyWordSource {
        SOURCE_FILE,
        JOB_INFO,
        COMPARED_CV;

    }

    public void setKeyword(String s) {
        setValue(KeyWordField.KEYWORD, s);
    }

    /**
     * Compares with String.matches, treating the enum name as a regex; these names hold only
     * letters and underscores, so a match means the whole text equals the name, e.g. "JOB_INFO"
     * sets JOB_INFO_FREQ. Any other text sets nothing, and a null source throws
     * NullPointerException.
     */
    public void setFrequencies(String matchToSrc, String count) {
        if(matchToSrc.matches(String.valueOf(KeyWordSource.SOURCE_FILE))) {
            setSourceFileFreq(count);
        }
        if(matchToSrc.matches(String.valueOf(KeyWordSource.JOB_INFO))) {
            setJobInfoFreq(count);
        }
        if(matchToSrc.matches(String.valueOf(KeyWordSource.COMPARED_CV))) {
            setComparedCvFreq(count);
        }
    }

    public String getKeyword() {
        return getValue(KeyWordField.KEYWORD);
    }

    public void setSourceFileFreq(String s) {
        setValue(KeyWordField.SOURCE_FILE_FREQ, s);
    }

    public String getSourceFileFreq() {
        return getValue(KeyWordField.SOURCE_FILE_FREQ);
    }

    public void setJobInfoFreq(String s) {
        setValue(KeyWordField.JOB_INFO_FREQ, s);
    }

    public String getJobInfoFreq() {
        return getValue(KeyWordField.JOB_INFO_FREQ);
    }

    public void setComparedCvFreq(String s) {
        setValue(KeyWordField.COMPARED_CV_FREQ, s);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getComparedCvFreq() {
        return getValue(KeyWordField.COMPARED_CV_FREQ);
    }

    /**
     * Same name matching as setFrequencies; returns null, not the empty string, when the text
     * names none of the three sources.
     */
    public String getFrequency(String comparedCV) {
        if(comparedCV.matches(String.valueOf(KeyWordSource.SOURCE_FILE))) {
            return getSourceFileFreq();
        }
        else if(comparedCV.matches(String.valueOf(KeyWordSource.JOB_INFO))) {
            return getJobInfoFreq();
        }
        else if(comparedCV.matches(String.valueOf(KeyWordSource.COMPARED_CV))) {
            return getComparedCvFreq();
        }
        return  null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(values);
    }
}
