package com.cv.doctor.callback;

import com.cv.doctor.markers.DoctorMarkerC;

/**
 * Implemented by the activity that handles resume files. It makes that activity a
 * DoctorMarkerC, the type ResumeFileAdapter and QuestionAdapter take.
 */
public interface ResumeFileCallback extends DoctorMarkerC {
}
