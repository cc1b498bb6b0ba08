/*
 * Holds a CV word count and years of experience as strings, and grades the count against a word
 * range that depends on the years. evaluateLength parses both values and asks getMinWords and
 * getMaxWords for the band limits. It then returns a LengthVerdict. The whole string array is
 * written to a Parcel and rebuilt through CREATOR.
 */
package com.cv.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DocLengthC implements Parcelable {

	public String logTag = "DocLengthC";
	
    /**
     * One slot per LengthField constant, in declaration order; reordering or inserting constants
     * moves which slot each accessor reads, including in parcelled data.
     */
    String[] values;
    public static String dbName = "docLeManagerDb";

    public static final int fieldCount = LengthField.values().length;
    
    public static final Creator CREATOR = new Creator() {
		
		@Override
		public DocLengthC[] newArray(int size) {
			return new DocLengthC[size];
		}
		
		@Override
		public DocLengthC createFromParcel(Parcel source) {
			return new DocLengthC(source);
		}
	};

    public DocLengthC() {
        values = new String[fieldCount];
        clearValues();
    }

    public DocLengthC(Parcel in) {
        values = new String[fieldCount];
        // Fills the array in the order writeToParcel wrote it, so both sides rely on the same
        // fieldCount.
        in.readStringArray(values);
    }
    
    String getValue(LengthField field) {
        Integer i = field.ordinal();
        return values[i];
    }

    String setValue(LengthField field, String val) {
        Integer i = field.ordinal();
        values[i] = val;
        return val;
    }

    public void clearValues() {
        for (int i = 0; i < fieldCount; i++) {
            values[i] = "";
        }
    }

    public enum LengthVerdict {
        PERFEECT,
        TOO_MANY,
        TOO_LITTLE,
        ERROR;
    }

    public enum LengthField {
        ID,
        WORD_COUNT,
        YEARS_OF_EXPERIENCE,
        CURR_RATE;
    }

    public void setWordCount(String s) {
        setValue(LengthField.WORD_COUNT, s);
    }

    public String getWordCount() {
        return getValue(LengthField.WORD_COUNT);
    }

    public void setYearsOfExperience(String s) {
        setValue(LengthField.YEARS_OF_EXPERIENCE, s);
    }

    public String getYearsOfExperience() {
        return getValue(LengthField.YEARS_OF_EXPERIENCE);
    }

    public LengthVerdict evaluateLength() {
        Integer nof_words;
        Integer nof_years;
        LengthVerdict verdict = LengthVerdict.ERROR;

        // Both fields must hold decimal integers. The empty strings left by clearValues, or any
        // other text, give ERROR.
        try {
            nof_years = Integer.parseInt(getYearsOfExperience());
            nof_words = Integer.parseInt(getWordCount());
        } catch (NumberFormatException e) {
            return verdict;
        }

			/* Evaluate CV */
        if(nof_words >= getMinWords() && nof_words <= getMaxWords()) {
            verdict = LengthVerdict.PERFEECT;
        }
        else if (nof_words < getMinWords()) {
            verdict = LengthVerdict.TOO_LITTLE;
        }
        else if (nof_words > getMaxWords()) {
            verdict = LengthVerdict.TOO_MANY;
        }
        // A parsed count is always inside, below or above the band, because the band's minimum
        // never exceeds its maximum, so ERROR comes only from the parse failure above.
        return verdict;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reparses the years with Integer.valueOf, so it throws NumberFormatException unless
     * YEARS_OF_EXPERIENCE holds an integer; evaluateLength calls it only after its own parse
     * succeeded. Bands: 0–2 years 300, 3–5 years 350, 6 and more 500.
     */
    public int getMinWords() {
        int min = 0;
        Integer nof_years = Integer.valueOf(getYearsOfExperience());
        if (nof_years >=0 && nof_years <= 2) {
            min = 300;
        }
        else if (nof_years >= 3 && nof_years <=5) {
            min = 350;
        }
        else if ((nof_years >= 6 && nof_years <=10) ||
                (nof_years >= 11 && nof_years <=15) ||
                nof_years>=16) {
            min = 500;
        }
        return min;
    }

    /**
     * Same parsing precondition as getMinWords. Upper bands: 0–2 years 400, 3–5 years 500, 6–10
     * years 700, 11–15 years 850, 16 and more 1000; so 12 years gives a range of 500 to 850.
     */
    public int getMaxWords() {
        int max = 0;
        Integer nof_years = Integer.valueOf(getYearsOfExperience());
        if (nof_years >=0 && nof_years <= 2) {
            max = 400;
        }
        else if (nof_years >= 3 && nof_years <=5) {
            max = 500;
        }
        else if (nof_years >= 6 && nof_years <=10) {
            max = 700;
        }
        else if (nof_years >= 11 && nof_years <=15) {
            max = 850;
        }
        else if (nof_years >= 16) {
            max = 1000;
        }
        return max;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(values);
    }
}
