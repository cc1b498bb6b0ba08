package com.cv.doctor.callback;

import com.cv.doctor.markers.ResumeAndQuestionListHost;

/**
 * Implemented by the activity that handles resume files. It makes that activity a
 * ResumeAndQuestionListHost, the type ResumeFileAdapter and QuestionAdapter take.
 */
public interface ResumeFileCallback extends ResumeAndQuestionListHost {
}
