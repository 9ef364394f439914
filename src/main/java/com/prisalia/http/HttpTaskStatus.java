package com.prisalia.http;

/**
 * Lifecycle states of a network job: running, complete or cancelled.
 */
public enum HttpTaskStatus {
    EXCUTING,
    COMPLETE,
    CANCEL
}
