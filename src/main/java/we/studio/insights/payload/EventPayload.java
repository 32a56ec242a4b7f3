/*
 * Holds one public, mutable JSON object in data; it starts null.
 */
package we.studio.insights.payload;

import org.json.JSONObject;

public class EventPayload {
    public JSONObject data;
}
