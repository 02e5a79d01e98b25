package com.bridatix.MPSC.Library.dto;

/**
 * Reply of the analytics upload. A successful response clears the events sent; nothing is read
 * from it, so this class has no members and any JSON object parses into it.
 */
public class EPAnalyticsResponse {
}
