package request;

import app.request.RawResponse;

/**
 * Activity API response, kept as the raw string.
 */
public class ActivityResponse extends RawResponse {
}
