package com.cv.doctor.markers;

/**
 * Marks the host activity that KeyWordAdapter takes (KeyWordsActivity, FullKeyWordsActivity).
 */
public interface KeyWordListHost {
}
