/*
 * Holds one interview question record as a string array indexed by QuestionField ordinals. The
 * record covers question, answer, company, date, category, keywords, color and four spare text
 * slots. It passes between components as a Parcel. A record can start empty, come from a Parcel,
 * or wrap an array a caller already built.
 */
package com.cv.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InterviewQuestionsC implements Parcelable {

	public String logTag = "KeyWordC";
	
    /**
     * One slot per QuestionField constant, 12 in all, in declaration order.
     */
    String[] values;
    public static String dbName = "keyWordManagerDb";

    public static final int fieldCount = QuestionField.values().length;
    
    public static final Creator CREATOR = new Creator() {
		
		@Override
		public InterviewQuestionsC[] newArray(int size) {
			return new InterviewQuestionsC[size];
		}
		
		@Override
		public InterviewQuestionsC createFromParcel(Parcel source) {
			return new InterviewQuestionsC(source);
		}
	};

    public InterviewQuestionsC() {
        values = new String[fieldCount];
        clearValues();
    }

    public InterviewQuestionsC(Parcel in) {
        values = new String[fieldCount];
        in.readStringArray(values);
    }
    
    /**
     * Keeps the caller's array itself as storage, so later writes through either reference are
     * seen by both; the array needs at least 12 entries or getValue throws
     * ArrayIndexOutOfBoundsException.
     */
    public InterviewQuestionsC(String[] valArr) {
        values = valArr;
    }

    public enum QuestionField {
        ID,
        QUESTION,
        ANSWER,
        COMPANY,
        TEMP1,
        TEMP2,
        TEMP3,
        TEMP4,
        DATE,
        CATEGORY,
        KEY_WORDS,
        COLOR;
    }

    /**
     * Indexes the array by the field's ordinal; the result is whatever was stored, the empty
     * string after clearValues.
     */
    String getValue(QuestionField field) {
        Integer i = field.ordinal();
        return values[i];
    }

    String setValue(QuestionField field, String val) {
        Integer i = field.ordinal();
        values[i] = val;
        return val;
    }

    public void clearValues() {
        for (int i = 0; i < fieldCount; i++) {
            values[i] = "";
        }
    }

    public void setQuestion(String question) {
        setValue(QuestionField.QUESTION, question);
    }

    public String getId() {
        return getValue(QuestionField.ID);
    }

    public void setAnswer(String answer) {
        setValue(QuestionField.ANSWER, answer);
    }

    public String getQuestion() {
        return getValue(QuestionField.QUESTION);
    }

    public String getAnswer() {
        return getValue(QuestionField.ANSWER);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCompany() {
        return getValue(QuestionField.COMPANY);
    }

    public String getTemp1() {
        return getValue(QuestionField.TEMP1);
    }

    public String getTemp2() {
        return getValue(QuestionField.TEMP2);
    }

    public String getTemp3() {
        return getValue(QuestionField.TEMP3);
    }

    public String getTemp4() {
        return getValue(QuestionField.TEMP4);
    }

    public String getDate() {
        return getValue(QuestionField.DATE);
    }

    public String getCategory() {
        return getValue(QuestionField.CATEGORY);
    }

    public String getKeyWords() {
        return getValue(QuestionField.KEY_WORDS);
    }

    public String getColor() {
        return getValue(QuestionField.COLOR);
    }

    /**
     * Sends every slot in ordinal order; the Parcel constructor reads them back into the same
     * positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(values);
    }
}
