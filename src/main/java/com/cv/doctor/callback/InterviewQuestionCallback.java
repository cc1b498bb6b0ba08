package com.cv.doctor.callback;

/**
 * Implemented by the activity that opens the interview question dialog.
 */
public interface InterviewQuestionCallback {
}
