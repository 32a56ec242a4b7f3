/*
 * Wraps one public JSON object in data, null until a caller sets it.
 */
package we.studio.insights.payload;

import org.json.JSONObject;

public class ReportPayload {
    public JSONObject data;
}
