package com.cv.doctor.markers;

/**
 * Marks the host activity that ResumeFileAdapter and QuestionAdapter take (MainActivity).
 */
public interface ResumeAndQuestionListHost {
}
